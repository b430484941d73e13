/*
 * When the job runs, reads the stored preferences and sets up to two exact alarms. If
 * notifications are on, a drink-reminder broadcast is set for the current time. If backup is on
 * and a period is chosen, a backup broadcast is set 24, 168 or 720 hours ahead. Each alarm fires
 * through a broadcast PendingIntent with request code 0 and FLAG_IMMUTABLE, and on API 23 and up
 * it uses the call that also fires while the device is idle. The job reports itself finished as
 * soon as the alarms are set.
 */
package com.brivodex.waterreminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.brivodex.waterreminder.preferences.AppPreferences;

import java.util.Calendar;

public class startReminderServiceRepeat extends JobService {
    public static Intent reminderIntent = null;
    AppPreferences prefs;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        // Preferences are read fresh on every run, so changes made since the last run are picked
        // up.
        prefs = new AppPreferences(getApplicationContext());

        if (prefs.isNotificationOnOff()) {

            //Initiate drink notification
            Calendar c = Calendar.getInstance();
            // The calendar is taken at the current moment, so this reminder alarm goes off almost
            // at once.
            Intent i = new Intent(getApplicationContext(), SendReminderBroadcastDrink.class);
            PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager manager = (AlarmManager) getApplicationContext().getSystemService (Context
                    .ALARM_SERVICE);

            if (manager != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Type 0 is RTC_WAKEUP, so the time is wall-clock milliseconds and the alarm
                    // wakes the device.
                    manager.setExactAndAllowWhileIdle(0, c.getTimeInMillis(), pi);
                } else {
                    manager.setExact(0, c.getTimeInMillis(), pi);
                }
            }

        }


        if ((prefs.isBackUpOn())) {
            if (!prefs.isNever()) { //check further only if don't select none as backup options

                // If none of daily, weekly or monthly is set, c stays at the current time and the
                // backup broadcast fires at once.
                Calendar c = Calendar.getInstance();


                if (prefs.isDaily()) {

                    c = Calendar.getInstance();
                    c.add(Calendar.HOUR, 24);

                } else if (prefs.isWeekly()) {

                    c = Calendar.getInstance();
                    c.add(Calendar.HOUR, 168);
                } else if (prefs.isMonthly()) {
                    c = Calendar.getInstance();
                    // 720 hours is a fixed 30 days, not a calendar month.
                    c.add(Calendar.HOUR, 720);
                }

                AlarmManager manager = (AlarmManager) getApplicationContext().getSystemService (Context
                                .ALARM_SERVICE);

                //Based on API version set alarm
                Intent i = new Intent(getApplicationContext(), BackUpBroadcastDrink.class);
                // This targets a different receiver class than the reminder alarm, so the shared
                // request code 0 does not make the two PendingIntents match.
                PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, i, PendingIntent.FLAG_IMMUTABLE);
                if (manager != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        manager.setExactAndAllowWhileIdle(0, c.getTimeInMillis(), pi);
                    } else {
                        manager.setExact(0, c.getTimeInMillis(), pi);
                    }
                }
            }

        }

        return false; // Answers the question: "Is there still work going on?"
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return true; // Answers the question: "Should this job be retried?"
    }

    }
