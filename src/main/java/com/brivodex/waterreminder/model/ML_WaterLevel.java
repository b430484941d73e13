/*
 * Wraps a single String, stored and returned as given with no parsing or checks.
 */
package com.brivodex.waterreminder.model;

public class ML_WaterLevel {
    private String Ml;


    public ML_WaterLevel(String ml) {
        Ml = ml;
    }

    public String getMl() {
        return Ml;
    }

    public void setMl(String ml) {
        Ml = ml;
    }
}
