/*
 * When its broadcast arrives and notifications are on, restarts reminder setup by passing the
 * received intent to Reminder_Service.startWork, redirected to Reminder_Service. Apart from the
 * log text, its logic is the same as ReceiverNotificationDrink.
 */
package com.brivodex.waterreminder.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.preferences.AppPreferences;

public class TimeChangeReceiver extends BroadcastReceiver {
    AppPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = new AppPreferences(context);
        AppLog.logError("TimeChangeReceiver", " on receive calledd...");
        if (preferences.isNotificationOnOff()) {
            // The restart leads to onHandleWork, which sets an immediate alarm and so realigns the
            // per-minute reminder chain with the current clock.
            Reminder_Service.startWork(context, intent.setComponent(new ComponentName(context.getPackageName(), Reminder_Service.class.getName())));
        }
    }
}
