package com.brivodex.database;

import java.io.Serializable;

public final class WaterSettings implements Serializable {

    /**
     * Fixed serial id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5343675157551949279L;
    public int dailyGoal;
    public int reminderInterval;
    public int cupSize;
    public int cupsLogged;
    int version;
    public String label;
    public String note;
    public String source;
    public String created;
    public String updated;
    public int totalIntake;

    public WaterSettings() {
        this.version = version;
    }

    /**
     * Parameter order differs from field order: cup size comes before the reminder interval.
     * cupsLogged starts at zero.
     */
    public WaterSettings(int dailyGoal, int cupSize, int reminderInterval, String label, String note,
                         String source, String created, String updated) {
        this.version = 0;
        this.dailyGoal = dailyGoal;
        this.cupSize = cupSize;
        this.reminderInterval = reminderInterval;
        this.cupsLogged = 0;
        this.label = label;
        this.note = note;
        this.source = source;
        this.created = created;
        this.updated = updated;

    }
}
