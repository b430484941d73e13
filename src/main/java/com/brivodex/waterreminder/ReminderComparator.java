/*
 * Orders reminders by the instant formed from their date and time strings, parsed with the
 * DateFormat given at construction.
 */
package com.brivodex.waterreminder;

import com.brivodex.log.model.ReminderEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;

final class ReminderComparator implements Comparator {
    final HomeActivity homeActivity;
    final DateFormat format;

    ReminderComparator(HomeActivity homeActivity,DateFormat format) {
        this.homeActivity=homeActivity;
        this.format = format;
    }

    private int compareEntries(ReminderEntry first, ReminderEntry second) {
        try {
            // Each side is parsed as date, a space, then time, so the format must expect that
            // joined pattern. If either parse fails, the pair compares as equal.
            return format.parse(first.date + " " + first.time).compareTo(format.parse(second.date + " " + second.time));
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Raw Comparator: any element that is not a ReminderEntry throws ClassCastException here.
        return compareEntries((ReminderEntry) o1, (ReminderEntry) o2);
    }
}
