/*
 * Robolectric tests for the graph reached from the calendar. openGraph saves the trophy list,
 * stores one statistics row per given amount for consecutive days from 2026/03/01, builds
 * HomeActivity, then clicks the static historyTab and graphButton, idling after each so the
 * fragment changes run. The tests read the LineChart's first data set, feeding its entries to
 * ChartMarkerView to check each point's date and amount, and check the week-average text.
 */
package com.brivodex.waterreminder.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.widget.ChartMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphFragmentTest {

    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    /** Stores the amounts as the days from 2026/03/01 on, then opens the calendar's graph button. */
    private HomeActivity openGraph(int... amounts) {
        // the trophy list the splash screen leaves behind, which the home screen reads
        StringQuad user = new StringQuad();
        // Fifteen empty objects, one per trophy.
        user.achievementData = "[{},{},{},{},{},{},{},{},{},{},{},{},{},{},{}]";
        db.saveUserSettings(user);
        for (int day = 1; day <= amounts.length; day++) {
            // Day N becomes 2026/03/NN with the given amount and a goal of 2000; %02d keeps the
            // date zero-padded, so day 1 is "2026/03/01".
            db.insertStatistics(new WaterSettings(day, 3, 2026, String.valueOf(amounts[day - 1]), "0", "2000",
                    String.format("2026/03/%02d", day), "{}"));
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        HomeActivity.historyTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity.graphButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void threeStoredDaysGiveThreePointsWithTheirDates() {
        HomeActivity home = openGraph(1500, 2000, 1800);

        ILineDataSet points = ((LineChart) home.findViewById(R.id.chart1)).getData().getDataSetByIndex(0);
        assertEquals(3, points.getEntryCount());
        // A separate marker view; refreshContent on each entry shows the "d MMM yyyy\namount" text
        // that entry would display.
        ChartMarkerView marker = new ChartMarkerView(home);
        TextView text = marker.findViewById(R.id.tvContent);
        String[] expected = {"1 Mar 2026\n1500", "2 Mar 2026\n2000", "3 Mar 2026\n1800"};
        for (int i = 0; i < 3; i++) {
            marker.refreshContent(points.getEntryForIndex(i), null);
            assertEquals(expected[i], text.getText().toString());
        }
    }

    @Test
    public void weekAverageIsTheLastSevenStoredDaysOverSeven() {
        // Of the nine days, the last seven sum to 1000+2000+3000+1000+2000+3000+1500 = 13500;
        // 13500 / 7 = 1928.57, shown as 1928. The two 9000 days fall outside the window.
        HomeActivity home = openGraph(9000, 9000, 1000, 2000, 3000, 1000, 2000, 3000, 1500);

        assertEquals("Last 7 days average: 1928 ml", ((TextView) home.findViewById(R.id.tv_week)).getText().toString());
    }
}
