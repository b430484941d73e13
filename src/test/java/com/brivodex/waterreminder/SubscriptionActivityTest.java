/*
 * Tests buying the twelve-month plan, and also holds the await and openHome helpers that other
 * test classes use. setUp starts a CloudServer, points ApiClient at it, registers an account
 * directly and opens Home, in that order, because Home reads the token and the trophy list.
 * BillingClient.setPurchaseForTest decides whether the purchase flow yields a purchase. tearDown
 * resets that value to null so a purchase set in one test doesn't carry into the next.
 */
package com.brivodex.waterreminder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.brivodex.database.DbHelper;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;
import com.h.cloudsync.server.CloudServer;

import cz.msebera.android.httpclient.Header;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Buying a plan from Home, against a CloudServer on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    private CloudServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        signIn();
        openHome();
    }

    /** Home as the splash screen leaves it: with the locked trophy list it reads. */
    public static void openHome() {
        Context app = RuntimeEnvironment.getApplication();
        StringQuad user = new StringQuad();
        // Fifteen empty trophy entries, the shape of the list the splash screen seeds.
        user.achievementData = "[{},{},{},{},{},{},{},{},{},{},{},{},{},{},{}]";
        new DbHelper(app).saveUserSettings(user);
        Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class).putExtra("isAlarm", false)).setup();
    }

    @After
    public void tearDown() {
        BillingClient.setPurchaseForTest(null);
        server.stop();
        System.clearProperty(ApiClient.BASE_URL_PROPERTY);
    }

    /** Idles the paused main looper until done holds (20 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so an already-true condition returns at once.
        // Each pass idles the looper, then sleeps 10 ms so network threads can post their answers.
        // On timeout it returns silently, and the caller's assertion reports the failure.
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean()
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A new account on the server; its session token is kept as sign-in keeps it. */
    private void signIn() throws InterruptedException {
        AppPreferences prefs = new AppPreferences(app);
        new ApiClient(app, "").register(app, "{\"loginid\":\"ann@example.com\",\"password\":\"secret1\",\"uniqueid\":\"d1\"}",
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Header[] headers, String body) {
                        // The session token is taken from the x-authorization response header, the
                        // same way sign-in stores it.
                        for (Header header : headers) {
                            if (header.getName().equals("x-authorization")) {
                                prefs.setToken(header.getValue());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
        await(() -> !prefs.getToken().isEmpty());
        // The login flag is set only after a token exists, so Home starts signed in.
        prefs.setLogin(true);
    }

    private static void buyTwelveMonths() throws InterruptedException {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The plan row is tapped only after the activity reports that its product details have
        // loaded.
        await(() -> activity.skuDetailsLoaded);
        activity.binding.twelveMonthLayout.performClick();
    }

    @Test
    public void purchaseIsReportedAndUnlocksRefill() throws Exception {
        // The fake purchase names the twelve_month_premium product and carries the current time as
        // its purchase time.
        BillingClient.setPurchaseForTest(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"twelve_month_premium\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseToken\":\"t1\"}", ""));
        buyTwelveMonths();
        // Set once the server has taken the report.
        await(() -> !HomeActivity.prefs.shouldSyncSubscription());

        // The sync flag being cleared shows the server accepted the purchase report.
        assertFalse(HomeActivity.prefs.shouldSyncSubscription());
        assertTrue(HomeActivity.prefs.isSubscriptionActive());
        // An active subscription clears the styleOne gate without any video.
        assertFalse(HomeActivity.isResetDue(AppUtils.styleOne));
    }

    @Test
    public void withoutPurchaseTheUserStaysUnpaid() throws Exception {
        buyTwelveMonths();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(HomeActivity.prefs.isSubscriptionActive());
        // With no purchase supplied, the billing flow ends without a subscription and the styleOne
        // gate stays due.
        assertTrue(HomeActivity.isResetDue(AppUtils.styleOne));
    }
}
