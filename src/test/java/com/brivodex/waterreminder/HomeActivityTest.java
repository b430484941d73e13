package com.brivodex.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.utility.AppUtils;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.server.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static HomeActivity start() {
        // The trophy list the splash screen seeds before Home opens.
        StringQuad user = new StringQuad();
        StringBuilder trophies = new StringBuilder("[");
        for (int id = 1; id <= 15; id++) {
            trophies.append(id > 1 ? "," : "").append("{\"archiveID\":").append(id).append('}');
        }
        user.second = trophies.append(']').toString();
        new DbHelper(RuntimeEnvironment.getApplication()).saveUserSettings(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("isAlarm", false);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void dailyConfigFromTheServerIsStored() throws Exception {
        CloudServer server = new CloudServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        try {
            start();
            await(() -> !HomeActivity.prefs.getApiCallToday().isEmpty());
            assertEquals("I drink enough water every day with Water Reminder.", HomeActivity.prefs.getShareMessage());
        } finally {
            server.stop();
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        }
    }

    @Test
    public void eachLockedFeatureIsUnlockedByItsOwnVideo() {
        start();
        for (View gate : new View[]{HomeActivity.resetButton, HomeActivity.refillButton}) {
            gate.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_watchVideo).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());    // the loading dialog is gone
        }
        assertFalse(HomeActivity.isResetDue(AppUtils.styleTwo));
        assertFalse(HomeActivity.isResetDue(AppUtils.styleOne));
    }

    @Test
    public void faqAfterRemindersStartsFromAPlainToolbar() throws Exception {
        HomeActivity home = start();
        home.findViewById(R.id.menu_alert).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> !ShadowDialog.getLatestDialog().isShowing());    // the list has loaded
        home.findViewById(R.id.menu_faq).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("FAQ", HomeActivity.titleText.getText().toString());
        assertEquals(View.VISIBLE, HomeActivity.titleText.getVisibility());
        assertEquals(View.GONE, HomeActivity.addButton.getVisibility());
    }
}
