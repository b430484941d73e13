/*
 * Four public string slots with no behaviour; each starts null.
 */
package com.brivodex.log.model;

public final class StringQuad {
    public String myWaterData;
    public String achievementData;
    public String showLabelData;
    public String notificationData;
}
