/*
 * Robolectric tests of the day-detail pager that History opens when a calendar day is tapped. Each
 * test opens Home, switches to the History tab and taps a day. It then finds the pager page whose
 * header shows a given date and acts on that page's + button or progress ring. Before every test,
 * setUp resets the shared preferences and database to an empty settings JSON, a 2000 ml goal and
 * the trophy state the splash screen would leave. After every click the main looper is idled,
 * because the app posts its work rather than running it inline.
 */
package com.brivodex.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import br.com.solsalix.calendarview.holder.MonthViewHolder;
import br.com.solsalix.calendarview.view.CalendarView;

import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import at.grabner.circleprogress.CircleProgressView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DateDetailFragmentTest {

    /**
     * Both helpers wrap the Robolectric application context, so they read and write the same
     * storage as the activities the tests start.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        prefs.setAppSettingsJson("{}");
        // The 2000 ml goal is what the label check below relies on: one cup logs 1 %, and 1 % of
        // 2000 is 20.
        prefs.setFinalSuggestedWaterMl("2000");
        CalendarFragmentTest.splashState(db);
    }

    /** Opens History and taps today's cell in the current (last) month. */
    private void openToday() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity.historyTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The last adapter position is the current month, which is the month that holds today.
        MonthViewHolder month = (MonthViewHolder) CalendarView.calendarRecycler
                .findViewHolderForAdapterPosition(CalendarView.months.size() - 1);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (MonthViewHolder.DayViewHolder[] week : month.dayRows) {
            for (MonthViewHolder.DayViewHolder day : week) {
                // A day cell's tag holds its day of the month, and the boxed int is compared by
                // value, so only today's cell is clicked.
                if (day.root.getTag().equals(today)) {
                    day.root.performClick();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page headed with the given day. */
    private View pageOf(Calendar day) {
        // The pattern and English locale must match the text that txtDate shows, or no page
        // matches and the AssertionError below is thrown.
        String header = new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.ENGLISH).format(day.getTime());
        // Only pages the pager has already laid out as children are searched, so the target day
        // must be current or near the current item.
        for (int i = 0; i < DateDetailFragment.pager.getChildCount(); i++) {
            View page = DateDetailFragment.pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.txtDate)).getText().toString().equals(header)) {
                return page;
            }
        }
        throw new AssertionError("no page " + header);
    }

    /** The + button of the page headed with the given day. */
    private View plusOf(Calendar day) {
        return pageOf(day).findViewById(R.id.img_Add);
    }

    @Test
    public void plusOnAPastDayWithoutARowCreatesIt() {
        prefs.setSubscriptionActive(true);
        openToday();
        // Stepping one item back shows yesterday's page, because pages are ordered by ascending
        // date.
        DateDetailFragment.pager.setCurrentItem(DateDetailFragment.pager.getCurrentItem() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);

        plusOf(yesterday).performClick();

        // Statistics rows are keyed by the date formatted as yyyy/MM/dd.
        WaterSettings row = db.getStatisticsForDate(new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(yesterday.getTime()));
        assertEquals("20", row.label);    // 1 % of 2000 ml
        assertEquals(1, row.cupsLogged);
    }

    @Test
    public void freeUserIsHeldAtTheGateUntilAVideoIsWatched() {
        openToday();
        Calendar today = Calendar.getInstance();

        plusOf(today).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // For a free user the + tap opens the reward sheet instead of logging a cup, so no row
        // exists for today yet.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertFalse(db.hasStatisticsForDate(new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(today.getTime())));

        // the video watched to the end frees the page the sheet was opened from
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_watchVideo).performClick();
        // Two simulated seconds let the posted completion of the video run before the page's
        // progress frame is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, pageOf(today).findViewById(R.id.frameProgressBar).getVisibility());
    }

    @Test
    public void holdingPlusStopsWhenTheTouchIsCancelled() {
        prefs.setSubscriptionActive(true);
        openToday();
        View plus = plusOf(Calendar.getInstance());
        CircleProgressView ring = pageOf(Calendar.getInstance()).findViewById(R.id.linearCircle);

        // The long click starts repeated adds, and the cancel event that follows must stop them
        // before any add reaches the ring.
        plus.performLongClick();
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A delta of 0 demands an exact zero, so even one partial add fails the test.
        assertEquals(0, ring.getCurrentValue(), 0f);
    }

    @Test
    public void tappingADayAcrossTheSpringClockChangeOpensThatDay() {
        TimeZone zone = TimeZone.getDefault();
        // In this zone the clocks went forward on 10 March 2024, so the span from the 12th back to
        // the 9th is three days minus one hour.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity.historyTab.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // 12 March 2024 opens; the clocks went forward on the 10th
            ((CalendarView) HomeActivity.homeContainer.findViewById(R.id.calendarView)).adapter.onDayClickListener.onDayClick(12, 3, 2024, 0);
            shadowOf(Looper.getMainLooper()).idle();

            DateDetailFragment.calendarView.selectDate(new GregorianCalendar(2024, Calendar.MARCH, 9).getTime(), false);

            // The horizontal date prints day/month/year with no leading zeros, for example
            // 9/3/2024.
            assertEquals("9/3/2024", DateDetailFragment.details.get(DateDetailFragment.pager.getCurrentItem()).getHorizontalDate());
        } finally {
            // The previous default zone is restored in finally so later tests in the same JVM
            // don't run in New York time.
            TimeZone.setDefault(zone);
        }
    }
}
