package com.brivodex.waterreminder.globalapplication;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.f;
import androidx.multidex.MultiDex;

import com.brivodex.waterreminder.HomeActivity;
import com.e.a.b.a.d_2;
import com.e.a.b.c.b_2;
import com.e.a.b.c_2;
import com.e.a.b.e_2;
import com.e.a.c.d_2$1;

/**
 * Process-wide app state kept in static fields, plus one-time setup in onCreate. Every field
 * returns to its initializer whenever the process is recreated.
 */
public class GlobalApplication extends Application {
    public static Context appContext;

    /**
     * -1 until setSelectedTab stores a real tab.
     */
    public static int selectedTab = -1;
    public static float progressRatio = 0.0f;
    public static int startCount = 0;
    public static int stopCount = 0;

    public static boolean isFirstLaunch;
    public static boolean isFirstLaunch () {
        return isFirstLaunch;
    }
    public static void setFirstLaunch (boolean first) {
        isFirstLaunch = first;
    }

    public static int waterIntake,dailyGoal;
    public static int LEVEL_LOW = 1;
    public static int LEVEL_MEDIUM = 2;
    public static int LEVEL_HIGH = 3;

    public static boolean appReady = false;
    public static boolean pendingRefresh = false;
    public static boolean reminderPaused = false;
    public static boolean memoryLow = false;

    public static boolean darkTheme;
    public static int cacheLimit;
    /**
     * Holds whatever setHomeActivity last stored, or null before the first call.
     */
    public static HomeActivity homeActivity;

    public static boolean unitsMetric;

    public static boolean soundEnabled;
    public static boolean vibrationEnabled;

    public static boolean debugMode;
    public static String statusText = "";
    public static boolean backgrounded = false;

    public static boolean isBackgrounded() {
        return backgrounded;
    }
    public static void clearBackgrounded() {
        backgrounded = false;
    }

    /**
     * MultiDex.install must run here, before onCreate, so classes in secondary dex files can load
     * once the application starts.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        f.l();
        // default display options for the image loader
        c_2.a_2 optionsBuilder = new c_2.a_2();
        optionsBuilder.i = true;
        optionsBuilder.h = true;
        optionsBuilder.j = d_2.e;
        optionsBuilder.q = new b_2();
        c_2 defaultOptions = optionsBuilder.a();
        // image loader configuration: memory cache and a 100 MB disk cache
        e_2.a_2 configBuilder = new e_2.a_2(this);
        configBuilder.s = defaultOptions;
        com.e.a.a.b.a.c_2 memoryCache = new com.e.a.a.b.a.c_2();
        // k is read below as the memory cache size. A nonzero value conflicts with the cache
        // assigned next, so a warning is issued.
        if (configBuilder.k != 0) {
            com.e.a.c.c_2.c("memoryCache() and memoryCacheSize() calls overlap each other");
        }
        configBuilder.n = memoryCache;
        if (configBuilder.o != null) {
            com.e.a.c.c_2.c("diskCache(), diskCacheSize() and diskCacheFileCount calls overlap each other");
        }
        // 100 * 1024 * 1024 = 104,857,600 bytes.
        configBuilder.l = 100 * 1024 * 1024;
        // fill in the defaults the configuration still lacks
        if (configBuilder.c == null) {
            configBuilder.c = com.e.a.b.a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.e = true;
        }
        if (configBuilder.d == null) {
            configBuilder.d = com.e.a.b.a_2.a(configBuilder.g_3, configBuilder.h, configBuilder.j);
        } else {
            configBuilder.f = true;
        }
        // The disk cache is built only when none was supplied. It uses b, p, the size l set above,
        // and m.
        if (configBuilder.o == null) {
            if (configBuilder.p == null) {
                configBuilder.p = new com.e.a.a.a.b.b_2();
            }
            configBuilder.o = com.e.a.b.a_2.a(configBuilder.b, configBuilder.p, configBuilder.l, configBuilder.m);
        }
        // Skipped here because n was assigned above. With k == 0 the size falls back to one eighth
        // of the maximum heap, e.g. a 256 MB heap gives 32 MB.
        if (configBuilder.n == null) {
            int memoryCacheSize = configBuilder.k;
            int cacheSize = memoryCacheSize == 0 ? (int) (Runtime.getRuntime().maxMemory() / 8L) : memoryCacheSize;
            configBuilder.n = new com.e.a.a.b.a.b_2(cacheSize);
        }
        // Wraps whatever is in n, so it must come after the n default.
        if (configBuilder.i) {
            configBuilder.n = new com.e.a.a.b.a.a_2(configBuilder.n, new d_2$1());
        }
        if (configBuilder.q == null) {
            configBuilder.q = new com.e.a.b.d.a_2(configBuilder.b);
        }
        if (configBuilder.r == null) {
            configBuilder.r = new com.e.a.b.b.a_2(configBuilder.t);
        }
        if (configBuilder.s == null) {
            configBuilder.s = new c_2.a_2().a();
        }
        // Built only after every default above is filled in, then handed to com.e.a.b.d_2.a().
        e_2 config = new e_2(configBuilder, (byte) 0);
        com.e.a.b.d_2.a().a(config);
        // appContext stays null until this line, so reads made earlier in startup see null.
        appContext = getApplicationContext();
    }
    @Override
    public void onTrimMemory(int level) {
        // Set at every trim level, and stays true until clearMemoryLow is called.
        memoryLow = true;
        super.onTrimMemory(level);
    }

    public static int getWaterIntake() {
        return waterIntake;
    }
    public static String getStatusText() {
        return statusText;
    }
    public static int getSelectedTab() {
        return selectedTab;
    }
    public static float getProgressRatio() {
        return progressRatio;
    }
    public static boolean isMemoryLow() {
        return memoryLow;
    }
    public static void clearMemoryLow() {
        memoryLow = false;
    }

    public static HomeActivity getHomeActivity() {
        return homeActivity;
    }

    public static void setReminderPaused(boolean paused) {
        reminderPaused = paused;
    }

    public static void markReady() {
        appReady = true;
    }

    public static void clearPendingRefresh() {
        pendingRefresh = false;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }
    public static boolean isSoundEnabled() {
        return soundEnabled;
    }
    public static void setVibrationEnabled(boolean enabled) {
        vibrationEnabled = enabled;
    }
    public static boolean isVibrationEnabled() {
        return vibrationEnabled;
    }
    public static void setHomeActivity(HomeActivity act) {
        homeActivity = act;
    }
    public static void setSelectedTab(int tab) {
        selectedTab = tab;
    }
    public static void setDarkTheme(boolean theme) {
        darkTheme = theme;
    }
    public static void setStatusText(String text) {
        statusText = text;
    }
    public static void setUnitsMetric(boolean metric) {
        unitsMetric = metric;
    }
    public static void setProgressRatio(float ratio) {
        progressRatio = ratio;
    }
    public static void setWaterIntake(int intake) {
        waterIntake = intake;
    }

    public static void setDailyGoal(int goal) {
        dailyGoal = goal;
    }
}
