/*
 * Robolectric tests for the trophy screen. Each test seeds an install date or daily statistics
 * through the real AppPreferences and DbHelper, runs SplashActivity, and opens the Achievement tab
 * of HomeActivity. It then checks the grid's pictures, the is_enable flags stored in the user
 * settings' achievementData JSON, the detail view and the share flow. The helpers reach the screen
 * through HomeActivity's static fields (achievementTab, activity, shareButton, historyTab), so
 * openAchievements must run after an activity has been built. When a test needs the install date
 * seen at launch, it calls installedDaysAgo before launchSplash.
 */
package com.brivodex.waterreminder.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.SplashActivity;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.preferences.AppPreferences;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AchievementFragmentTest {

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    /**
     * Stores the install date as today minus days in two forms: a "yyyy/MM/dd" string under
     * prefs.installDate, and Date.toString() via setInstallTime. Calendar.add rolls across month
     * and year ends, so 7 days before 2026/03/03 gives 2026/02/24. commit() writes synchronously,
     * so the date is in place before the splash reads it.
     */
    private void installedDaysAgo(int days) {
        Calendar install = Calendar.getInstance();
        install.add(Calendar.DATE, -days);
        prefs.editor.putString(prefs.installDate, new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(install.getTime())).commit();
        prefs.setInstallTime(install.getTime().toString());
    }

    /** The splash screen builds (first run) and unlocks the trophy list, as at every launch. */
    private void launchSplash() {
        // Grants storage and phone-state permissions up front, so the splash activity's setup runs
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A MAIN/LAUNCHER intent starts the splash the way the launcher would; setup() drives it
        // through create, start and resume.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** Opens the Achievement tab; returns its trophy grid. */
    private GridView openAchievements() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The tab is a static view left by the activity just built; idling the main looper runs
        // the queued fragment work before the grid is looked up.
        HomeActivity.achievementTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return HomeActivity.activity.findViewById(R.id.gridView_history);
    }

    /**
     * Parses the stored achievementData array and reads entry index's is_enable flag; a missing
     * index or key throws a JSONException and fails the test.
     */
    private boolean stored(int index) throws Exception {
        return new JSONArray(db.getUserSettings().achievementData).getJSONObject(index).getBoolean("is_enable");
    }

    /**
     * Builds a fresh row for position (no convertView) and reads, through Robolectric's shadow,
     * the resource id its trophy drawable was created from.
     */
    private int picture(GridView grid, int position) {
        ImageView image = grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgArchievement);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sevenDaysAfterInstallTheFirstTwoDayTrophiesAreUnlocked() throws Exception {
        installedDaysAgo(7);
        launchSplash();

        GridView grid = openAchievements();

        // Fifteen trophies in all; after 7 days the first two day trophies show their own pictures
        // and the third shows the locked day picture.
        assertEquals(15, grid.getAdapter().getCount());
        assertEquals(R.mipmap.achievement_days_1, picture(grid, 0));
        assertEquals(R.mipmap.achievement_days_2, picture(grid, 1));
        assertEquals(R.mipmap.achievement_days_disable, picture(grid, 2));
        assertTrue(stored(1));
        assertFalse(stored(2));
    }

    @Test
    public void sixHundredLitresUnlockThe500LitreTrophyOnly() throws Exception {
        launchSplash();
        // Two days of 300000 each, 600000 in all, which crosses the 500-litre trophy at index 13
        // but not the next one at index 14.
        db.insertStatistics(new WaterSettings(1, 3, 2026, "300000", "0", "999999", "2026/03/01", "{}"));
        db.insertStatistics(new WaterSettings(2, 3, 2026, "300000", "0", "999999", "2026/03/02", "{}"));

        GridView grid = openAchievements();

        assertTrue(stored(13));
        assertFalse(stored(14));
        assertEquals(R.mipmap.achievement_gold_5, picture(grid, 13));
        assertEquals(R.mipmap.achievement_4_disable, picture(grid, 14));
    }

    @Test
    public void leavingBeforeTheTourShowsKeepsItForNextTime() {
        launchSplash();
        prefs.setTakeTourAchievement(true);
        openAchievements();

        HomeActivity.historyTab.performClick();
        // Moves the main looper 500 ms ahead after the tab switch, so delayed work queued by the
        // achievement screen gets its chance to run before the flag is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(prefs.isTakeTourAchievement());
    }

    @Test
    public void lockedTrophyDetailShowsItsProgress() {
        launchSplash();
        installedDaysAgo(3);
        // Three days that each reach their 2000 goal; the "2026/03/0" + day date string is only
        // well formed for days 1 to 9.
        for (int day = 1; day <= 3; day++) {
            db.insertStatistics(new WaterSettings(day, 3, 2026, "2000", "0", "2000", "2026/03/0" + day, "{}"));
        }
        GridView grid = openAchievements();

        // Taps position 10 with a null view; the detail for that locked trophy reports 3 of its 7
        // days and keeps the share button hidden.
        grid.performItemClick(null, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();

        View detail = HomeActivity.activity.findViewById(R.id.linearDetail);
        assertEquals("3 / 7 days", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txtProgressHeading).getVisibility());
        assertEquals(View.GONE, HomeActivity.shareButton.getVisibility());
    }

    @Test
    public void unlockedTrophyDetailSharesItsPictureAndText() {
        installedDaysAgo(1);
        launchSplash();
        // One day after install, trophy 0 is unlocked, so its detail offers the share button.
        openAchievements().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, HomeActivity.shareButton.getVisibility());
        HomeActivity.shareButton.performClick();
        // The share dialog's "more" entry starts a chooser; the intent wrapped in its EXTRA_INTENT
        // carries the shared text.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_share_more).performClick();

        Intent share = shadowOf(HomeActivity.activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I Won the Silver Trophy for used Drink Water Reminder application for 1 day."));
        // GlobalApplication.dailyGoal is left holding the shared trophy's picture resource id.
        assertEquals(R.mipmap.achievement_days_1, GlobalApplication.dailyGoal);
    }
}
