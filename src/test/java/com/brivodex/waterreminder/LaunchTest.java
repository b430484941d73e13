/*
 * End-to-end launch tests that start SplashActivity the way the launcher does and follow its
 * routing. launch() grants permissions, builds the splash, advances three simulated seconds and
 * then builds whichever activity the splash asked to start, using that same intent. shoot()
 * renders each reached screen at 1080x1920 into target/start and appends its name to shown.txt.
 * Native graphics mode is what makes draw produce real pixels in the PNGs.
 */
package com.brivodex.waterreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brivodex.waterreminder.preferences.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher activity and lets it route. Each screen reached is drawn to
 * target/start/&lt;test&gt;-&lt;n&gt;-&lt;Activity&gt;.png and its name appended to target/start/shown.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void firstLaunchSeedsAchievementsAndRoutesToSignIn() throws Exception {
        Activity shown = launch("first");

        // A first launch seeds 15 achievement entries, and with neither skip nor login set it
        // routes to sign-in.
        assertEquals(15, new JSONArray(new AppPreferences(shown).getAchievementData()).length());
        assertEquals("com.brivodex.waterreminder.LoginActivity", shown.getClass().getName());
    }

    @Test
    public void launchWithSkipRoutesToHomeWithDrawerAndTabs() throws Exception {
        // Setting skip before launch makes the splash route to Home instead of sign-in.
        new AppPreferences(RuntimeEnvironment.getApplication()).setSkip(true);

        Activity shown = launch("skip");

        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.home_tab).getVisibility());
        // The drawer opens as an animation, so two one-second steps are shot as frames 2 and 3,
        // after frame 0 (splash) and frame 1 (Home).
        HomeActivity.menuButton.performClick();
        // the drawer slides in as frames are drawn
        for (int frame = 0; frame < 2; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shoot(shown, "skip-" + (2 + frame));
        }
        DrawerLayout drawer = shown.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(shown.findViewById(R.id.menu_scroll)));
    }

    /**
     * Launches SplashActivity as the launcher does, waits out its routing delays and opens the
     * activity it starts.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch(String run) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the splash is built so that its checks find them already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shoot(splash, run + "-0");
        // If the splash's delays outlast these three seconds, getNextStartedActivity returns null
        // and next.getComponent() throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The unchecked cast holds because the component named in the splash's intent is an
        // activity. Building it with the same intent passes on any extras.
        Class<? extends Activity> target = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(target, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shoot(shown, run + "-1");
        return shown;
    }

    private static void shoot(Activity activity, String name) throws Exception {
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly the bitmap size means the whole decor view is drawn
        // into the 1080x1920 image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the skip run's Home screen becomes skip-1-HomeActivity.png.
        String file = name + "-" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The writer is opened in append mode so every screen of every test in a run adds a line,
        // for example "first-1: com.brivodex.waterreminder.LoginActivity".
        try (FileWriter shown = new FileWriter(new File(dir, "shown.txt"), true)) {
            shown.write(name + ": " + activity.getClass().getName() + "\n");
        }
    }
}
