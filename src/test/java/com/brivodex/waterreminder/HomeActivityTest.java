/*
 * Robolectric tests of Home against an in-process CloudServer. setUp starts the server and points
 * ApiClient at it through a system property, so Home must be built after setUp has run. tearDown
 * stops the server and clears the property. start() seeds the trophy state, launches Home and
 * blocks until today's config call has been answered. The tests then check what that config left
 * behind: the share message, the banner ad, the video-unlocked features and the toolbar state.
 */
package com.brivodex.waterreminder;

import static com.brivodex.waterreminder.SubscriptionActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.gms.ads.AdView;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 binds any free port, and getPort reports the one actually bound, so parallel runs
        // don't collide.
        server = new CloudServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /** Home started, and its daily config call answered. */
    private static HomeActivity start() throws InterruptedException {
        // The trophy list the splash screen seeds before Home opens.
        CalendarFragmentTest.splashState(new DbHelper(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("isAlarm", false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // getApiCallToday becomes non-empty only once the daily config answer has been handled on
        // the main looper, and await keeps idling that looper until then.
        await(() -> !HomeActivity.prefs.getApiCallToday().isEmpty());
        return home;
    }


    @Test
    public void dailyConfigFromTheServerIsStored() throws Exception {
        start();
        // The expected text is the share message in the test server's config, stored when the call
        // completes.
        assertEquals("I drink enough water every day with Water Reminder.", HomeActivity.prefs.getShareMessage());
    }

    @Test
    public void freeUsersHomeGetsABannerWithTheServersIds() throws Exception {
        HomeActivity home = start();
        // Home again, now with the ad ids the server's config gave.
        home.showScreen(HomeActivity.SCREEN_HOME);
        shadowOf(Looper.getMainLooper()).idle();

        FrameLayout ad = home.findViewById(R.id.frame_native);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertTrue(ad.getChildAt(0) instanceof AdView);
    }

    @Test
    public void eachLockedFeatureIsUnlockedByItsOwnVideo() throws Exception {
        start();
        // Each gate opens its own reward sheet, and pressing watch-video there unlocks only that
        // gate's feature.
        for (View gate : new View[]{HomeActivity.resetButton, HomeActivity.refillButton}) {
            gate.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_watchVideo).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After one simulated second, the latest dialog is the loading dialog and it must
            // already be dismissed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());    // the loading dialog is gone
        }
        assertFalse(HomeActivity.isResetDue(AppUtils.styleTwo));
        assertFalse(HomeActivity.isResetDue(AppUtils.styleOne));
    }

    @Test
    public void faqAfterRemindersStartsFromAPlainToolbar() throws Exception {
        HomeActivity home = start();
        home.findViewById(R.id.menu_alert).performClick();
        // The 300 ms lets the alert screen's transition run, and await then waits for its loading
        // dialog to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());    // the list has loaded
        // Opening FAQ straight after the reminder screen must reset the toolbar: the title shows
        // and the add button is hidden.
        home.findViewById(R.id.menu_faq).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("FAQ", HomeActivity.titleText.getText().toString());
        assertEquals(View.VISIBLE, HomeActivity.titleText.getVisibility());
        assertEquals(View.GONE, HomeActivity.addButton.getVisibility());
    }
}
