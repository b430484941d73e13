/*
 * Mutable record for one reminder. It holds date and time strings, hour and minute, a message
 * text, an enabled flag and a repeat mode, plus package-private counters.
 */
package com.brivodex.log.model;

public final class ReminderEntry {


    public boolean enabled;
    public String date;
    public Object nativeAd;
    public String time;
    public int hour;
    public int minute;
    public String message;
    public int repeatMode;
    /**
     * state, repeatCount and sortOrder are package-private, so only code in com.brivodex.log.model
     * can assign them after construction.
     */
    int state;
    int repeatCount;
    int sortOrder;

    public ReminderEntry() {
    }

    /**
     * Always starts enabled. repeatMode, state, repeatCount and sortOrder keep their default of
     * zero.
     */
    public ReminderEntry(String date, String time, int hour, int minute, String message) {
        this.enabled = true;
        this.date = date;
        this.time = time;
        this.hour = hour;
        this.minute = minute;
        this.message = message;
    }

    /**
     * This form leaves date and time null and sets repeatMode to 1 when enabled, else 0.
     */
    public ReminderEntry(boolean enabled, int hour, String message, int minute) {
        this.enabled = enabled;
        this.sortOrder = 0;
        this.hour = hour;
        this.message = message;
        this.repeatCount = 0;
        this.minute = minute;
        this.repeatMode = enabled ? 1 : 0;
        this.state = 0;
    }

}
