/*
 * Robolectric tests for the history calendar. Stored days must appear in the calendar adapter
 * under day/month/year keys with their percent of target. Turning the tour on for an already built
 * CalendarView must not add another layout. splashState rebuilds the trophy list that the home
 * screen expects to find when it first opens.
 */
package com.brivodex.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.log.model.StringQuad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import br.com.solsalix.calendarview.view.CalendarView;

@RunWith(RobolectricTestRunner.class)
public class CalendarFragmentTest {

    /** What the splash screen leaves for the Home tab that opens first: the locked trophy list. */
    public static void splashState(DbHelper db) {
        // Builds [{"archiveID":1},...,{"archiveID":15}] by hand; a comma goes before every entry
        // but the first.
        StringBuilder trophies = new StringBuilder("[");
        for (int id = 1; id <= 15; id++) {
            trophies.append(id > 1 ? "," : "").append("{\"archiveID\":").append(id).append('}');
        }
        StringQuad user = new StringQuad();
        user.achievementData = trophies.append(']').toString();
        db.saveUserSettings(user);
    }

    @Test
    public void storedDaysShowTheirPercentUnderDistinctKeys() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        splashState(db);
        // 1 December and 11 February run together as "1122024" without a separator.
        db.insertStatistics(new WaterSettings(1, 12, 2024, "1000", "0", "2000", "2024/12/01", ""));
        // 1000 of 2000 is 50 percent for the first day and 500 of 2000 is 25 percent here, the
        // values asserted below.
        db.insertStatistics(new WaterSettings(11, 2, 2024, "500", "0", "2000", "2024/02/11", ""));

        Robolectric.buildActivity(HomeActivity.class).setup();
        // Clicking the history tab shows the calendar in homeContainer. Idling the looper runs the
        // fragment transaction before the view is looked up.
        HomeActivity.historyTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        HashMap<String, Integer> values = ((CalendarView) HomeActivity.homeContainer.findViewById(R.id.calendarView)).adapter.dayValues;
        // The slash-separated keys keep the two dates apart, where plain concatenation would give
        // both the same key.
        assertEquals(Integer.valueOf(50), values.get("1/12/2024"));
        assertEquals(Integer.valueOf(25), values.get("11/2/2024"));
    }

    @Test
    public void settingShowTourOnABuiltViewKeepsOneLayout() {
        splashState(new DbHelper(RuntimeEnvironment.getApplication()));
        CalendarView view = new CalendarView(Robolectric.buildActivity(HomeActivity.class).setup().get());

        // The constructor has already built the view, so this call must reuse its layout instead
        // of adding a second one.
        view.setShowTour(true);

        assertEquals(1, view.getChildCount());
    }
}
