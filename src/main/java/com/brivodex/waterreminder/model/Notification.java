/*
 * Plain data record for one notification: a String id, its text, a date-time kept as a String and
 * a separate Date. The string and the Date are independent fields, so setting one never updates
 * the other, and callers must keep them consistent.
 */
package com.brivodex.waterreminder.model;

import java.util.Date;

public class Notification {
    private String id;
    private String notificationText;
    private String dateTime;
    /**
     * Date is mutable and is stored by reference, so later changes made through the caller's Date
     * object show up here too.
     */
    private Date notificationDate;

    public Notification(String id, String notificationText, String dateTime, Date notificationDate) {
        this.id = id;
        this.notificationText = notificationText;
        this.dateTime = dateTime;
        this.notificationDate = notificationDate;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getId() {
        return id;
    }

    public Date getNotificationDate() {
        return notificationDate;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNotificationDate(Date notificationDate) {
        this.notificationDate = notificationDate;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }
}
