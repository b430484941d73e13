/*
 * Tests AdManager's ad blocking after a banner click, and the rewarded video that unlocks a Home
 * feature. Callbacks is a no-op implementation of both callback interfaces, so only side effects
 * in preferences and views are asserted. showNativeAd places an ad into a fresh frame and idles
 * the looper, so the frame's child count shows whether an ad was placed. The first test seeds
 * preferences directly. The second opens Home through SubscriptionActivityTest.openHome and drives
 * the rewarded ad through Home's static fields.
 */
package com.brivodex.waterreminder.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.SubscriptionActivityTest;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private static final class Callbacks implements AdCallback, RewardAdCallback {
        public void onAdStarted() {
        }

        public void onAdFinished() {
        }

        public void onRewardEarned() {
        }

        public void onRewardAmount(int mode) {
        }
    }

    private static FrameLayout showNativeAd(AdManager adManager, Activity activity) {
        FrameLayout frame = new FrameLayout(activity);
        adManager.showAd(frame, new Callbacks(), new Callbacks(), 3);
        shadowOf(Looper.getMainLooper()).idle();
        return frame;
    }

    @Test
    public void adClickInsideTheBlockWindowBlocksAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences prefs = new AppPreferences(activity);
        // Installed five days ago: past the native ads' 4-day wait and the clicks' 1-hour one.
        prefs.setInstallTime(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() - 5 * 86400000L)));
        // commit writes synchronously, so the AdManager built next reads the one-hour block window
        // and both ad ids.
        prefs.editor.putInt(prefs.minimumAdBlockSeconds, 3600).putString(prefs.googleBannerId, "banner")
                .putString(prefs.googleNativeAdId, "native").commit();
        AdManager adManager = new AdManager(activity);
        // One child in the frame means a native ad was placed.
        assertEquals(1, showNativeAd(adManager, activity).getChildCount());

        AdView banner = new AdView(activity);
        adManager.loadBannerAd(banner);
        adManager.bannerHandler = new Callbacks();
        // The SDK's private listener field is reached by reflection to fire a click, as a real
        // banner click would.
        ReflectionHelpers.<AdListener>getField(banner, "adListener").onAdClicked();

        // After the click, the disable flag is 1, the block notice is shown, and the next native
        // ad is refused (no child).
        assertEquals(1, prefs.getAdsDisable());
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "AdBlock is Active for 2 hours", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertEquals(0, showNativeAd(adManager, activity).getChildCount());
    }

    @Test
    public void completedRewardedVideoUnlocksRefillForTodayOnly() {
        SubscriptionActivityTest.openHome();
        // rewardType picks which gate the reward clears: styleOne is cleared, and styleTwo stays
        // due.
        HomeActivity.rewardType = AppUtils.styleOne;
        HomeActivity.adManager.loadRewardedAd();
        shadowOf(Looper.getMainLooper()).idle();
        HomeActivity.rewardedAd.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(HomeActivity.isResetDue(AppUtils.styleOne));
        assertTrue(HomeActivity.isResetDue(AppUtils.styleTwo));
        // The watch date is stored as today's yyyy-MM-dd, which limits the unlock to today.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()),
                HomeActivity.prefs.getResetBottleVideoWatchDate());
    }
}
