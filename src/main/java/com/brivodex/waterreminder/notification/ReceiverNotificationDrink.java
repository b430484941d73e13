/*
 * When its broadcast arrives, and only while notifications are on in the preferences, passes the
 * received intent to Reminder_Service.startWork, retargeted at Reminder_Service.
 */
package com.brivodex.waterreminder.notification;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.preferences.AppPreferences;

public class ReceiverNotificationDrink extends BroadcastReceiver {
    AppPreferences preferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = new AppPreferences(context);
        AppLog.logError("dcjzxhzjhczjcjzx", " on receiveeeee");
        if (preferences.isNotificationOnOff()) {
            // setComponent changes the received intent in place and returns it, so the queued work
            // keeps the original action and extras.
            Reminder_Service.startWork(context, intent.setComponent(new ComponentName(context.getPackageName(), Reminder_Service.class.getName())));
        }
    }
}
