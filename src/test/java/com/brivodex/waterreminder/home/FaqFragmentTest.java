/*
 * Robolectric tests for the FAQ screen against a local CloudServer. The test points ApiClient at
 * the server through a system property, waits until the FAQ lands in HomeActivity.prefs, and reads
 * the first question. With the server stopped, it reopens the screen the same day and expects the
 * cached list to show with no new dialog. The @Before step stores the 15-entry trophy list the
 * home screen reads on start.
 */
package com.brivodex.waterreminder.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FaqFragmentTest {

    /** The 15 locked trophies the splash screen stores, which the home screen reads on start. */
    @Before
    public void lockTrophies() {
        StringQuad user = new StringQuad();
        // Builds "[{},{},...]" with fifteen empty objects, one per trophy.
        user.achievementData = "[" + String.join(",", Collections.nCopies(15, "{}")) + "]";
        new DbHelper(RuntimeEnvironment.getApplication()).saveUserSettings(user);
    }

    /** Opens the FAQ and lays the screen out; answers the first row's question. */
    private static String firstQuestion(HomeActivity home) {
        // Robolectric does not lay out the window on its own. Measuring and laying out the decor
        // view at 1080x1920 makes the RecyclerView create its rows; without it getChildAt(0) would
        // be null.
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        RecyclerView list = home.findViewById(R.id.recyclerview_faq);
        return ((TextView) list.getChildAt(0).findViewById(R.id.row_qus)).getText().toString();
    }

    @Test
    public void faqFromTheServerIsShownAndCachedThenReadFromTheCacheTheSameDay() throws Exception {
        // Port 0 lets the server pick a free port, which is then read back for the base URL.
        CloudServer server = new CloudServer(0);
        server.start();
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getPort());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        try {
            home.showScreen(HomeActivity.SCREEN_FAQ);
            // Polls up to 20 s, idling the main looper every 10 ms so the reply can be delivered,
            // until the FAQ text is saved in preferences.
            for (long end = System.currentTimeMillis() + 20000; HomeActivity.prefs.getFaqData().isEmpty()
                    && System.currentTimeMillis() < end; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // The server stops and the property is cleared before the second open, so that open
            // cannot reach the network.
            server.stop();
            System.clearProperty(ApiClient.BASE_URL_PROPERTY);
        }
        assertEquals("How is my daily goal worked out?", firstQuestion(home));

        // Opened again the same day with the server gone: the cache shows at once, and no
        // request (with its progress dialog) is made.
        int dialogs = ShadowDialog.getShownDialogs().size();
        home.showScreen(HomeActivity.SCREEN_FAQ);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Three cached entries are shown straight away.
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.recyclerview_faq)).getAdapter().getItemCount());
        assertEquals("How is my daily goal worked out?", firstQuestion(home));
    }
}
