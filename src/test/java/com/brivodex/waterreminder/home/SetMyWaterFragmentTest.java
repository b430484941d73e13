/*
 * Drives the Set My Water screen of the home activity through its pages: goal from weight and
 * gender, the weight range, the first-run tour delay, and the reminder rows built from wake time,
 * sleep time and interval. Each test first seeds the preferences and database the way the splash
 * screen would, then opens the screen through the home activity's screen switch and idles the main
 * looper after each step so posted work runs. Results are read back from preferences, the
 * statistics table and the notifications table. The reminder tests poll, because the rows are
 * written asynchronously after Next.
 */
package com.brivodex.waterreminder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.waterreminder.CalendarFragmentTest;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.preferences.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SetMyWaterFragmentTest {

    /**
     * Both objects point at the same application storage that the screen writes to, so they can
     * check its results directly.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // What the splash screen leaves behind: settings and the locked trophy list.
        prefs.setAppSettingsJson("{}");
        // Seeds the shared database state the home activity needs at start.
        CalendarFragmentTest.splashState(db);
    }

    /** Opens Set My Water from the drawer, as HomeActivity does. */
    private SetMyWaterFragment open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The activity posts work on start; idling before and after the screen switch lets both
        // the home content and the new fragment settle.
        shadowOf(Looper.getMainLooper()).idle();
        home.showScreen(HomeActivity.SCREEN_SET_MY_WATER);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up in the home container, so the cast fails if another screen is
        // showing there.
        return (SetMyWaterFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_container);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weightAndGenderGiveTheGoalThatNextStoresAsTodaysTarget() {
        // Statistics rows are keyed by a "yyyy/MM/dd" date string in English digits; the same
        // format is used to read the row back below.
        String today = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        // Writes a row for today first, so the goal stored on Next replaces its value and the
        // assert below can check it.
        db.insertStatistics(new WaterSettings(1, 1, 2020, "500", "0", "2400", today, ""));
        SetMyWaterFragment screen = open();
        EditText weight = screen.getView().findViewById(R.id.edt_weight);
        weight.setText("70");                                   // kg, hot weather (the defaults)
        screen.getView().findViewById(R.id.Linear_FeMale).performClick();
        // Choosing female opens a dialog; its pregnant option is clicked from the latest dialog
        // shown.
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.Linear_feMale_notnormal).performClick();   // pregnant
        // Lets the dialog's choice reach the goal field before it is read.
        idle();

        // 70 kg × (40 per kg when hot + 5 when pregnant)
        assertEquals("3150", ((EditText) screen.getView().findViewById(R.id.edt_suggest)).getText().toString());
        // Next stores the goal and moves the pager to the second page, checked through the
        // fragment's static pager.
        screen.getView().findViewById(R.id.Linear_next).performClick();
        idle();

        assertEquals("3150", prefs.getFinalSuggestedWaterMl());
        assertEquals("3150", db.getStatisticsForDate(today).source);
        assertEquals(1, SetMyWaterFragment.viewPager.getCurrentItem());
    }

    @Test
    public void weightAboveTheRangeIsRefused() {
        SetMyWaterFragment screen = open();
        EditText weight = screen.getView().findViewById(R.id.edt_weight);
        weight.setText("250");
        // The weight limit is applied when the keyboard's Done action is sent, so the test sends
        // it instead of only setting text.
        weight.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // A value of 250 is above the allowed range and is cut to the top of the range, 200.
        assertEquals("200", weight.getText().toString());
    }

    @Test
    public void leavingDuringTheFirstRunTourBeforeItStartsDoesNotCrash() {
        // Turns the first-run tour on, so opening the screen schedules it after its delay.
        prefs.setTakeTourSetMyWater(true);
        HomeActivity home = (HomeActivity) open().getActivity();
        home.showScreen(HomeActivity.SCREEN_ABOUT);             // within the tour's 500 ms delay
        // Runs the clock 600 ms, past the tour's 500 ms delay, after the screen has already been
        // replaced; the tour must not fire against the gone fragment.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof com.brivodex.waterreminder.AboutUsFragment);
    }

    @Test
    public void wakeSleepAndIntervalGiveTheReminderRows() throws Exception {
        // Sleep at 10:00 PM and an hourly interval; with waking set to 07:00 below, this gives the
        // 15 rows checked at the end.
        prefs.setSleepTime("10:00 PM");
        prefs.setNotificationInterval("01:00");
        SetMyWaterFragment screen = open();
        screen.getView().findViewById(R.id.Linear_noti).performClick();
        idle();
        // The reminder page is a child fragment of the pager, so it is found by type among the
        // child fragments.
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page instanceof SetMyWaterFragment3) {
                ((SetMyWaterFragment3) page).onTimeSet(null, 7, 0, 0);    // the wake-up picker's answer
                page.getView().findViewById(R.id.Linear_next).performClick();
            }
        }

        ArrayList<ReminderEntry> rows = db.getAllNotifications();
        // Rows are written off the main thread, so the loop idles the looper and rereads the table
        // until 15 rows exist or 10 seconds pass.
        for (long end = System.currentTimeMillis() + 10000; rows.size() < 15 && System.currentTimeMillis() < end;
                Thread.sleep(10), rows = db.getAllNotifications()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        // One an hour from 08:00 AM to 10:00 PM.
        assertEquals(15, rows.size());
        // The time and its AM/PM marker are held in two fields, here joined with a space to
        // compare against "08:00 AM".
        assertEquals("08:00 AM", rows.get(0).date + " " + rows.get(0).time);
        assertEquals("10:00 PM", rows.get(14).date + " " + rows.get(14).time);
    }

    @Test
    public void reminderSwitchedOffAfterNextIsKeptWhenLeavingThroughTheDrawer() throws Exception {
        // Sleep at noon and a 1 h 15 min interval after a 07:00 wake time give four rows: 08:15,
        // 09:30, 10:45, 12:00.
        prefs.setSleepTime("12:00 PM");
        prefs.setNotificationInterval("01:15");
        SetMyWaterFragment screen = open();
        HomeActivity home = (HomeActivity) screen.getActivity();
        screen.getView().findViewById(R.id.Linear_noti).performClick();
        idle();
        for (Fragment page : screen.getChildFragmentManager().getFragments()) {
            if (page instanceof SetMyWaterFragment3) {
                ((SetMyWaterFragment3) page).onTimeSet(null, 7, 0, 0);
                page.getView().findViewById(R.id.Linear_next).performClick();
            }
        }
        RecyclerView list = home.findViewById(R.id.List_alert);
        // Waits for the alert list to show all four rows; the list may not exist yet at first,
        // hence the null check and refetch.
        for (long end = System.currentTimeMillis() + 10000; (list == null || list.getChildCount() < 4) && System.currentTimeMillis() < end;
                Thread.sleep(10), list = home.findViewById(R.id.List_alert)) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
        }
        // 08:15, 09:30, 10:45, 12:00: 09:30 is switched off, then the drawer leads to Home.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.switch_alert).performClick();
        // Leaving through the drawer must still write the switched-off state before the screen
        // goes away.
        home.findViewById(R.id.menu_home).performClick();
        idle();

        assertFalse(db.isNotificationOn(9, 30, "AM"));
        // The other rows keep their on state; only the switched row changes.
        assertTrue(db.isNotificationOn(8, 15, "AM"));
    }
}
