/*
 * Tests the reminder chain: a job service sets a minute alarm whose broadcast posts the stored
 * reminder when the wall clock matches one of its entries, then sets the next minute's alarm. The
 * helpers move the default time zone so the clock reads a chosen minute, run the service work
 * directly, and fire the next scheduled alarm through the alarm manager shadow, idling the main
 * looper so the broadcast runs. Before each test the job enqueuer cache is cleared and two
 * reminders plus a message are stored; afterwards the time zone and locale are restored.
 */
package com.brivodex.waterreminder.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.waterreminder.preferences.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReminderChainTest {

    /**
     * The time zone and locale are captured at construction so tearDown can undo what clockAt and
     * the locale tests change.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    /** Moves the default time zone so that the wall clock reads hour:minute:01 (24-hour). */
    public static void clockAt(int hour, int minute) {
        // One day in milliseconds, 86,400,000.
        long day = 24 * 3600_000L;
        // Offset that makes local time-of-day equal the target plus one second, from UTC
        // milliseconds since midnight; Java's % keeps the sign, so this can be negative.
        long offset = ((hour * 60 + minute) * 60_000L + 1000 - Calendar.getInstance().getTimeInMillis() % day) % day;
        // Folds the offset into −12 h to +12 h: at 10:00:00 UTC with target 09:30:01, raw
        // −1,799,000 gives (−1,799,000 + 86,400,000 + 43,200,000) % 86,400,000 − 43,200,000 =
        // −1,799,000, about half an hour behind.
        offset = (offset + day + day / 2) % day - day / 2;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /** Fires the next alarm the chain has set, as the alarm service would at its time. */
    public static void fireNextAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // Fires the earliest scheduled alarm; it throws if the chain has not set one.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // The broadcast the alarm sends runs on the main looper, so the looper is idled to deliver
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The chain started at hour:minute and its first minute alarm fired. */
    public static void tickAt(int hour, int minute) {
        clockAt(hour, minute);
        // Runs the service's work directly rather than through the job scheduler, to start the
        // chain synchronously.
        Robolectric.setupService(Reminder_Service.class).onHandleWork(new Intent());
        fireNextAlarm();
    }

    public static Notification posted() {
        // The reminder is posted under id 1002; null means none was posted.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1002);
    }

    /**
     * JobIntentService keeps each service's enqueuer, holding the JobScheduler of the application
     * it first saw, in a static map: a later test's enqueue would go to an earlier test's scheduler.
     */
    public static void freshJobEnqueuers() throws ReflectiveOperationException {
        // Reads a private static field of JobIntentService by name, so this depends on that
        // library's internal field name.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @Before
    public void setUp() throws ReflectiveOperationException {
        // Must run before any service enqueues work in this test, so no enqueuer from an earlier
        // test's application is reused.
        freshJobEnqueuers();
        DbHelper db = new DbHelper(context);
        // Two reminders, 8:00 AM and 9:30 AM, so 9:30 matches and 9:31 does not.
        db.insertNotification(new ReminderEntry(true, 8, "AM", 0));
        db.insertNotification(new ReminderEntry(true, 9, "AM", 30));
        new AppPreferences(context).setNotificationMessage("Drink a glass now");
    }

    @After
    public void tearDown() {
        // Restores both defaults so clockAt and the locale tests do not leak into later tests in
        // the same process.
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void minuteAlarmPostsTheReminderAtItsTimeOnly() {
        tickAt(9, 30);
        // Firing the alarm at 09:30:01 posts the stored message as the notification text.
        assertEquals("Drink a glass now", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The next tick is set for the start of the next minute.
        Calendar next = Calendar.getInstance();
        // Reads the trigger time of the alarm the chain has set after the first tick.
        next.setTimeInMillis(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().triggerAtTime);
        assertEquals(31, next.get(Calendar.MINUTE));
        assertEquals(0, next.get(Calendar.SECOND));

        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        clockAt(9, 31);
        fireNextAlarm();
        assertNull(posted());
    }

    /** With the alarm volume up and a sound the player cannot load, the reminder is still posted. */
    @Test
    public void reminderIsPostedWhenItsSoundCannotLoad() {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
        tickAt(9, 30);
        assertEquals("Drink a glass now", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** A device locale whose AM/PM marker is not the English one the reminders are stored with. */
    @Test
    public void reminderIsPostedUnderAnotherDeviceLocale() {
        // Chinese AM/PM markers differ from the English ones stored with the reminders; matching
        // must still find 9:30 AM.
        Locale.setDefault(Locale.CHINA);
        tickAt(9, 30);
        assertEquals("Drink a glass now", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void timeChangeRearmsTheChain() {
        // A time change is sent as a broadcast, and the receiver schedules the service as job 50
        // on the main looper.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(Reminder_Service.class.getName(), shadowOf(jobs).getPendingJob(50).getService().getClassName());

        // Running the service must leave job 15 persisted and a minute alarm aimed at
        // SendReminderBroadcastDrink.
        Robolectric.setupService(Reminder_Service.class).onHandleWork(new Intent());
        assertTrue(shadowOf(jobs).getPendingJob(15).isPersisted());
        ShadowAlarmManager.ScheduledAlarm tick = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(SendReminderBroadcastDrink.class.getName(), shadowOf(tick.operation).getSavedIntent().getComponent().getClassName());
    }
}
