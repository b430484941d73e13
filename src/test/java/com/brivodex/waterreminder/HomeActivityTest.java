package com.brivodex.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.StringQuad;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.server.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void dailyConfigFromTheServerIsStored() throws Exception {
        CloudServer server = new CloudServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        try {
            start();
            for (long end = System.currentTimeMillis() + 20000; HomeActivity.prefs.getApiCallToday().isEmpty()
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("I drink enough water every day with Water Reminder.", HomeActivity.prefs.getShareMessage());
        } finally {
            server.stop();
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        }
    }
}
