/*
 * Holds one calendar month: month counts from 1 to 12, unlike java.util.Calendar.
 */
package br.com.solsalix.calendarview.model;

/**
 * One month of the calendar list: month 1-12 and year.
 */
public class MonthItem {

    public int month;
    public int year;

    public MonthItem(int month, int year) {
        this.month = month;
        this.year = year;
    }
}
