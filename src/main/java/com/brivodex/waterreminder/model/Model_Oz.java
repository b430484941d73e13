/*
 * Wraps a single String, stored and returned as given with no parsing or checks.
 */
package com.brivodex.waterreminder.model;

public class Model_Oz {
    private String Oz;


    public Model_Oz(String oz) {
        Oz = oz;
    }

    public String getOz() {
        return Oz;
    }

    public void setOz(String oz) {
        Oz = oz;
    }
}
