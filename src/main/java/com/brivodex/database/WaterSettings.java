package com.brivodex.database;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class WaterSettings implements Serializable {

    /**
     * Fixed serial id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5343675157551949279L;
    public int day;
    public int year;
    public int month;
    public int cupsLogged;
    int id;
    public String label;
    public String overtaken;
    public String source;
    public String date;
    // The uploaded day logs are this class written out by Gson; the server knows this field as
    // "updated".
    @SerializedName("updated")
    public String log;
    public int serverDataId;

    public WaterSettings() {
        this.id = id;
    }

    /**
     * Parameter order differs from field order: month comes before year.
     * cupsLogged starts at zero.
     */
    public WaterSettings(int day, int month, int year, String label, String overtaken,
                         String source, String date, String log) {
        this.id = 0;
        this.day = day;
        this.month = month;
        this.year = year;
        this.cupsLogged = 0;
        this.label = label;
        this.overtaken = overtaken;
        this.source = source;
        this.date = date;
        this.log = log;

    }
}
