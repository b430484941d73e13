/*
 * Receives the time picked for a reminder. If no notification already exists at that time, it
 * rewrites the reminder's database row and then the in-memory entry. The picker's 24-hour result
 * is first converted to a zero-padded 12-hour time plus AM/PM, the form the database and the list
 * use. A successful update reorders and refreshes the list through AlertSettingAdapter.sortAlerts,
 * while a taken time or an unmatched row leaves everything unchanged.
 */
package com.brivodex.waterreminder.adapter;

import android.content.ContentValues;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.log.model.ReminderEntry;

final class AlertTimeSetListener implements com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener {
    final AlertSettingAdapter adapter;
    final ReminderEntry entry;

    AlertTimeSetListener(AlertSettingAdapter alertSettingAdapter, ReminderEntry reminderEntry) {
        this.adapter = alertSettingAdapter;
        this.entry = reminderEntry;
    }

    @Override
    public void onTimeSet(com.wdullaer.materialdatetimepicker.time.TimePickerDialog view, int hour, int minute, int second) {
        // Hour conversion examples: 15 becomes 3 PM, 0 becomes 12 AM, 12 stays 12 PM and 9 stays 9
        // AM.
        String timeSet = "";
        if (hour > 12) {
            hour -= 12;
            timeSet = "PM";
        } else if (hour == 0) {
            hour += 12;
            timeSet = "AM";
        } else if (hour == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        String min = "";
        // Zero padding gives two-digit fields, so hour 3 and minute 5 make "03:05".
        if (minute < 10) {
            min = "0" + String.valueOf(minute);
        } else {
            min = String.valueOf(minute);
        }
        String hourText = "";
        if (hour < 10) {
            hourText = "0" + String.valueOf(hour);
        } else {
            hourText = String.valueOf(hour);
        }
        String aTime = hourText + ":" + min;

        AppLog.logError("str2", "str2 => " + String.valueOf(aTime + " " + timeSet));

        // The current switch state is written along with the new time, stored as 1 for on and 0
        // for off.
        int is_on = 0;
        if (this.entry.enabled) {
            is_on = 1;
        }
        AppLog.logError("openTimePicker", " === " + this.adapter.alertDb.hasNotificationAt(Integer.parseInt(hourText), Integer.parseInt(min), timeSet));
        AlertSettingAdapter.firstAlertShown = true;
        // Picking a time that is already stored does nothing, apart from the flag set above.
        if (!this.adapter.alertDb.hasNotificationAt(Integer.parseInt(hourText), Integer.parseInt(min), timeSet)) {
            DbHelper dbHelper = this.adapter.alertDb;
            int hourValue = Integer.parseInt(hourText);
            int minuteValue = Integer.parseInt(min);
            ReminderEntry oldEntry = this.entry;
            AppLog.logError("IN_DB", "Hour => " + hourValue + "  min => " + minuteValue + "   hour_Type => " + timeSet + "  is_on => " + is_on);
            // The writable database is opened into the helper's shared field and closed right
            // after the single update.
            dbHelper.database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("notification_hour", Integer.valueOf(hourValue));
            values.put("notification_min", Integer.valueOf(minuteValue));
            values.put("notification_hour_type", timeSet.toUpperCase());
            values.put("notification_status", Integer.valueOf(is_on));
            // The row is matched by the entry's previous time
            long updatedRows = dbHelper.database.update("table_notification", values,
                    "notification_hour = ? AND notification_min = ? AND notification_hour_type = ?",
                    new String[]{String.valueOf(oldEntry.hour), String.valueOf(oldEntry.minute), oldEntry.message});
            dbHelper.database.close();
            boolean is_update;
            // Zero rows means no row matched the entry's old time, so the entry is left as it was.
            if (updatedRows > 0L) {
                AppLog.logError("IN_DB", "Update_Notification");
                is_update = true;
            } else {
                AppLog.logError("IN_DB", "not Update_Notification");
                is_update = false;
            }
            if (is_update) {
                // time and message both take the AM/PM marker, which keeps message usable as part
                // of the row key for the next update.
                this.entry.date = aTime;
                this.entry.time = timeSet;
                this.entry.message = timeSet;
                this.entry.hour = Integer.parseInt(hourText);
                this.entry.minute = Integer.parseInt(min);
                AlertSettingAdapter.sortAlerts(this.adapter);
            }
        }
    }
}
