/*
 * Drives the sign-in screen's register and password paths against a CloudServer. register() walks
 * a new address through the e-mail, password, profile, birth date and security-answer steps, and
 * succeeds only if Home is started. passwordStep() takes a known address to the password form and
 * submits it. reachesHome() consumes the next started intent. Every step that waits on the server
 * uses await, because the answers are posted to the main looper. The tests check the stored
 * session, settings restored from the server on a second sign-in, the wrong-password toast and
 * skip.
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

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;
import com.h.cloudsync.server.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cz.msebera.android.httpclient.Header;

import java.util.Collections;

/** The sign-in screen against a CloudServer on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Each test gets its own server, and each test that signs in registers the account first.
     */
    private CloudServer server;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Idles the main looper, where the answers are posted, until done or 20 s. */

    /** Waits for the next started activity (taking it off the list) and tells if it is Home. */
    private static boolean reachesHome(LoginActivity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, since locals captured by
        // a lambda must be effectively final.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        // If await times out, next[0] stays null and the method returns false instead of throwing.
        return next[0] != null && next[0].getComponent().getClassName().equals(HomeActivity.class.getName());
    }

    /** The e-mail step, then the password step for a known address. */
    private static LoginActivity passwordStep(String password) throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.binding.editEmailId.setText("ann@example.com");
        activity.binding.btnNext.performClick();
        // For a known address the server's answer reveals llLogin; for a new address the password
        // fields appear instead (see register).
        await(() -> activity.binding.llLogin.getVisibility() == View.VISIBLE);
        activity.binding.editLoginPassword.setText(password);
        activity.binding.btnLogin.performClick();
        return activity;
    }

    /** A new address through the three register steps; the account is created and signed in. */
    private static void register() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.binding.editEmailId.setText("ann@example.com");
        activity.binding.btnNext.performClick();
        await(() -> activity.binding.editPassword.getVisibility() == View.VISIBLE);
        activity.binding.editPassword.setText("secret1");
        activity.binding.editConfirmPassword.setText("secret1");
        // btnNext is pressed a second time here, now to submit the password pair rather than the
        // e-mail.
        activity.binding.btnNext.performClick();
        activity.binding.editFirstName.setText("Ann");
        activity.binding.editMobileNumber.setText("5550100");
        activity.binding.btnRegNext.performClick();
        activity.binding.textDate.setText("1990/4/12");
        activity.binding.btnRegDob.performClick();
        activity.binding.editFirstAns.setText("Rex");
        activity.binding.editSecondAns.setText("Pune");
        activity.binding.btnCreateAccount.performClick();
        // Account creation counts as done only when Home is started.
        assertTrue(reachesHome(activity));
    }

    @Test
    public void registerThenSignInReachesHomeWithToken() throws Exception {
        register();
        AppPreferences prefs = new AppPreferences(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // Clearing the token and login flag means the assertions below can pass only if the next
        // sign-in stores a fresh session.
        prefs.setToken("");
        prefs.setLogin(false);

        LoginActivity activity = passwordStep("secret1");

        assertTrue(reachesHome(activity));
        assertFalse(prefs.getToken().isEmpty());
        assertTrue(prefs.isLogin());
        // The first name comes back from the server as it was given during registration.
        assertEquals("Ann", prefs.getFirstName());
    }

    @Test
    public void settingsSavedOnOneDeviceComeBackOnSignInOnAnother() throws Exception {
        register();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        StringQuad user = new StringQuad();
        // Fifteen empty objects, the same count the splash seeds, stand in as the trophy list Home
        // reads.
        user.achievementData = "[" + String.join(",", Collections.nCopies(15, "{}")) + "]";
        db.saveUserSettings(user);
        // First device: a subscriber's times and reminder, sent as the Alert screen is left.
        prefs.setAppSettingsJson("{\"achievement\":[]}");
        prefs.setSubscriptionActive(true);
        prefs.setTakeTourSetMyWater(false);
        prefs.setWakeupTime("07:15 AM");
        prefs.setSleepTime("10:45 PM");
        db.insertNotification(new ReminderEntry(true, 9, "AM", 30));
        // Home uploads the settings each time it opens: each upload is answered before the next
        // step, so the server's copy is the last one sent.
        prefs.setAppSettingsCall(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> !prefs.isAppSettingsCall());
        // Leaving the alert screen for Home sends a second upload, so the server's copy is the one
        // that includes the reminder.
        home.showScreen(HomeActivity.SCREEN_ALERT);
        shadowOf(Looper.getMainLooper()).idle();
        prefs.setAppSettingsCall(true);
        home.showScreen(HomeActivity.SCREEN_HOME);
        await(() -> !prefs.isAppSettingsCall());

        // Second device: the defaults, no reminders, no session.
        prefs.setWakeupTime("06:00 AM");
        prefs.setSleepTime("10:00 PM");
        db.deleteAllNotifications();
        prefs.setToken("");
        passwordStep("secret1");
        // The restored reminder row is used as the signal that the server's settings have been
        // applied.
        await(() -> db.getAllNotifications().size() == 1);

        assertEquals("07:15 AM", prefs.getWakeupTime());
        assertEquals("10:45 PM", prefs.getSleepTime());
        // The reminder saved as 9, AM, 30 comes back split into date "09:30" and time "AM", which
        // join to "09:30 AM".
        assertEquals("09:30 AM", db.getAllNotifications().get(0).date + " " + db.getAllNotifications().get(0).time);
    }

    @Test
    public void emptyWakeUpTimeOnTheServerStillLetsSignInRestoreTheReminders() throws Exception {
        register();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // The reminder is stored in 24-hour form, "09:30" with is_enable 1, and the wake-up time
        // is left empty.
        prefs.setAppSettingsJson("{\"achievement\":[],\"reminder\":[{\"time\":\"09:30\",\"is_enable\":1}]}");
        prefs.setWakeupTime("");
        boolean[] saved = new boolean[1];
        // Uploads straight through ApiClient, without Home, wrapping the built settings under an
        // appsettings key.
        new ApiClient(RuntimeEnvironment.getApplication(), prefs.getToken()).changeSetting(RuntimeEnvironment.getApplication(),
                "{\"appsettings\":" + AppUtils.buildSettingsJson(prefs) + "}", new ResponseCallback() {
                    @Override
                    public void onSuccess(Header[] headers, String body) {
                        saved[0] = true;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
        // onError does nothing, so a failed upload leaves saved false and this await only ends at
        // its 20 s limit.
        await(() -> saved[0]);

        prefs.setToken("");
        passwordStep("secret1");
        await(() -> db.getAllNotifications().size() == 1);

        assertEquals("09:30 AM", db.getAllNotifications().get(0).date + " " + db.getAllNotifications().get(0).time);
    }

    @Test
    public void wrongPasswordStaysOnSignInWithServerMessage() throws Exception {
        register();

        LoginActivity activity = passwordStep("wrong11");
        // The toast text is the message in the server's rejection.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.binding.llLogin.getVisibility());
        // A null next activity shows that nothing was started after the failed sign-in.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void skipReachesHome() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Skip needs no server call, so Home is started and the skip flag is stored.
        activity.binding.textSkip.performClick();

        assertTrue(reachesHome(activity));
        assertTrue(new AppPreferences(activity).isSkip());
    }
}
