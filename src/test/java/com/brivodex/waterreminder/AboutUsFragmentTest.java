/*
 * Robolectric tests for the rate row of the About screen. A tap should open the store, unlock the
 * rate trophy and save the review flag once; with no store app it should show a toast. The
 * trophies are kept as a JSON array in the user settings row, which lockAll resets and
 * rateTrophyUnlocked reads.
 */
package com.brivodex.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.StringQuad;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AboutUsFragmentTest {

    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    /** The 15 locked trophies the splash screen stores. */
    private void lockAll() {
        StringQuad user = new StringQuad();
        // Fifteen empty objects; none has is_enable, so every trophy reads as locked.
        user.achievementData = "[" + String.join(",", Collections.nCopies(15, "{}")) + "]";
        db.saveUserSettings(user);
    }

    private boolean rateTrophyUnlocked() throws Exception {
        // optBoolean returns false when the key is missing, so an untouched entry counts as
        // locked. Index 9 is the entry the rate action is expected to set.
        return new JSONArray(db.getUserSettings().achievementData).getJSONObject(9).optBoolean("is_enable");
    }

    @Test
    public void rateOpensTheStoreAndUnlocksTheRateTrophyOnce() throws Exception {
        lockAll();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showScreen(HomeActivity.SCREEN_ABOUT);
        // Idling the main looper lets the fragment transaction finish, so Linear_rate is in the
        // view tree before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.Linear_rate).performClick();

        // getNextStartedActivity returns the intent the click started; its data must be the store
        // details link for this package.
        assertEquals("market://details?id=com.brivodex.waterreminder", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(rateTrophyUnlocked());
        assertTrue(HomeActivity.prefs.isGiveReview());

        // the review is saved: a later tap opens the store and leaves the trophies alone
        lockAll();
        home.findViewById(R.id.Linear_rate).performClick();
        // isGiveReview is already set, so the second tap leaves the freshly locked array as it
        // was.
        assertFalse(rateTrophyUnlocked());
    }

    @Test
    public void rateWithoutAStoreAppSaysSo() {
        lockAll();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.showScreen(HomeActivity.SCREEN_ABOUT);
        shadowOf(Looper.getMainLooper()).idle();
        // checkActivities(true) makes starting an intent with no matching activity throw
        // ActivityNotFoundException, as on a device without the store, so the click takes its
        // failure path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        home.findViewById(R.id.Linear_rate).performClick();

        assertEquals("Play Store is not installed.", ShadowToast.getTextOfLatestToast());
    }
}
