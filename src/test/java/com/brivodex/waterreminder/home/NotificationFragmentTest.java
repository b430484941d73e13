/*
 * Robolectric tests for the messages screen. Each test points ApiClient at a local server through
 * a system property, opens HomeActivity on SCREEN_NOTIFICATION and polls the main looper until
 * rows or a toast arrive. It then checks the ListView's rows. The first test also sets the default
 * time zone to India so the UTC server times show in local time. The second uses a minimal JDK
 * HttpServer whose reply holds one good and one malformed date. Every test puts the property, the
 * server and the time zone back in finally.
 */
package com.brivodex.waterreminder.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.server.CloudServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    /** The 15 locked trophies the splash screen stores, which the home screen reads on start. */
    @Before
    public void lockTrophies() {
        // Fifteen empty JSON objects, one per trophy, saved as the user settings.
        StringQuad user = new StringQuad();
        user.achievementData = "[" + String.join(",", Collections.nCopies(15, "{}")) + "]";
        new DbHelper(RuntimeEnvironment.getApplication()).saveUserSettings(user);
    }

    @Test
    public void serverMessagesShowWithTheirLocalDateAndTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The original zone is kept and restored in finally; Asia/Kolkata is UTC+5:30 with no
        // daylight saving, so the expected times are fixed.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        CloudServer server = new CloudServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.showScreen(HomeActivity.SCREEN_NOTIFICATION);
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = home.findViewById(R.id.listViewNotification);
            // Polls up to 20 s, 10 ms apart, idling the main looper each time, until at least two
            // rows are in the adapter.
            for (long end = System.currentTimeMillis() + 20000; list.getAdapter().getCount() < 2
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }

            // newest first, each row with its message and its local time: 08:00 and 14:30 UTC
            // are 13:30 and 20:00 in India (UTC+5:30)
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Each row is built fresh from the adapter, so it is read without needing a
                // laid-out list.
                View row = list.getAdapter().getView(i, null, list);
                rows.add(((TextView) row.findViewById(R.id.txtNotification)).getText() + " | "
                        + ((TextView) row.findViewById(R.id.txtDate)).getText());
            }
            assertEquals(Arrays.asList(
                    "Hot afternoon: drink a little more than usual. | 05 Dec 2026 08:00 PM",
                    "Start the day with a glass of water. | 01 Dec 2026 01:30 PM"), rows);
        } finally {
            server.stop();
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aMalformedLaterDateStillShowsTheRowsReadBeforeIt() throws Exception {
        // Loopback address and port 0 give a free local port; the second argument 0 lets the
        // server use its default backlog.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/anotification", exchange -> {
            // The first item has a full "yyyy-MM-dd HH:mm:ss" date and the second only "2026-12",
            // which cannot be parsed the same way.
            byte[] body = ("{\"status\":true,\"message\":\"\",\"data\":[{\"createdAt\":\"2026-12-01 08:00:00\",\"message\":\"First\"},"
                    + "{\"createdAt\":\"2026-12\",\"message\":\"Second\"}]}").getBytes(StandardCharsets.UTF_8);
            // The content length is sent up front from the byte count, then the body is written
            // and the exchange closed.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.showScreen(HomeActivity.SCREEN_NOTIFICATION);
            // Waits up to 20 s for a toast, taken as the sign that the reply has been handled; the
            // extra idle then runs any list update posted after it.
            for (long end = System.currentTimeMillis() + 20000; ShadowToast.getLatestToast() == null
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();

            // Only the row read before the bad date is shown.
            assertEquals(1, ((ListView) home.findViewById(R.id.listViewNotification)).getCount());
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        }
    }
}
