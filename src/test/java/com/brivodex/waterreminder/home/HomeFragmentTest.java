/*
 * Robolectric tests for the drinking screen. Each test starts from the preferences and trophy list
 * the splash leaves, with a 1000 ml bottle and a 2000 ml goal. It builds HomeActivity and takes
 * its HomeFragment, then works it through the bottle drag, drink button and refill button. Results
 * are read from today's statistics row, dialogs and preferences; one test also reads the server
 * log at a local CloudServer. The offline test needs a network change broadcast after the network
 * returns, and tests that leave Home do so through navigateTo followed by
 * executePendingTransactions.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.SubscriptionActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.CalendarFragmentTest;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.ApiClientTest;
import com.h.cloudsync.server.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    private final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
    /**
     * Today's key in the statistics table, fixed when the test instance is created.
     */
    private final String today = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
    private HomeFragment home;

    @Before
    public void setUp() {
        // What the splash screen leaves behind: settings, a 1000 ml bottle, a 2000 ml goal and the
        // locked trophy list.
        prefs.setAppSettingsJson("{}");
        prefs.setFinalBottleWaterMl("1000");
        prefs.setFinalSuggestedWaterMl("2000");
        CalendarFragmentTest.splashState(db);
    }

    /**
     * Idles once so the first screen's fragment is attached. It then keeps the last HomeFragment
     * found among the attached fragments; if none is found, home stays null and the helpers that
     * use it throw.
     */
    private void openHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                home = (HomeFragment) fragment;
            }
        }
    }

    /** Drags on the bottle far down (to empty) or far up (to full). */
    private void drag(int distance) {
        // A press at y=200, a move to 200 + distance and a release; a distance of 100000 either
        // way lands past the bottle's edge. Event times of 0, 50 and 100 ms keep the gesture in
        // order.
        View bottle = home.getView().findViewById(R.id.Linear_Layer4);
        bottle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 200, 0));
        bottle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 200 + distance, 0));
        bottle.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 200 + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapDrink() {
        home.getView().findViewById(R.id.Linear_drink_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drinkingTwiceStoresTheSumAndThePercentOfTheGoal() {
        openHome();
        tapDrink();       // the pointer starts at 800 ml: 200 ml drunk
        drag(100000);     // down to an empty bottle: the other 800 ml
        tapDrink();

        // 200 + 800 = 1000 ml stored as the day's label, and 1000 / 2000 of the goal gives 50.
        WaterSettings day = db.getStatisticsForDate(today);
        assertEquals("1000", day.label);
        assertEquals(50, day.cupsLogged);
    }


    @Test
    public void aSecondDrinkOfTheDayMadeOfflineReachesTheServersLogWhenTheNetworkReturns() throws Exception {
        CloudServer server = new CloudServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        try {
            // Registers an account at the local server with an empty token, then keeps the
            // returned token and an active subscription so drinks are uploaded.
            ApiClientTest.Reply account = new ApiClientTest.Reply();
            new ApiClient(RuntimeEnvironment.getApplication(), "").register(RuntimeEnvironment.getApplication(),
                    "{\"loginid\":\"ann@example.com\",\"password\":\"secret1\"}", account);
            prefs.setToken(account.await().token());
            prefs.setSubscriptionActive(true);
            openHome();
            tapDrink();       // 200 ml: the day goes up and gets its server id
            // The day only gets a server id once the first upload returns; the offline drink must
            // update that existing day.
            await(() -> db.getStatisticsForDate(today).serverDataId != 0);
            // The other 800 ml while offline, uploaded when the network returns.
            ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkInfo online = connectivity.getActiveNetworkInfo();
            // Clearing the active network makes the second drink local only; the earlier network
            // info is kept to restore it.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            drag(100000);
            tapDrink();
            shadowOf(connectivity).setActiveNetworkInfo(online);
            // The connectivity broadcast is what triggers the pending upload; the wait ends once
            // the date awaiting sync is cleared.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> prefs.getRemainSyncDate().isEmpty());

            ApiClientTest.Reply logs = new ApiClientTest.Reply();
            new ApiClient(RuntimeEnvironment.getApplication(), prefs.getToken()).getLogs(RuntimeEnvironment.getApplication(), logs);
            // The server's first log entry must carry the full 1000 ml, not just the 200 ml sent
            // while online.
            assertEquals("1000", logs.await().json().getJSONArray("data").getJSONObject(0).getString("label"));
        } finally {
            server.stop();
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        }
    }

    @Test
    public void undoTakesTheLastDrinkBack() {
        prefs.setSubscriptionActive(true);
        openHome();
        tapDrink();
        assertEquals("200", db.getStatisticsForDate(today).label);

        // After an upward drag past the water the drink button acts as Undo, and its
        // confirmation's positive button removes the 200 ml.
        drag(-100000);    // up past the water: the button turns into Undo
        tapDrink();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0", db.getStatisticsForDate(today).label);
    }

    @Test
    public void freeUsersRefillWaitsForTheVideoOrASubscription() {
        // No subscription is set here, so the user counts as free.
        openHome();
        HomeActivity.refillButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The video/purchase sheet comes up; the Yes/No refill question does not.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void leavingHomeRightAfterLaunchWaitsWithTheSubscriptionOffer() {
        // Only create and start: the fragment switch happens before resume, that is, inside the
        // offer's 2 s window that the inline comment refers to.
        ActivityController<HomeActivity> launch = Robolectric.buildActivity(HomeActivity.class).create().start();
        launch.get().navigateTo(HomeActivity.SCREEN_CALENDAR);    // before the offer's 2 s are up
        launch.get().getSupportFragmentManager().executePendingTransactions();
        launch.resume().visible();
        // After resuming, 2 s of looper time pass; the empty show date means the offer was not
        // recorded as shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("", prefs.getSubscriptionScreenShowDate());  // offered on Home's next visit
    }

    @Test
    public void leavingHomeWhileTheDrinkDrainsStopsTheDrainLoop() {
        openHome();
        HomeActivity activity = (HomeActivity) home.getActivity();
        // The drink starts draining without the looper being idled, so the drain is still running
        // when the screen changes.
        home.getView().findViewById(R.id.Linear_drink_btn).performClick();
        activity.navigateTo(HomeActivity.SCREEN_CALENDAR);
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After a second of looper time, message 0 must no longer be queued on the fragment's
        // tickHandler.
        assertFalse(home.tickHandler.hasMessages(0));
    }
}
