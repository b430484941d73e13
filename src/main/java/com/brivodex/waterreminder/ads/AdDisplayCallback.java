package com.brivodex.waterreminder.ads;

/**
 * Notified when an ad has been displayed.
 */
public interface AdDisplayCallback {
    void onAdDisplayed();
}
