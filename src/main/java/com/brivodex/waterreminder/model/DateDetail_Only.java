/*
 * Pairs a WaterSettings record with a date string. Both are stored as given, with no copy or
 * check, and the fields are declared after the methods that use them.
 */
package com.brivodex.waterreminder.model;

import com.brivodex.database.WaterSettings;

public class DateDetail_Only {

    /**
     * Either argument may be null, because nothing here checks them.
     */
    public DateDetail_Only(WaterSettings dateDetail_model, String horizontalDate) {
        this.dateDetail_model = dateDetail_model;
        this.horizontalDate = horizontalDate;
    }

    public WaterSettings getDateDetail_model() {
        return dateDetail_model;
    }

    public String getHorizontalDate() {
        return horizontalDate;
    }

    public void setDateDetail_model(WaterSettings dateDetail_model) {
        this.dateDetail_model = dateDetail_model;
    }

    public void setHorizontalDate(String horizontalDate) {
        this.horizontalDate = horizontalDate;
    }

    private WaterSettings dateDetail_model;
    private String horizontalDate;

}
