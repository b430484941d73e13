/*
 * Runs once a minute while notifications are on. Each receipt schedules the next one, then
 * compares the current 12-hour time with the stored reminders. On a match it either wakes the
 * screen through AlarmRec or posts a high-priority notification and plays the chosen sound. The
 * time is read once into cal at the start, so the minute checked is the one in which the broadcast
 * arrived. Preferences are read again on every receipt, so changes to the on/off switch, alert
 * style, message or sound apply from the next minute.
 */
package com.brivodex.waterreminder.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.preferences.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SendReminderBroadcastDrink extends BroadcastReceiver {
    private Context context;
    private AppPreferences preferences;

    /**
     * From Lollipop on, the status bar draws small icons as white silhouettes, so the drop
     * drawable is used there. Older versions get the mipmap icon.
     */
    private static int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.icon_notification_drop : R.mipmap.icon_notification;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        preferences = new AppPreferences(context);
        this.context = context;
        // Captured before the next alarm is computed, so the reminder lookup below uses the minute
        // the broadcast arrived in.
        Calendar cal = Calendar.getInstance();
        new NotificationUtils();
        if (preferences.isNotificationOnOff()) {
            // Each receipt sets the next alarm for the next minute, so the chain ends once
            // notifications are turned off. Request code 0 replaces any pending alarm.
            AlarmManager am = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(this.context, SendReminderBroadcastDrink.class);
            PendingIntent pi = PendingIntent.getBroadcast(this.context, 0, i, PendingIntent.FLAG_IMMUTABLE);
            Calendar calendar = Calendar.getInstance();
            // Example: received at 10:07:42.300, this gives 10:08:42.300, and the two lines below
            // clear it to 10:08:00.000.
            calendar.add(Calendar.MINUTE, 1);
            // The start of the next minute, so delivery delays do not add up and skip a minute.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            AppLog.logError("current--time", calendar.getTime().toString());
            if (am != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                } else {
                    am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                }
            }
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("a", Locale.ENGLISH);
        // "hh" is the 12-hour clock (01-12), so 13:05 gives hours 1, minutes 5 and a PM marker.
        // The marker is the English "AM"/"PM" the reminders are stored with, whatever the locale.
        SimpleDateFormat simpleHourFormat = new SimpleDateFormat("hh");
        SimpleDateFormat simpleMinuteFormat = new SimpleDateFormat("mm");
        // For a time such as 00:30, "hh" yields "12", so midnight is looked up as hour 12 with AM.
        int hours = Integer.parseInt(simpleHourFormat.format(cal.getTime()));
        int minutes = Integer.parseInt(simpleMinuteFormat.format(cal.getTime()));
        // Removes any dots from the marker, so a form like "a.m." would compare as "am". With
        // Locale.ENGLISH the output is "AM" or "PM" and stays unchanged.
        String Am_PM = simpleDateFormat.format(cal.getTime()).replace(".", "");
        // Checked again after formatting but before any database access. When notifications are
        // off, no next alarm was scheduled above, and nothing is shown or played either.
        if (!preferences.isNotificationOnOff()) {
            return;
        }
        DbHelper dbHelper = new DbHelper(context);
        // The lookup uses the 12-hour parts and the marker. At 13:05 it asks for hour 1, minute 5
        // and "PM".
        boolean alarmOn = dbHelper.isNotificationOn(hours, minutes, Am_PM);

        if (alarmOn) {
            NotificationCompat.Builder notificationBuilder;
            NotificationManager notificationManager;

            AppLog.logError("sendReminderBroadcast", " ==== " + preferences.getAlertStyle());
            // With alert style "1", the reminder is handed to AlarmRec and the method returns, so
            // no notification, sound or vibration comes from here.
            if (preferences.getAlertStyle().equals("1")) {
                AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent1 = new Intent(context, AlarmRec.class);
                intent1.putExtra("onetime", Boolean.TRUE);
                PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
                if (mAlarmManager != null) {
                    // A trigger time of now plus 0 ms is already due, so AlarmManager delivers the
                    // AlarmRec broadcast right away.
                    mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 0, pending);
                }
                return;
            }
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from API 26. The channel is created only if it is absent. After
            // creation, its importance and vibration are controlled by the user's settings and
            // cannot be changed by later code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel;
                String id = "drinkwater_channel_1";
                if (notificationManager != null) {
                    notificationChannel = notificationManager.getNotificationChannel(id);
                } else {
                    notificationChannel = null;
                }
                if (notificationChannel == null) {
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    notificationChannel = new NotificationChannel(id, "drinkwater_channel", importance);
                    notificationChannel.setDescription("drinkwater_first_channel");
                    notificationChannel.enableVibration(true);
                    // The values alternate between off and on times in milliseconds, starting with
                    // a delay: wait 100, vibrate 200, pause 300, and so on, 2,800 ms in total.
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                }
                // On API 26 and later, no priority is set on the builder because the channel's
                // importance decides how the notification is shown.
                notificationBuilder = new NotificationCompat.Builder(context, id);
                Intent intent1 = new Intent(context, HomeActivity.class);
                intent1.putExtra("isAlarm", false);
                // CLEAR_TOP together with SINGLE_TOP reuses a HomeActivity already at the top of
                // the task and hands it this intent, instead of creating a new instance. isAlarm
                // is false here and true on the AlarmRec path.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0,
                        intent1, PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder = notificationBuilder
                        .setContentTitle("Drink Water Reminder").setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentText(preferences.getNotificationMessage()).setAutoCancel(true);
                notificationBuilder.setContentIntent(pendingNotificationIntent);
                notificationBuilder.setTicker("Drink Water Reminder").setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            } else {
                // The constructor without a channel id is for versions before API 26, where
                // channels do not exist. The high priority set below is what gives the
                // notification heads-up display there.
                notificationBuilder = new NotificationCompat.Builder(context);

                Intent intent1 = new Intent(context, HomeActivity.class);
                intent1.putExtra("isAlarm", false);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0,
                        intent1, PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentTitle("Drink Water Reminder")
                        .setSmallIcon(getNotificationIcon())
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setContentText(preferences.getNotificationMessage())
                        .setAutoCancel(true);
                notificationBuilder.setContentIntent(pendingNotificationIntent);
                notificationBuilder.setTicker("Drink Water Reminder")
                        .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                        .setPriority(NotificationCompat.PRIORITY_HIGH);
            }

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Sound plays only when the alarm stream volume is not zero, so the reminder follows
            // the alarm volume rather than the notification volume.
            if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {

                // MediaPlayer.create returns null when it cannot open the source and returns a
                // player that is already prepared, so start can be called without prepare.
                MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(preferences.getNotificationSound()));
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(
                            audioManager.getStreamVolume(AudioManager.STREAM_ALARM),
                            audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
                    // Releases the player when playback ends. No other reference to it is kept.
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.start();
                }
            }
            // Built after the sound has started, so playback and posting the notification happen
            // nearly together.
            Notification statusBarNotification = notificationBuilder.build();

            if (notificationManager != null) {
                // The fixed id 1002 makes each new reminder replace the previous one in the status
                // bar instead of stacking another.
                notificationManager.notify(1002, statusBarNotification);
            }
        }
    }
}
