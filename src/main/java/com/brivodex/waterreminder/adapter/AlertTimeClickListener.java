/*
 * Opens the time picker when the body of a reminder row is tapped. The entry's "hh:mm" text and
 * AM/PM marker are parsed into a Calendar that presets the picker. The database is then asked
 * whether a notification is stored at that time, and the dialog is shown only if one is. A picked
 * time goes to AlertTimeSetListener, a cancel goes to TimePickerCancelListener, and closing either
 * way goes to TimePickerDismissListener.
 */
package com.brivodex.waterreminder.adapter;

import androidx.fragment.app.FragmentActivity;
import android.view.View;

import com.brivodex.log.AppLog;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.waterreminder.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

final class AlertTimeClickListener implements View.OnClickListener {
    final AlertSettingAdapter adapter;
    final int position;
    final ReminderEntry entry;
    final AlertSettingAdapter.AlertViewHolder holder;

    AlertTimeClickListener(AlertSettingAdapter alertSettingAdapter, int position, ReminderEntry reminderEntry, AlertSettingAdapter.AlertViewHolder alertViewHolder) {
        this.adapter = alertSettingAdapter;
        this.position = position;
        this.entry = reminderEntry;
        this.holder = alertViewHolder;
    }

    @Override
    public void onClick(View v) {
        final AlertSettingAdapter alertSettingAdapter = this.adapter;

        final ReminderEntry entry = this.entry;

        final AlertSettingAdapter.AlertViewHolder holder = this.holder;



        // entry.date holds the time as "hh:mm", e.g. "03:05" splits into "03" and "05". The text
        // must contain a colon, or reading str[1] throws.
        String[] str = entry.date.split(":");

        AppLog.logError("hour", "Notification_hour()=> " + str[0] + ":" + str[1] + " " + entry.time);

        Calendar rightNow = Calendar.getInstance();

        // The fixed date prefix only lets the full pattern parse; only the hour and minute are
        // used afterwards. If parsing fails, date keeps the current time.
        SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);

        Date date = new Date();
        try {
            date = dt.parse("10-05-2017" + " " + entry.date + " " + entry.time);
        } catch (ParseException e2) {
            e2.printStackTrace();
        }
        rightNow.setTime(date);

        AppLog.logError("openTimePicker"," === "+alertSettingAdapter.alertDb.hasNotificationAt(Integer.parseInt(str[0]), Integer.parseInt(str[1]), entry.time));

        if (alertSettingAdapter.alertDb.hasNotificationAt(Integer.parseInt(str[0]), Integer.parseInt(str[1]), entry.time)) {
            // HOUR_OF_DAY gives 24-hour values, so "03:05 PM" presets 15:05; the picker shows it
            // in 12-hour mode because the last argument is false.
            com.wdullaer.materialdatetimepicker.time.TimePickerDialog tpd = com.wdullaer.materialdatetimepicker.time.TimePickerDialog.newInstance(new AlertTimeSetListener(alertSettingAdapter, entry), rightNow.get(Calendar.HOUR_OF_DAY), rightNow.get(Calendar.MINUTE), false);

            // The dialog closes itself when the activity pauses.
            tpd.dismissOnPause(true);
            tpd.setVersion(com.wdullaer.materialdatetimepicker.time.TimePickerDialog.Version.VERSION_2);
            tpd.setAccentColor(alertSettingAdapter.context.getResources().getColor(R.color.color_blue));
            tpd.setOnCancelListener(new TimePickerCancelListener(alertSettingAdapter));
            // The context must be a FragmentActivity, or this cast throws.
            tpd.show(((FragmentActivity) alertSettingAdapter.context).getSupportFragmentManager(), "Timepickerdialog");
            tpd.setOnDismissListener(new TimePickerDismissListener(alertSettingAdapter, holder));
        }
    }

}
