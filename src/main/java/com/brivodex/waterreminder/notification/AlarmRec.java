/*
 * When its broadcast arrives, turns the screen on and starts HomeActivity with the isAlarm extra
 * set to true. The wake lock is held only around the startActivity call and is released right
 * after it.
 */
package com.brivodex.waterreminder.notification;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.HomeActivity;

public class AlarmRec extends androidx.legacy.content.WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppLog.logError("onReceiveAlarmRec", " ---- ");

        PowerManager.WakeLock screenOn = null;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // FULL_WAKE_LOCK combined with ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire
            // time instead of only keeping it on.
            screenOn = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "myapp:DRINKWATERPREFI");
        }
        if (screenOn != null) {
            screenOn.acquire();
        }

        Intent i = new Intent(context,HomeActivity.class);
        i.putExtra("isAlarm",true);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        if (screenOn != null) {
            screenOn.release();
        }
    }
}
