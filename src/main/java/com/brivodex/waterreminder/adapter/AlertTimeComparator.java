/*
 * Orders reminder entries by time of day for sortAlerts, parsing each entry's time and AM/PM
 * marker with the supplied format, so "09:00 AM" sorts before "01:00 PM".
 */
package com.brivodex.waterreminder.adapter;

import com.brivodex.log.model.ReminderEntry;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Comparator;

final class AlertTimeComparator implements Comparator {
    final AlertSettingAdapter adapter;
    final DateFormat format;

    AlertTimeComparator(AlertSettingAdapter alertSettingAdapter, DateFormat dateFormat) {
        this.adapter = alertSettingAdapter;
        this.format = dateFormat;
    }

    @Override
    public int compare(Object arg0, Object arg1) {
        return compareTimes((ReminderEntry) arg0, (ReminderEntry) arg1);
    }

    private int compareTimes(ReminderEntry alertTwo, ReminderEntry alertOne) {
        int i;
        try {
            i = this.format.parse(alertTwo.date+" "+ alertTwo.time).compareTo(this.format.parse(alertOne.date+" "+ alertOne.time));
        } catch (ParseException e) {
            return 0;
        }
        return i;
    }
}
