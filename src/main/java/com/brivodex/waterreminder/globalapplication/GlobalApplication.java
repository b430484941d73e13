/*
 * Holds process-wide state in public static fields with plain getters and setters, and at process
 * start sets up MultiDex and the Universal Image Loader singleton. Any code in the process can
 * read and write these fields, and nothing synchronizes access. Static values last only as long as
 * the process, so every launch starts again from the defaults declared here. onTrimMemory raises
 * memoryLow, and the flag stays set until clearMemoryLow is called. appContext is null until
 * onCreate finishes, so static code that reads it earlier gets null.
 */
package com.brivodex.waterreminder.globalapplication;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.brivodex.waterreminder.HomeActivity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class GlobalApplication extends Application {
    /**
     * Assigned as the last step of onCreate, from getApplicationContext rather than this.
     */
    public static Context appContext;

    /**
     * Starts at -1 and keeps that value until setSelectedTab stores another.
     */
    public static int selectedTab = -1;
    public static float progressRatio = 0.0f;
    public static int startCount = 0;
    public static int stopCount = 0;

    /**
     * The field and the accessor below share one name, which Java allows because fields and
     * methods are looked up separately. The field defaults to false.
     */
    public static boolean isFirstLaunch;
    public static boolean isFirstLaunch () {
        return isFirstLaunch;
    }
    public static void setFirstLaunch (boolean first) {
        isFirstLaunch = first;
    }

    /**
     * Both default to 0 until their setters run.
     */
    public static int waterIntake,dailyGoal;
    /**
     * These are not final, so they are ordinary static ints that any code can reassign, not
     * compile-time constants.
     */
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
     * A strong static reference, so the activity stays reachable until setHomeActivity replaces it
     * or sets it to null.
     */
    public static HomeActivity homeActivity;

    public static boolean unitsMetric;

    public static boolean soundEnabled;
    public static boolean vibrationEnabled;

    public static boolean debugMode;
    /**
     * Starts as an empty string, so getStatusText returns a non-null value until setStatusText is
     * passed null.
     */
    public static String statusText = "";
    public static boolean backgrounded = false;

    public static boolean isBackgrounded() {
        return backgrounded;
    }
    public static void clearBackgrounded() {
        backgrounded = false;
    }

    /**
     * attachBaseContext runs before onCreate. MultiDex.install needs the base context attached by
     * super, and it has to run before classes from secondary dex files are loaded.
     */
    @Override protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets AppCompat inflate vector drawables that other drawable resources refer to on older
        // platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // default display options for the image loader
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.cacheInMemory(true);
        // EXACTLY scales each decoded image down to the exact target view size.
        optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        optionsBuilder.displayer(new SimpleBitmapDisplayer());
        DisplayImageOptions defaultOptions = optionsBuilder.build();
        // image loader configuration: memory cache and a 100 MB disk cache
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(this);
        configBuilder.defaultDisplayImageOptions(defaultOptions);
        // Keeps bitmaps through weak references, so the garbage collector can reclaim them under
        // memory pressure.
        WeakMemoryCache memoryCache = new WeakMemoryCache();
        configBuilder.memoryCache(memoryCache);
        configBuilder.diskCacheSize(100 * 1024 * 1024);
        // build() fills in the defaults the configuration still lacks, then the loader takes it.
        ImageLoaderConfiguration config = configBuilder.build();
        // The loader has to be initialised once before any display call. Application.onCreate runs
        // before any activity, which makes it the place to do this.
        ImageLoader.getInstance().init(config);
        // Set after the loader init, so appContext is still null while the configuration is being
        // built.
        appContext = getApplicationContext();
    }
    @Override
    public void onTrimMemory(int level) {
        // Set for every trim level, including the one sent when the UI is merely hidden, because
        // level is never checked.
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
    /**
     * Callers reset the flag themselves once they have reacted to it. Otherwise it stays true for
     * the rest of the process.
     */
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

    /**
     * True while an inner screen (a detail opened from a list) is shown, so Back returns to its
     * parent screen instead of Home.
     */
    public static boolean innerScreen = false;
    public static void setInnerScreen(boolean inner) {
        innerScreen = inner;
    }
}
