/*
 * Pairs a label date string with a flag that marks whether it is the current date. Both values are
 * stored as given, and nothing checks that the flag matches the string.
 */
package com.brivodex.waterreminder.model;

public class ShowLabelDates {
    public ShowLabelDates(boolean is_currentDate, String labelDate) {
        this.is_currentDate = is_currentDate;
        this.labelDate = labelDate;
    }

    public String getLabelDate() {
        return labelDate;
    }

    public boolean is_currentDate() {
        return is_currentDate;
    }

    public void setIs_currentDate(boolean is_currentDate) {
        this.is_currentDate = is_currentDate;
    }

    public void setLabelDate(String labelDate) {
        this.labelDate = labelDate;
    }

    private boolean is_currentDate;
    private String labelDate;
}
