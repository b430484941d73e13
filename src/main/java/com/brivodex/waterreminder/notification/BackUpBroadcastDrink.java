/*
 * On each broadcast, schedules itself again one day, week or month ahead when backup is on. Then,
 * if the network is up, it rewrites the stored user settings and keeps only the achievement data.
 * The period comes from the preferences. Every alarm uses the same intent and request code 0, so
 * each new alarm replaces the one still pending.
 */
package com.brivodex.waterreminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.gson.Gson;

import java.util.Calendar;

public class BackUpBroadcastDrink extends BroadcastReceiver {
    Gson gson;
    private AppPreferences preferences;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.logError("BackUpBroadcastDrink", "BackUpBroadcastDrink .....");
        DbHelper dbHelper = new DbHelper(context);
        gson = new Gson();
        preferences = new AppPreferences(context);
        this.context = context;
        // Read before any rewrite, so the achievementData carried over below comes from the record
        // stored before this broadcast.
        StringQuad stringQuad = dbHelper.getUserSettings();
        if (preferences.isBackUpOn() && !preferences.isNever()) {
            preferences = new AppPreferences(this.context);
            Calendar calendar = Calendar.getInstance();
            // If none of the daily, weekly or monthly flags is set, no hours are added. The alarm
            // is then set for the current time, and AlarmManager delivers it at once.
            if (preferences.isDaily()) {
                // Calendar.HOUR adds elapsed hours. Across a daylight-saving change the wall-clock
                // time of the next run therefore shifts by one hour, which adding Calendar.DATE
                // would not do.
                calendar.add(Calendar.HOUR, 24);
            } else if (preferences.isWeekly()) {
                calendar.add(Calendar.HOUR, 168);
            } else if (preferences.isMonthly()) {
                // 720 hours is a fixed 30 days, not a calendar month, so a run on 1 January is
                // next scheduled for 31 January.
                calendar.add(Calendar.HOUR, 720);
            }
            AlarmManager am = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(this.context, BackUpBroadcastDrink.class);
            PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, i, PendingIntent.FLAG_IMMUTABLE);
            AppLog.logError("current--time", calendar.getTime().toString());
            if (am != null) {
                // setExactAndAllowWhileIdle exists from API 23 and also fires while the device is
                // dozing. Older versions fall back to setExact.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                } else {
                    am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                }
            }
        }


        if (AppUtils.isNetworkAvailable(context)) {
            // Only achievementData is carried over. myWaterData and notificationData become empty
            // and showLabelData takes the current label dates. Without network the record is left unchanged.
            StringQuad newSettings = new StringQuad();
            newSettings.achievementData = stringQuad.achievementData;
            newSettings.notificationData = "";
            newSettings.myWaterData = "";
            // showLabelData is the only new value taken from the preferences rather than from the
            // stored record.
            newSettings.showLabelData = preferences.getShowLabelDates();
            AppLog.logError("hetttttttt"," === "+preferences.getShowLabelDates());
            dbHelper.saveUserSettings(newSettings);
        } else {
            AppLog.logError("BackUpBroadcastDrink","Network not Available");
        }
    }
}
