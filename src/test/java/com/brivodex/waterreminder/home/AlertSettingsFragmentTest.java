/*
 * Robolectric tests for the reminder-list screen. openList stores two reminders, recreates the
 * state the splash leaves, opens HomeActivity on SCREEN_ALERT and reads back the rows' times in
 * display order. Tests then change a row's switch, the static master switch onOffSwitch, a row's
 * time or the wake/sleep/interval preferences. They check the list, the database, and whether
 * ReminderChainTest's tick at a given time posts a notification, schedules an alarm or queues job
 * 50. Several tests leave the alert screen for SCREEN_HOME before ticking. One test swaps the
 * static alertItems list to record which threads write to it.
 */
package com.brivodex.waterreminder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.waterreminder.CalendarFragmentTest;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.notification.ReminderChainTest;
import com.brivodex.waterreminder.notification.Reminder_Service;
import com.brivodex.waterreminder.preferences.AppPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class AlertSettingsFragmentTest {

    /**
     * All three fields act on the same Robolectric application, so what the tests write through db
     * and prefs is what the screens read.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final DbHelper db = new DbHelper(context);
    private final AppPreferences prefs = new AppPreferences(context);
    /**
     * The default time zone at construction, put back after each test so a change made during the
     * test does not leak into the next one.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private HomeActivity home;

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Reminders stored at 09:30 and 08:00, the list opened; answers its rows' times. */
    private String openList() throws InterruptedException {
        // Stored out of order (09:30 before 08:00), so the "08:00 09:30" result shows that the
        // screen sorts the rows.
        db.insertNotification(new ReminderEntry(true, 9, "AM", 30));
        db.insertNotification(new ReminderEntry(true, 8, "AM", 0));
        // What the splash screen leaves behind for the home screen: settings, bottle, goal, trophies.
        prefs.setAppSettingsJson("{}");
        prefs.setFinalBottleWaterMl("1000");
        prefs.setFinalSuggestedWaterMl("2000");
        CalendarFragmentTest.splashState(db);
        // Built with an explicit intent whose isAlarm extra is false; get() keeps the activity for
        // the showScreen and findViewById calls that follow.
        home = Robolectric.buildActivity(HomeActivity.class, new Intent(context, HomeActivity.class).putExtra("isAlarm", false)).setup().get();
        home.showScreen(HomeActivity.SCREEN_ALERT);
        // 300 ms of looper time lets delayed work from the screen switch run before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return rows();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), until the adapter has items and every item
     * has a laid-out child. It then joins the tv_Time texts with single spaces, so an empty list
     * gives "". Only laid-out children are read, so a row that never appears simply drops out of
     * the result.
     */
    private String rows() throws InterruptedException {
        RecyclerView list = home.findViewById(R.id.List_alert);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 500 && (list.getAdapter().getItemCount() == 0 || list.getChildCount() < list.getAdapter().getItemCount()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder times = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            times.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_Time)).getText()).append(' ');
        }
        return times.toString().trim();
    }

    /**
     * The holder comes from the RecyclerView's current layout; it is null for a position that is
     * not laid out.
     */
    private RecyclerView.ViewHolder row(int position) {
        return ((RecyclerView) home.findViewById(R.id.List_alert)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listShowsStoredTimesInOrderAndRowSwitchedOffPostsNothing() throws Exception {
        assertEquals("08:00 09:30", openList());
        // After sorting, position 1 is the 09:30 row; switching it off must silence only that
        // time.
        row(1).itemView.findViewById(R.id.switch_alert).performClick();
        home.showScreen(HomeActivity.SCREEN_HOME);

        ReminderChainTest.tickAt(9, 30);
        assertNull(ReminderChainTest.posted());
        ReminderChainTest.tickAt(8, 0);
        assertNotNull(ReminderChainTest.posted());
    }

    @Test
    public void masterSwitchOffStopsTheChain() throws Exception {
        openList();
        // The master switch is a static field of the fragment; the loop waits up to about 5 s for
        // the list to be hidden before leaving the screen.
        AlertSettingsFragment.onOffSwitch.setChecked(false);
        for (int i = 0; i < 500 && home.findViewById(R.id.List_alert).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        home.showScreen(HomeActivity.SCREEN_HOME);
        assertFalse(prefs.isNotificationOnOff());

        ReminderChainTest.tickAt(9, 30);
        assertNull(ReminderChainTest.posted());
        // With the master switch off, no next alarm is left scheduled either.
        assertNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void masterSwitchOnStartsTheChain() throws Exception {
        // Called before any screen opens; the master switch starts off so that turning it on is a
        // real change.
        ReminderChainTest.freshJobEnqueuers();
        prefs.setNotificationOnOff(false);
        openList();
        AlertSettingsFragment.onOffSwitch.setChecked(true);
        JobScheduler jobs = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Turning the switch on must at once leave job 50 pending for Reminder_Service.
        assertEquals(Reminder_Service.class.getName(), shadowOf(jobs).getPendingJob(50).getService().getClassName());

        ReminderChainTest.tickAt(9, 30);
        assertNotNull(ReminderChainTest.posted());
        assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void rowTapChangesItsTimeUnlessTaken() throws Exception {
        openList();
        // Tapping row 0 (08:00) opens the picker fragment tagged "Timepickerdialog"; both calls
        // below go through that same picker, so both target the 08:00 row.
        row(0).itemView.findViewById(R.id.Linear_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.wdullaer.materialdatetimepicker.time.TimePickerDialog picker = (com.wdullaer.materialdatetimepicker.time.TimePickerDialog)
                home.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");

        // 09:30 is already taken by the other row, so the list stays "08:00 09:30".
        picker.getOnTimeSetListener().onTimeSet(picker, 9, 30, 0);
        assertEquals("08:00 09:30", rows());
        // A free time replaces 08:00: the list re-sorts to "09:30 10:15", the database holds an
        // enabled 10:15 AM entry, and the 08:00 AM entry is gone.
        picker.getOnTimeSetListener().onTimeSet(picker, 10, 15, 0);
        assertEquals("09:30 10:15", rows());
        assertTrue(db.isNotificationOn(10, 15, "AM"));
        assertFalse(db.hasNotificationAt(8, 0, "AM"));
    }

    @Test
    public void addedNoonReminderFiresAtItsTime() throws Exception {
        openList();
        HomeActivity.addButton.performClick();
        // The add button opens a platform TimePickerDialog; updateTime plus the positive button is
        // how a user confirms 12:15.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(12, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("08:00 09:30 12:15", rows());
        home.showScreen(HomeActivity.SCREEN_HOME);

        ReminderChainTest.tickAt(12, 15);
        assertNotNull(ReminderChainTest.posted());
    }

    @Test
    public void loadedAndRegeneratedRemindersReachTheSharedListOnTheMainThread() throws Exception {
        // The original static list is kept and put back in finally, so later tests see the
        // fragment's own list.
        ArrayList<ReminderEntry> shared = AlertSettingsFragment.alertItems;
        ArrayList<Thread> writers = new ArrayList<>();
        // This subclass records the calling thread on every add and addAll before delegating, so
        // every write made while loading or regenerating can be checked against the main looper's
        // thread.
        AlertSettingsFragment.alertItems = new ArrayList<ReminderEntry>() {
            @Override
            public boolean add(ReminderEntry entry) {
                writers.add(Thread.currentThread());
                return super.add(entry);
            }

            @Override
            public boolean addAll(java.util.Collection<? extends ReminderEntry> entries) {
                writers.add(Thread.currentThread());
                return super.addAll(entries);
            }
        };
        try {
            assertEquals("08:00 09:30", openList());
            // Wake 08:00, sleep 11:00 and a 1:30 interval give reminders at 08:00 + 1:30 = 09:30
            // and 09:30 + 1:30 = 11:00. The sleep time itself is kept, so the list becomes "09:30
            // 11:00". setTimeIntervalChange(true) is set so the screen rebuilds the list on its
            // next show.
            prefs.setWakeupTime("08:00 AM");
            prefs.setSleepTime("11:00 AM");
            prefs.setNotificationInterval("1:30");
            prefs.setTimeIntervalChange(true);
            home.showScreen(HomeActivity.SCREEN_ALERT);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals("09:30 11:00", rows());
            for (Thread writer : writers) {
                assertEquals(Looper.getMainLooper().getThread(), writer);
            }
        } finally {
            AlertSettingsFragment.alertItems = shared;
        }
    }

    @Test
    public void changedWakeSleepAndIntervalRegenerateTheList() throws Exception {
        // Set before openList runs; the two stored reminders are replaced on the first show. 08:00
        // falls out of the database because the first generated time is 09:30.
        prefs.setWakeupTime("08:00 AM");
        prefs.setSleepTime("11:00 AM");
        prefs.setNotificationInterval("1:30");
        prefs.setTimeIntervalChange(true);
        assertEquals("09:30 11:00", openList());
        assertFalse(db.hasNotificationAt(8, 0, "AM"));
    }
}
