/*
 * Runs reminder setup as JobIntentService work. startWork queues the intent under job id 50, and
 * onHandleWork schedules a persisted periodic job for startReminderServiceRepeat and sets an exact
 * alarm for SendReminderBroadcastDrink at the current time. The intent reaches
 * startReminderServiceRepeat through its static reminderIntent field, so it is shared across the
 * process and overwritten on every run.
 */
package com.brivodex.waterreminder.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.brivodex.log.AppLog;

import java.util.Calendar;

public class Reminder_Service extends JobIntentService {

    /**
     * Overwritten by every startWork call with whatever context the caller passed in.
     */
    private static Context appContext;

    public static void startWork(Context context, Intent intent) {
        AppLog.logError("Reminder_Service", " enqueueWork calleddd.....");
        appContext = context;
        ComponentName cn = new ComponentName(context, Reminder_Service.class);
        // The null check comes after appContext is assigned, so a null intent still stores the
        // context before the exception is thrown.
        if (intent == null) {
            throw new IllegalArgumentException("work must not be null");
        }

        // enqueueWork does the lookup and both calls on its work enqueuer under JobIntentService's
        // lock, so concurrent startWork calls do not interleave.
        enqueueWork(context, cn, 50, intent);
    }

    /**
     * Handles the queued work: schedules the repeating reminder job and
     * fires the reminder broadcast right away.
     */
    @Override
    public final void onHandleWork(Intent intent) {
        AppLog.logError("Reminder_Service", " onHandleWork calleddd.....");
        ComponentName serviceComponent = new ComponentName(getApplicationContext(), startReminderServiceRepeat.class);
        startReminderServiceRepeat.reminderIntent = intent;
        // Job id 15 is fixed, so scheduling again replaces the earlier job instead of adding
        // another one.
        JobInfo.Builder builder = new JobInfo.Builder(15, serviceComponent);
        // 10 * 60 * 2000 = 1,200,000 ms, so the job repeats every 20 minutes.
        builder.setPeriodic(10 * 60 * 2000);
        // A persisted job survives a reboot, which requires the RECEIVE_BOOT_COMPLETED permission.
        builder.setPersisted(true);
        JobScheduler jobScheduler = (JobScheduler) getApplicationContext().getSystemService(JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }

        // cal is the current time, so the alarm fires at once. Its intent and request code 0 match
        // those SendReminderBroadcastDrink uses, so it replaces that receiver's pending per-minute
        // alarm and restarts the chain from now.
        Calendar cal = Calendar.getInstance();
        Intent mintent = new Intent(getApplicationContext(), SendReminderBroadcastDrink.class);
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, mintent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);

        if (am != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pi);
            }
        }
    }
}
