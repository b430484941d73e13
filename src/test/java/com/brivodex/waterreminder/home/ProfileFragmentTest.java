/*
 * Checks that the profile screen inside the home activity saves names, passwords, weight and blood
 * group both to the stored preferences and, when signed in, to a local cloud server. Each
 * signed-in test first starts a real server, registers a user and stores the returned token, the
 * way the sign-in screen leaves things. Then it opens the profile screen, clicks through its views
 * and waits on toasts or preference values, since uploads finish off the main thread. The
 * locked-trophy row written before each test must exist before the home activity starts. Any
 * running server is stopped and its URL property cleared after each test.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.SubscriptionActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.LoginActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.preferences.AppPreferences;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Shared with the screens under test: they read and write the same preferences through the
     * application context, so values set here are what the screens see.
     */
    private final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    /**
     * Null in tests that never sign in; the teardown uses that to skip stopping a server.
     */
    private CloudServer server;

    /** The 15 locked trophies the splash screen stores, which the home screen reads on start. */
    @Before
    public void lockTrophies() {
        StringQuad user = new StringQuad();
        // Builds a JSON array of 15 empty objects, e.g. "[{},{},...,{}]", one per locked trophy.
        user.achievementData = "[" + String.join(",", Collections.nCopies(15, "{}")) + "]";
        new DbHelper(RuntimeEnvironment.getApplication()).saveUserSettings(user);
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Port 0 in signedIn gives each test its own free port, so the server and the base URL
            // property must be cleared together, or a later test would send to a dead port.
            server.stop();
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        }
    }


    /** Ann registers on the server from this device and is signed in, as the sign-in screen leaves her. */
    private void signedIn() throws Exception {
        // Port 0 lets the server pick a free port, which getPort then reports.
        server = new CloudServer(0);
        server.start();
        // Points every ApiClient created afterwards, including those inside the app's screens, at
        // this local server.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        // The registration uses this device's own ANDROID_ID, so later sign-ins from this device
        // match the registered device.
        String device = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        new ApiClient(RuntimeEnvironment.getApplication(), "").register(RuntimeEnvironment.getApplication(),
                "{\"loginid\":\"ann@example.com\",\"password\":\"secret1\",\"firstname\":\"Ann\",\"uniqueid\":\"" + device + "\"}",
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Header[] headers, String response) {
                        // The token only comes back in the x-authorization response header; if no
                        // such header arrives, the token stays empty and the await below times
                        // out.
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
        // The callback runs asynchronously, so the wait is needed before the login flags are set;
        // without it the screens would start with no token.
        await(() -> !prefs.getToken().isEmpty());
        // These three values are what a finished sign-in stores, so the home activity treats the
        // user as logged in.
        prefs.setEmailId("ann@example.com");
        prefs.setPassword("secret1");
        prefs.setLogin(true);
    }

    private static HomeActivity openProfile() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The screen switch is posted, so idling the main looper lets the profile fragment attach
        // before any view lookup.
        home.showScreen(HomeActivity.SCREEN_PROFILE);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void savedProfileGoesToTheServerAndComesBackWithTheNextSignIn() throws Exception {
        signedIn();
        HomeActivity home = openProfile();
        // The name row has to be opened first so that the name edit fields are shown before they
        // are filled.
        home.findViewById(R.id.ll_click_name).performClick();
        ((EditText) home.findViewById(R.id.edit_first_name)).setText("Anna");
        ((EditText) home.findViewById(R.id.edit_last_name)).setText("Lee");
        home.findViewById(R.id.ll_btn_save).performClick();
        await(() -> ShadowToast.shownToastCount() == 2); // "Saved" here, then once the server has it

        // Wipes the local names so that only a fresh sign-in can bring back "Anna" and "Lee" from
        // the server.
        prefs.setFirstName("User");
        prefs.setLastName("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_emailId)).setText("ann@example.com");
        login.findViewById(R.id.btn_next).performClick();
        // The password panel only appears after the server has answered the email step, so the
        // test waits for it.
        await(() -> login.findViewById(R.id.ll_login).getVisibility() == View.VISIBLE);
        ((EditText) login.findViewById(R.id.edit_login_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // Sign-in copies the server's profile into preferences asynchronously; the asserts below
        // run only once it has arrived.
        await(() -> prefs.getFirstName().equals("Anna"));

        assertEquals("Anna", prefs.getFirstName());
        assertEquals("Lee", prefs.getLastName());
    }

    @Test
    public void profileUploadThatFailsIsMarkedForALaterUpload() throws Exception {
        signedIn();
        HomeActivity home = openProfile();
        // Clears the pending-upload flag first, so the flag being set afterwards can only come
        // from the failed save.
        prefs.setAppSettingsCall(false);
        server.stop();                                          // the upload cannot reach the server
        home.findViewById(R.id.ll_click_name).performClick();
        ((EditText) home.findViewById(R.id.edit_first_name)).setText("Anna");
        ((EditText) home.findViewById(R.id.edit_last_name)).setText("Lee");
        home.findViewById(R.id.ll_btn_save).performClick();
        // Waits until the failed upload sets the flag; if it never does, the assert below fails
        // after the wait.
        await(prefs::isAppSettingsCall);

        assertTrue(prefs.isAppSettingsCall());
    }

    @Test
    public void wrongOldPasswordKeepsTheStoredOneAndShowsTheServerMessage() throws Exception {
        signedIn();
        HomeActivity home = openProfile();
        ((EditText) home.findViewById(R.id.edit_current_password)).setText("wrong11");
        ((EditText) home.findViewById(R.id.edit_new_password)).setText("newpass1");
        // Sends the wrong current password to the server; the toast text shown must be the
        // server's own message.
        home.findViewById(R.id.ll_btn_procced).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());
        // The stored password must stay the one from sign-in when the server refuses the change.
        assertEquals("secret1", prefs.getPassword());
    }

    @Test
    public void weightInLbsModeShowsAndSavesConverted() {
        // Weight is stored in kilograms; with the kg flag off the screen shows pounds, about 2.2
        // lb per kg: 70 × 2.2046 ≈ 154.3, shown as "154 LBS".
        prefs.setWeight(70);
        prefs.setKg(false);
        HomeActivity home = openProfile();
        assertEquals("154 LBS", ((TextView) home.findViewById(R.id.text_weight)).getText().toString());

        home.findViewById(R.id.ll_click_weight).performClick();
        ((EditText) home.findViewById(R.id.edit_weight)).setText("220");
        home.findViewById(R.id.ll_btn_save).performClick();
        // The 220 entered in pounds is stored back in kilograms: 220 ÷ 2.2046 ≈ 99.8, stored as
        // 100.
        assertEquals(100, prefs.getWeight());
    }

    @Test
    public void openingTheProfileKeepsTheStoredBloodGroup() {
        prefs.setBloodGroup("O+");
        openProfile();
        // Opening the screen must not overwrite a blood group that is already stored.
        assertEquals("O+", prefs.getBloodGroup());
    }
}
