/*
 * Hosts every screen of the app. onCreate publishes itself and its views through static fields,
 * wires each drawer row and tab to showScreen, starts ads, billing, the optional alarm and the
 * daily config fetch, then opens the first screen. showScreen resets the toolbar, records the
 * screen number and swaps the fragment inside the one home_container. onBackPressed uses that
 * number together with GlobalApplication's levels to decide where to go. The static helpers are
 * called by the screens and need onCreate to have run first. The rewarded-video callbacks record
 * the day a feature was unlocked, and the sync methods send settings and daily logs to the server
 * for subscribers.
 */
package com.brivodex.waterreminder;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.log.AppLog;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.waterreminder.adapter.DatePagerAdapter;
import com.brivodex.waterreminder.ads.AdManager;
import com.brivodex.waterreminder.ads.RewardedAdHandler;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.home.AchievementFragment;
import com.brivodex.waterreminder.home.GraphFragment;
import com.brivodex.waterreminder.home.AlertSettingsFragment;
import com.brivodex.waterreminder.home.SettingsFragment;
import com.brivodex.waterreminder.home.FaqFragment;
import com.brivodex.waterreminder.home.HomeFragment;
import com.brivodex.waterreminder.home.NotificationFragment;
import com.brivodex.waterreminder.home.ProfileFragment;
import com.brivodex.waterreminder.home.SetMyWaterFragment;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.gson.Gson;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;

import cz.msebera.android.httpclient.Header;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host screen: toolbar, navigation drawer, bottom tab bar and the container each screen's
 * fragment is shown in. The screens reach its views and shared objects through the static fields
 * below; several fields name the same view, as the screens call it by different names.
 */
public class HomeActivity extends AppCompatActivity implements RewardedAdHandler {

    public static final String TAG = "HomeActivity";

    // Screens, as the drawer, the tabs and navigateTo name them (3 opens the Achievement screen).
    public static final int SCREEN_HOME = 0;
    /**
     * These numbers index SCREEN_TITLES, so they must stay 0-9 in the same order as that array.
     */
    public static final int SCREEN_CALENDAR = 1;
    public static final int SCREEN_SET_MY_WATER = 2;
    public static final int SCREEN_ACHIEVEMENT = 3;
    public static final int SCREEN_PROFILE = 4;
    public static final int SCREEN_ALERT = 5;
    public static final int SCREEN_FAQ = 6;
    public static final int SCREEN_NOTIFICATION = 7;
    public static final int SCREEN_ABOUT = 8;
    public static final int SCREEN_SETTINGS = 9;
    // Each screen's drawer label, the title its toolbar starts from.
    static final int[] SCREEN_TITLES = {R.string.txt_home, R.string.txtCalender, R.string.txt_set_my_water, R.string.txtAchievement,
            R.string.profile, R.string.txt_Alert, R.string.txt_faq, R.string.txt_notification, R.string.txt_about, R.string.txt_settings};

    /**
     * This is set in onCreate to the newest instance. The static helpers reach resources and
     * apiClient through it, so they must not run before onCreate.
     */
    public static Activity activity;
    /**
     * This is created in onCreate. Every static method below reads it.
     */
    public static AppPreferences prefs;
    public static AdManager adManager;
    // Null until AdManager reports a loaded rewarded video; set again to null once it is used.
    public static RewardedVideoAd rewardedAd;
    // AppUtils.styleOne..styleFour: which locked feature the next rewarded video unlocks.
    public static int rewardType;
    // The screen waiting for the rewarded video's outcome.
    public static ValueListener valueListener;

    // Set from the "isAlarm" extra: the alarm sound and vibration run until the bottle is tapped.
    public static boolean isAlarmLaunch;
    /**
     * startAlarm sets this, and onDestroy releases and clears it. It stays null if
     * MediaPlayer.create could not load the sound.
     */
    public static MediaPlayer mediaPlayer;
    public static Vibrator vibrator;

    // Top bar. Names on one line are the same view.
    public static View toolbarLayout, titleBar;
    public static View toolbarLeft, toolbarRight;
    public static ImageView menuButton, toolbarMenuIcon, menuIcon, menuLayout;
    public static ImageView backButton, backIcon, toolbarBackIcon, backHeader;
    public static TextView titleText, titleLabel, headerTitle, toolbarTitle;
    public static ImageView titleLogo, logoImage;
    public static ImageView settingButton, settingsButton, toolbarSettingsIcon, toolbarIcon;
    public static ImageView shareButton, shareIcon, toolbarShareIcon, headerShareButton;
    public static ImageView graphButton;
    public static ImageView calendarButton, toolbarHistoryIcon, searchIcon;
    public static View addButton, addIcon, toolbarAddIcon, headerAddButton;
    public static ImageView addButtonIcon;
    public static ImageView editButton, editIcon, headerEditButton;
    public static ImageView saveButton, doneIcon;
    public static View refillButton;
    public static ImageView refillIcon, refillIconView;
    public static View resetButton;
    public static ImageView resetIcon, resetIconView;
    public static ImageView tourButton, headerSyncButton, headerInfoButton, toolbarActionIcon;
    public static View statusLayout, goalLayout;

    // Content.
    public static View mainLayout;
    public static View homeContainer, homeScreen;
    public static View overlayView, bannerAdLayout;
    // The drawer's menu list.
    public static ScrollView scrollView, contentScrollView, menuScrollView;

    // Bottom bar: the tab row, the slide indicator under the selected tab and the four tabs.
    public static View bottomBar, tabBar, centerIcon;
    /**
     * All three names refer to the menu_indicator view, the slide indicator that onCreate sizes.
     */
    public static View contentLayout, menuIndicator, menuSelector;
    /**
     * This is the home_tab view, the Home entry of the bottom bar.
     */
    public static View headerLayout;
    public static ImageView homeIcon;
    public static TextView homeLabel;
    public static View historyTab;
    public static ImageView historyIcon;
    public static TextView historyLabel;
    public static View achievementTab;
    public static ImageView achievementIcon;
    public static TextView achievementLabel;
    public static View tabProfileItem;
    public static ImageView tabProfileIcon;
    public static TextView tabProfileText;
    public static View alertTab;
    public static ImageView alertTabIcon;
    public static TextView alertTabLabel;

    // Drawer rows: icon, label and row.
    public static ImageView settingIcon;
    public static TextView settingLabel;
    /**
     * The Home drawer row (menu_home).
     */
    public static View selectionBar;
    public static ImageView calendarMenuIcon;
    public static TextView calendarMenuText;
    public static View calendarMenuItem;
    /**
     * The Achievement drawer row's icon and label.
     */
    public static ImageView tabIcon;
    public static TextView tabLabel;
    /**
     * The Achievement drawer row (menu_achievement).
     */
    public static View tabBackground;
    public static ImageView drawerProfileIcon;
    public static TextView drawerProfileText;
    public static View drawerProfileItem;
    public static ImageView setMyWaterMenuIcon;
    public static TextView setMyWaterMenuText;
    public static View setMyWaterMenuItem;
    public static ImageView alertMenuIcon;
    public static TextView alertMenuText;
    public static View alertMenuLayout;
    public static ImageView faqMenuIcon;
    public static TextView faqMenuText;
    public static View faqMenuLayout;
    public static ImageView notificationIcon;
    public static TextView notificationLabel;
    /**
     * The Notification drawer row (menu_notification).
     */
    public static View selectionBackground;
    public static ImageView aboutIcon;
    public static TextView aboutLabel;
    /**
     * The About drawer row (menu_about).
     */
    public static View menuSelection;

    // One unit is 3.125% of the screen width, as the screens size their views.
    static int unit;

    BillingClient billingClient;
    DateFormat dateFormat;
    /**
     * This is built in onCreate with the token stored in prefs. The static updateUserData reaches
     * it through activity.
     */
    ApiClient apiClient;
    DrawerLayout drawerLayout;
    DbHelper dbHelper;
    int screenWidth, screenHeight;
    /**
     * This is -1 until the first showScreen call. onBackPressed compares it with SCREEN_HOME.
     */
    int currentScreen = -1;

    /**
     * The update dialog's views.
     */
    static final class UpdateDialogViews {
        /**
         * The update dialog's listener receives this group of views as a whole.
         */
        TextView okText;
        TextView skipText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, which looks up every view in it.
        setContentView(R.layout.activity_home);
        // The static fields are filled first, because the fragments and helpers started below read
        // them.
        activity = this;
        GlobalApplication.setHomeActivity(this);
        prefs = new AppPreferences(this);
        dbHelper = new DbHelper(this);
        // prefs must exist before this line, because the client is built with the stored token.
        apiClient = new ApiClient(this, prefs.getToken());
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // For example, a 720 px wide screen gives 720 * 3.125 / 100 = 22.5, which the int cast
        // truncates to 22.
        unit = (int) (screenWidth * 3.125 / 100);

        // The listeners below use the view fields, so those fields must be bound first.
        findViews();

        drawerLayout.addDrawerListener(new DrawerToggle(this, this, drawerLayout));
        menuButton.setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        backButton.setOnClickListener(v -> onBackPressed());
        shareButton.setOnClickListener(v -> showShareDialog());
        graphButton.setOnClickListener(v -> showGraph());
        addButton.setOnClickListener(v -> showAddReminderDialog());
        // Drawer rows and bottom tabs that lead to the same screen share its number. For example,
        // the Calendar drawer row and the history tab both open SCREEN_CALENDAR.
        showOnClick(settingButton, SCREEN_SETTINGS);
        // The drawer's Settings row has no field of its own and is looked up directly.
        showOnClick(findViewById(R.id.menu_settings), SCREEN_SETTINGS);
        showOnClick(selectionBar, SCREEN_HOME);
        showOnClick(calendarMenuItem, SCREEN_CALENDAR);
        showOnClick(tabBackground, SCREEN_ACHIEVEMENT);
        showOnClick(drawerProfileItem, SCREEN_PROFILE);
        showOnClick(setMyWaterMenuItem, SCREEN_SET_MY_WATER);
        showOnClick(alertMenuLayout, SCREEN_ALERT);
        showOnClick(faqMenuLayout, SCREEN_FAQ);
        showOnClick(selectionBackground, SCREEN_NOTIFICATION);
        showOnClick(menuSelection, SCREEN_ABOUT);
        showOnClick(headerLayout, SCREEN_HOME);
        showOnClick(historyTab, SCREEN_CALENDAR);
        showOnClick(achievementTab, SCREEN_ACHIEVEMENT);
        showOnClick(tabProfileItem, SCREEN_PROFILE);
        showOnClick(alertTab, SCREEN_ALERT);

        // The slide indicator is one tab wide; the screens move it by 145/720 of the width per tab.
        menuIndicator.getLayoutParams().width = screenWidth * 145 / 720;

        adManager = new AdManager(this);
        // The listener is set before loading starts, so the load result reaches this activity's
        // RewardedAdHandler methods.
        adManager.rewardListener = this;
        adManager.loadRewardedAd();

        // Play answers with this app's purchases; the listener reconciles them with the local flag.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener(new BillingPurchaseListener(this)).build();
        // The connection is set up asynchronously. Its listener is called once the client is ready
        // or has failed.
        billingClient.startConnection(new SubscriptionQueryListener(this));

        isAlarmLaunch = getIntent().getBooleanExtra("isAlarm", false);
        // Only an alarm launch plays sound. The extra defaults to false on a normal start.
        if (isAlarmLaunch) {
            startAlarm();
        }

        // The remote config is fetched once a day.
        String today = AppUtils.reformatDate(Calendar.getInstance().getTime().toString(), getResources().getString(R.string.currentDateFormat), "yyyy-MM-dd");
        // The stored stamp is compared with today in yyyy-MM-dd. Any other value causes the fetch.
        if (!prefs.getApiCallToday().equals(today)) {
            apiClient.getKeywordData(this, new SyncResponseCallback(this));
        }

        // Splash ended the session (server code 5000): the user is told once.
        if (SplashActivity.sessionExpired) {
            // The flag is cleared before the toast, so the message appears only once.
            SplashActivity.sessionExpired = false;
            Toast.makeText(this, "Your session has expired. Please sign in again.", Toast.LENGTH_LONG).show();
        }

        // A first-time user is led to Set My Water; everyone else starts on Home.
        showScreen(prefs.isTakeTourSetMyWater() ? SCREEN_SET_MY_WATER : SCREEN_HOME);
    }

    /**
     * Binds every static view field. The names chained on one assignment share a single view, so
     * changing that id changes all of them together.
     */
    private void findViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        mainLayout = findViewById(R.id.main_layout);

        toolbarLayout = titleBar = findViewById(R.id.toolbar_layout);
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarRight = findViewById(R.id.toolbar_right);
        menuButton = toolbarMenuIcon = menuIcon = menuLayout = findViewById(R.id.menu_button);
        backButton = backIcon = toolbarBackIcon = backHeader = findViewById(R.id.back_button);
        titleText = titleLabel = headerTitle = toolbarTitle = findViewById(R.id.title_text);
        titleLogo = logoImage = findViewById(R.id.title_logo);
        settingButton = settingsButton = toolbarSettingsIcon = toolbarIcon = findViewById(R.id.setting_button);
        shareButton = shareIcon = toolbarShareIcon = headerShareButton = findViewById(R.id.share_button);
        graphButton = findViewById(R.id.graph_button);
        calendarButton = toolbarHistoryIcon = searchIcon = findViewById(R.id.calendar_button);
        addButton = addIcon = toolbarAddIcon = headerAddButton = findViewById(R.id.add_button);
        addButtonIcon = findViewById(R.id.add_button_icon);
        editButton = editIcon = headerEditButton = findViewById(R.id.edit_button);
        saveButton = doneIcon = findViewById(R.id.save_button);
        refillButton = findViewById(R.id.refill_button);
        refillIcon = refillIconView = findViewById(R.id.refill_icon);
        resetButton = findViewById(R.id.reset_button);
        resetIcon = resetIconView = findViewById(R.id.reset_icon);
        tourButton = findViewById(R.id.tour_button);
        headerSyncButton = findViewById(R.id.sync_button);
        headerInfoButton = findViewById(R.id.info_button);
        toolbarActionIcon = findViewById(R.id.action_icon);
        statusLayout = findViewById(R.id.status_layout);
        goalLayout = findViewById(R.id.goal_layout);

        homeContainer = homeScreen = findViewById(R.id.home_container);
        overlayView = findViewById(R.id.overlay_view);
        bannerAdLayout = findViewById(R.id.banner_ad_layout);
        // All three names refer to the drawer's menu_scroll view.
        scrollView = contentScrollView = menuScrollView = findViewById(R.id.menu_scroll);

        bottomBar = findViewById(R.id.bottom_bar);
        tabBar = findViewById(R.id.tab_bar);
        centerIcon = findViewById(R.id.center_icon);
        contentLayout = menuIndicator = menuSelector = findViewById(R.id.menu_indicator);
        headerLayout = findViewById(R.id.home_tab);
        homeIcon = findViewById(R.id.home_icon);
        homeLabel = findViewById(R.id.home_label);
        historyTab = findViewById(R.id.history_tab);
        historyIcon = findViewById(R.id.history_icon);
        historyLabel = findViewById(R.id.history_label);
        achievementTab = findViewById(R.id.achievement_tab);
        achievementIcon = findViewById(R.id.achievement_icon);
        achievementLabel = findViewById(R.id.achievement_label);
        tabProfileItem = findViewById(R.id.profile_tab);
        tabProfileIcon = findViewById(R.id.tab_profile_icon);
        tabProfileText = findViewById(R.id.tab_profile_text);
        alertTab = findViewById(R.id.alert_tab);
        alertTabIcon = findViewById(R.id.alert_tab_icon);
        alertTabLabel = findViewById(R.id.alert_tab_label);

        // The drawer row fields do not follow their ids. The id tells which screen each row
        // belongs to.
        selectionBar = findViewById(R.id.menu_home);
        settingIcon = findViewById(R.id.menu_home_icon);
        settingLabel = findViewById(R.id.menu_home_text);
        calendarMenuItem = findViewById(R.id.menu_calendar);
        calendarMenuIcon = findViewById(R.id.menu_calendar_icon);
        calendarMenuText = findViewById(R.id.menu_calendar_text);
        tabBackground = findViewById(R.id.menu_achievement);
        tabIcon = findViewById(R.id.menu_achievement_icon);
        tabLabel = findViewById(R.id.menu_achievement_text);
        drawerProfileItem = findViewById(R.id.menu_profile);
        drawerProfileIcon = findViewById(R.id.menu_profile_icon);
        drawerProfileText = findViewById(R.id.menu_profile_text);
        setMyWaterMenuItem = findViewById(R.id.menu_set_my_water);
        setMyWaterMenuIcon = findViewById(R.id.menu_set_my_water_icon);
        setMyWaterMenuText = findViewById(R.id.menu_set_my_water_text);
        alertMenuLayout = findViewById(R.id.menu_alert);
        alertMenuIcon = findViewById(R.id.menu_alert_icon);
        alertMenuText = findViewById(R.id.menu_alert_text);
        faqMenuLayout = findViewById(R.id.menu_faq);
        faqMenuIcon = findViewById(R.id.menu_faq_icon);
        faqMenuText = findViewById(R.id.menu_faq_text);
        selectionBackground = findViewById(R.id.menu_notification);
        notificationIcon = findViewById(R.id.menu_notification_icon);
        notificationLabel = findViewById(R.id.menu_notification_text);
        menuSelection = findViewById(R.id.menu_about);
        aboutIcon = findViewById(R.id.menu_about_icon);
        aboutLabel = findViewById(R.id.menu_about_text);
    }

    /**
     * The screen number is fixed when the listener is made, so each view always opens the same
     * screen.
     */
    private void showOnClick(View view, final int screen) {
        view.setOnClickListener(v -> showScreen(screen));
    }

    /**
     * Opens a screen from the drawer, the tabs or navigateTo. Each screen's fragment styles the
     * bars and highlights its own drawer row and tab when it starts.
     */
    public void showScreen(int screen) {
        // The drawer is closed first, so a drawer click always leaves it shut.
        drawerLayout.closeDrawer(GravityCompat.START);
        GlobalApplication.setInnerScreen(false);
        // The inner-screen flag and the water-intake level are cleared. From here on, Back is
        // decided by currentScreen unless a screen sets them again.
        GlobalApplication.setWaterIntake(0);
        // Row edits on the reminder list are kept in memory until the list is left, however it
        // was opened (Set My Water opens it too).
        if (getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof AlertSettingsFragment) {
            // saveAlerts runs while the old fragment is still in the container, before replace
            // discards its in-memory edits.
            AlertSettingsFragment.saveAlerts();
        }
        currentScreen = screen;
        // Every screen starts from a plain toolbar (its title and the menu button) and styles it.
        for (View button : new View[]{backButton, titleLogo, settingButton, shareButton, graphButton, calendarButton, addButton, editButton,
                saveButton, refillButton, resetButton, tourButton, headerSyncButton, headerInfoButton, toolbarActionIcon}) {
            // Every optional toolbar button is hidden first. The new screen's fragment shows only
            // the buttons it needs.
            button.setVisibility(View.GONE);
        }
        menuButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        // screen must be 0-9, because it indexes SCREEN_TITLES before the switch runs.
        titleText.setText(SCREEN_TITLES[screen]);
        Fragment fragment;
        switch (screen) {
            case SCREEN_HOME:
                fragment = HomeFragment.newInstance(screenWidth, screenHeight, AppUtils.getLightTypeface(this), AppUtils.getRegularTypeface(this), AppUtils.getBoldTypeface(this), AppUtils.getSemiboldTypeface(this));
                break;
            case SCREEN_CALENDAR:
                fragment = new CalendarFragment();
                break;
            case SCREEN_SET_MY_WATER:
                fragment = new SetMyWaterFragment();
                break;
            case SCREEN_ACHIEVEMENT:
                fragment = new AchievementFragment();
                break;
            case SCREEN_PROFILE:
                fragment = new ProfileFragment();
                break;
            case SCREEN_ALERT:
                fragment = new AlertSettingsFragment();
                break;
            case SCREEN_FAQ:
                // Each newInstance takes its typefaces in its own order, which differs between
                // Home, FAQ and Settings.
                fragment = FaqFragment.newInstance(screenWidth, screenHeight, AppUtils.getRegularTypeface(this), AppUtils.getBoldTypeface(this), AppUtils.getLightTypeface(this), AppUtils.getSemiboldTypeface(this));
                break;
            case SCREEN_NOTIFICATION:
                fragment = new NotificationFragment();
                break;
            case SCREEN_SETTINGS:
                fragment = SettingsFragment.newInstance(screenWidth, screenHeight, AppUtils.getRegularTypeface(this), AppUtils.getBoldTypeface(this), AppUtils.getSemiboldTypeface(this), AppUtils.getLightTypeface(this));
                break;
            case SCREEN_ABOUT:
            default:
                fragment = AboutUsFragment.newInstance(screenWidth, screenHeight);
                break;
        }
        // commitAllowingStateLoss lets the swap happen even after the activity's state is saved,
        // for example from a late callback, without throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Opens a screen by number (3: Achievement, from the unlock popup).
     */
    public void navigateTo(int screen) {
        showScreen(screen);
    }

    @Override
    public void onBackPressed() {
        // The checks run in order: an open drawer, then the GlobalApplication levels set by inner
        // screens, then any screen other than Home.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (GlobalApplication.innerScreen || GlobalApplication.getWaterIntake() == GlobalApplication.LEVEL_MEDIUM) {
            // achievement detail returns to the achievement list
            showScreen(SCREEN_ACHIEVEMENT);
        } else if (GlobalApplication.getWaterIntake() == GlobalApplication.LEVEL_LOW) {
            // a day's detail returns to the calendar
            showScreen(SCREEN_CALENDAR);
        } else if (GlobalApplication.getWaterIntake() == GlobalApplication.LEVEL_HIGH || currentScreen != SCREEN_HOME) {
            showScreen(SCREEN_HOME);
        } else {
            // Only Home with no level set reaches the default, which leaves the activity.
            super.onBackPressed();
        }
    }

    private void startAlarm() {
        // MediaPlayer.create returns null when the sound cannot be prepared, hence the check
        // below.
        mediaPlayer = MediaPlayer.create(this, Settings.System.DEFAULT_NOTIFICATION_URI);
        if (mediaPlayer != null) {
            // Looping keeps the sound playing until the player is released.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            // The pattern waits 0 ms, vibrates 500 ms and pauses 500 ms. Repeat index 0 loops it
            // from the start until cancel().
            vibrator.vibrate(new long[]{0, 500, 500}, 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The static player is released here so it does not keep sounding after the activity is
        // gone, then nulled so later null checks see that it is gone.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }

    // Drawer rows back to unselected: grey icon, black label, no background.
    public static void resetMenuColors() {
        // Needs activity and the drawer fields set, so it can only run after onCreate.
        resetMenuIcons();
        resetMenuTexts();
        resetMenuBackgrounds();
    }

    /**
     * Delegates to resetMenuIconColors.
     */
    public static void resetMenuIcons() {
        resetMenuIconColors();
    }

    public static void resetMenuIconColors() {
        int gray = activity.getResources().getColor(R.color.color_gray);
        // The three reset methods list the nine drawer rows in the same order: icon, label, then
        // row.
        for (ImageView icon : new ImageView[]{settingIcon, calendarMenuIcon, tabIcon, drawerProfileIcon, setMyWaterMenuIcon, alertMenuIcon, faqMenuIcon, notificationIcon, aboutIcon}) {
            // SRC_ATOP tints only the icon's opaque pixels grey and keeps its shape.
            icon.setColorFilter(gray, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void resetMenuTexts() {
        int black = activity.getResources().getColor(R.color.color_black);
        for (TextView label : new TextView[]{settingLabel, calendarMenuText, tabLabel, drawerProfileText, setMyWaterMenuText, alertMenuText, faqMenuText, notificationLabel, aboutLabel}) {
            label.setTextColor(black);
        }
    }

    public static void resetMenuBackgrounds() {
        int none = activity.getResources().getColor(R.color.transparent);
        for (View row : new View[]{selectionBar, calendarMenuItem, tabBackground, drawerProfileItem, setMyWaterMenuItem, alertMenuLayout, faqMenuLayout, selectionBackground, menuSelection}) {
            row.setBackgroundColor(none);
        }
    }

    // Tabs back to unselected: 4-unit grey icons and grey labels.
    public static void resetBottomBarIcons() {
        int gray = activity.getResources().getColor(R.color.color_gray);
        for (ImageView icon : new ImageView[]{homeIcon, historyIcon, achievementIcon, tabProfileIcon, alertTabIcon}) {
            // With a unit of 22 px, each icon becomes 88 x 88 px.
            icon.getLayoutParams().width = unit * 4;
            icon.getLayoutParams().height = unit * 4;
            icon.setColorFilter(gray, PorterDuff.Mode.SRC_ATOP);
            // The layout params were changed in place, so requestLayout is needed for the new size
            // to take effect.
            icon.requestLayout();
        }
        for (TextView label : new TextView[]{homeLabel, historyLabel, achievementLabel, tabProfileText, alertTabLabel}) {
            label.setTextColor(gray);
        }
    }

    /**
     * Delegates to resetBottomBarIcons.
     */
    public static void resetMenuSizes() {
        resetBottomBarIcons();
    }

    // Tabs back to their unselected padding; the selected tab is padded by its screen.
    public static void resetMenuPadding() {
        for (View tab : new View[]{headerLayout, historyTab, achievementTab, tabProfileItem, alertTab}) {
            // With a unit of 22 px, this is 22 px at the top and 11 px at the bottom.
            tab.setPadding(0, unit, 0, unit / 2);
        }
    }

    /**
     * True while the feature that a rewarded video unlocks for the day is still locked: no
     * subscription and no video watched today for that feature.
     */
    public static boolean isResetDue(int rewardType) {
        // loadAd stores its date with the same English yyyy-MM-dd pattern, so a video watched
        // today gives an exact match. By the next day the match fails and the feature locks again.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        // A key that was never written returns the default, so it counts as not watched today.
        return !prefs.isSubscriptionActive() && !prefs.prefs.getString(watchDateKey(rewardType), "").equals(today);
    }

    private static String watchDateKey(int rewardType) {
        // This maps a reward type to the preference key that stores its watch date. Any value
        // other than styleOne to styleThree, styleFour included, uses the undo-water key.
        if (rewardType == AppUtils.styleOne) {
            return prefs.resetBottleVideoWatchDate;
        } else if (rewardType == AppUtils.styleTwo) {
            return prefs.resetLogVideoWatchDate;
        } else if (rewardType == AppUtils.styleThree) {
            return prefs.historyEditVideoWatchDate;
        }
        return prefs.undoWaterVideoWatchDate;
    }

    // RewardedAdHandler: AdManager's rewarded-video events.

    @Override
    public void setRewardListener(RewardedVideoAd rewardListener) {
        // loaded: it plays at once when a locked feature is waiting for it
        rewardedAd = rewardListener;
        // Either flag means a user asked for a locked feature before the video had loaded, so the
        // video is shown as soon as it arrives.
        if (HomeFragment.videoLoading || DatePagerAdapter.videoRequested) {
            rewardedAd.show();
        }
    }

    @Override
    public void showAd() {
        // failed to load
        rewardedAd = null;
        // The waiting screen is told through onReset so it can leave its waiting state.
        if (valueListener != null) {
            valueListener.onReset();
        }
    }

    @Override
    public void destroyAd() {
        // closed
        rewardedAd = null;
    }

    @Override
    public void loadAd() {
        // watched to the end: the feature is unlocked for today
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        // commit writes synchronously, so isResetDue already sees today's date when onSelect runs.
        prefs.editor.putString(watchDateKey(rewardType), today).commit();
        rewardedAd = null;
        if (valueListener != null) {
            valueListener.onSelect(rewardType);
        }
        // the next locked feature gets its own video
        adManager.loadRewardedAd();
    }

    /**
     * Applies the daily remote config (from SyncResponseCallback): each key of its "data" object
     * (or of the top level) is stored under the same preference name, then the update dialog is
     * shown when a newer version is out.
     */
    public static void applyKeywordConfig(String configJson) {
        try {
            // A body that is not JSON throws here and goes to the catch, so nothing is committed
            // and no dialog is shown.
            JSONObject root = new JSONObject(configJson);
            // Keys are read from "data" when it is an object, otherwise from the top level.
            // {"data":{"k":1}} and {"k":1} both store the int 1 under k.
            JSONObject data = root.optJSONObject("data") != null ? root.optJSONObject("data") : root;
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = data.get(key);
                // Only Integer and Boolean keep their type. Longs, doubles, strings and arrays are
                // stored as text, so 2.5 is stored as "2.5". Nested objects and JSON null are
                // skipped.
                if (value instanceof Integer) {
                    prefs.editor.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    prefs.editor.putBoolean(key, (Boolean) value);
                } else if (!(value instanceof JSONObject) && value != JSONObject.NULL) {
                    prefs.editor.putString(key, String.valueOf(value));
                }
            }
            // All keys are written in one commit, after the loop.
            prefs.editor.commit();
        } catch (JSONException | NullPointerException e) {
            AppLog.logError(TAG, "config --> " + e.getMessage());
            return;
        }
        // The dialog is shown only on a live HomeActivity, because the static activity may be
        // finishing or of another type.
        if (activity instanceof HomeActivity && !activity.isFinishing()) {
            ((HomeActivity) activity).showUpdateDialog();
        }
    }

    /**
     * Returns without a dialog when the latest version is not newer than the installed one, or
     * when a soft update targets the version the user skipped. For example, installed 10, latest
     * 12 and skipped 12 shows nothing, but with the hard flag set to 1 the dialog still appears.
     */
    void showUpdateDialog() {
        int versionCode;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Without package info the installed version is unknown, so no dialog is shown.
            return;
        }
        int latest = prefs.getAndroidCurrentVersion();
        boolean hardUpdate = prefs.getAndroidHardUpdate() == 1;
        if (latest <= versionCode || (!hardUpdate && latest == prefs.prefs.getInt(prefs.androidSkipVersion, 0))) {
            return;
        }
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.update_dialog);
        UpdateDialogViews views = new UpdateDialogViews();
        views.okText = dialog.findViewById(R.id.txt_ok);
        views.skipText = dialog.findViewById(R.id.txt_skip);
        // A hard update cannot be skipped or dismissed.
        views.okText.setText(hardUpdate ? "UPDATE NOW" : "UPDATE");
        views.skipText.setVisibility(hardUpdate ? View.GONE : View.VISIBLE);
        dialog.setCancelable(!hardUpdate);
        views.okText.setOnClickListener(new UpdateClickListener(this, views));
        views.skipText.setOnClickListener(new ResetClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Each of the four share targets and the cancel row gets a listener that holds the dialog, so
     * it can close it.
     */
    void showShareDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.share_dialog);
        dialog.findViewById(R.id.txt_share_facebook).setOnClickListener(new ShareFacebookClickListener(this, dialog));
        dialog.findViewById(R.id.txt_share_twitter).setOnClickListener(new ShareTwitterClickListener(this, dialog));
        dialog.findViewById(R.id.txt_share_whatsapp).setOnClickListener(new ShareWhatsappClickListener(this, dialog));
        dialog.findViewById(R.id.txt_share_more).setOnClickListener(new ShareChooserClickListener(this, dialog));
        dialog.findViewById(R.id.txt_share_cancel).setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    /**
     * The graph button of the Calendar and day-detail screens: the statistics chart, from which
     * Back returns to the Calendar.
     */
    void showGraph() {
        // This bypasses showScreen, so the toolbar stays as the calling screen left it and
        // currentScreen does not change.
        GlobalApplication.setWaterIntake(GlobalApplication.LEVEL_LOW);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, GraphFragment.newInstance(screenWidth, screenHeight,
                AppUtils.getRegularTypeface(this), AppUtils.getBoldTypeface(this), AppUtils.getItalicTypeface(this), AppUtils.getSemiboldTypeface(this))).commitAllowingStateLoss();
    }

    /**
     * The add button of the Alert screen: a time picker; the chosen time becomes a new reminder.
     */
    void showAddReminderDialog() {
        Calendar now = Calendar.getInstance();
        // false asks for the 12-hour picker. The callback receives hourOfDay as 0-23 either way.
        TimePickerDialog dialog = new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            Calendar time = Calendar.getInstance();
            time.set(Calendar.HOUR_OF_DAY, hourOfDay);
            time.set(Calendar.MINUTE, minute);
            // Calendar.AM_PM is 1 for PM.
            String amPm = time.get(Calendar.AM_PM) == 1 ? "PM" : "AM";
            // Stored 12-hour (1-12), as the list and the reminder tick read it; a time already
            // in the list is not added twice.
            int hour = time.get(Calendar.HOUR) == 0 ? 12 : time.get(Calendar.HOUR);
            if (dbHelper.hasNotificationAt(hour, minute, amPm)) {
                return;
            }
            // The database row is written before the in-memory list, so a duplicate check on the
            // next pick sees it.
            dbHelper.insertNotification(new ReminderEntry(true, hour, amPm, minute));
            AlertSettingsFragment.alertItems.add(new ReminderEntry(new SimpleDateFormat("hh:mm", Locale.ENGLISH).format(time.getTime()),
                    amPm, hour, minute, amPm));
            // The list is sorted again after each add, so the new time takes its place among the
            // others.
            Collections.sort(AlertSettingsFragment.alertItems, new ReminderComparator(this, new SimpleDateFormat("hh:mm a", Locale.ENGLISH)));
            // alertItems and alertAdapter are static and must already be set up by the Alert
            // screen, where this add button is shown.
            AlertSettingsFragment.alertAdapter.notifyDataSetChanged();
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        dialog.setOnCancelListener(new TimePickerCancelListener(this));
        dialog.setOnDismissListener(new TourDismissListener(this));
        dialog.show();
    }

    /**
     * Reports a subscription change (Active / Cancle) to the server.
     */
    public void sendFeedback(String subscriptionJson) {
        // The result is only logged. Nothing retries a failed report.
        apiClient.sendSubscription(this, subscriptionJson, new ResponseCallback() {
            @Override
            public void onSuccess(Header[] headers, String response) {
                AppLog.logError(TAG, "subscription --> " + response);
            }

            @Override
            public void onError(Throwable throwable) {
                AppLog.logError(TAG, "subscription --> " + throwable.getMessage());
            }
        });
    }

    /**
     * After the achievement list changed: the settings, with the unlocked achievements, go to
     * the server.
     */
    public static void syncLogs(int unlockedCount, DbHelper db) {
        // Logs the count, then hands it on to updateUserData.
        AppLog.logError(TAG, "achievements unlocked --> " + unlockedCount);
        updateUserData(unlockedCount, db);
    }

    /**
     * Sends the app settings (with the achievement array) to the server for subscribers who are
     * online; otherwise they are marked as still owed.
     */
    public static void updateUserData(int mode, DbHelper db) {
        JSONObject settings = AppUtils.buildSettingsJson(prefs);
        // Nothing is sent without a settings object, or when the static activity is not a
        // HomeActivity, since its apiClient is needed.
        if (settings == null || !(activity instanceof HomeActivity)) {
            return;
        }
        if (!prefs.isSubscriptionActive() || !AppUtils.isNetworkAvailable(activity)) {
            // Nothing is sent here. The flag stays set until a later successful send clears it in
            // onSuccess.
            prefs.setAppSettingsCall(true);
            return;
        }
        try {
            // The stored achievement list is sent as a JSON array, with empty text sent as [].
            settings.put("achievement", new JSONArray(prefs.getAchievementData().isEmpty() ? "[]" : prefs.getAchievementData()));
            JSONObject body = new JSONObject();
            body.put("appsettings", settings);
            ((HomeActivity) activity).apiClient.changeSetting(activity, body.toString(), new ResponseCallback() {
                @Override
                public void onSuccess(Header[] headers, String response) {
                    prefs.setAppSettingsCall(false);
                }

                @Override
                public void onError(Throwable throwable) {
                    prefs.setAppSettingsCall(true);
                }
            });
        } catch (JSONException e) {
            AppLog.logError(TAG, "settings --> " + e.getMessage());
        }
    }

    /**
     * A day's row was written (date yyyy/MM/dd): the earliest changed day is remembered, and
     * subscribers online upload from there.
     */
    public void syncPendingLogs(String date) {
        // Because yyyy/MM/dd has fixed width, string order matches date order. For example,
        // yyyy/03/10 sorts before yyyy/05/01, so the earlier day replaces the remembered one.
        if (prefs.getRemainSyncDate().isEmpty() || date.compareTo(prefs.getRemainSyncDate()) < 0) {
            prefs.setRemainSyncDate(date);
        }
        // Called with false, the upload shows no toast.
        uploadLogs(false);
    }

    /**
     * Uploads every day's row that has no server id yet, and the rows from the remembered day on
     * again with their new totals; the id the server answers for each date is stored with its row.
     */
    public void uploadLogs(final boolean showResult) {
        // Non-subscribers and offline devices send nothing. The remembered day is kept for a later
        // call.
        if (!prefs.isSubscriptionActive() || !AppUtils.isNetworkAvailable(this)) {
            return;
        }
        ArrayList<WaterSettings> rows = dbHelper.getStatisticsWithoutServerId();
        String from = prefs.getRemainSyncDate();
        for (WaterSettings day : dbHelper.getAllStatistics()) {
            // Each day on or after the remembered one is read again from the database. The
            // serverDataId != 0 check stops rows already collected as unsent from being added
            // twice. When no day is remembered, none are added.
            WaterSettings row = from.isEmpty() || day.date.compareTo(from) < 0 ? null : dbHelper.getStatisticsForDate(day.date);
            if (row != null && row.serverDataId != 0) {
                rows.add(row);
            }
        }
        // With nothing to send, no request is made.
        if (rows.isEmpty()) {
            return;
        }
        try {
            JSONArray logs = new JSONArray();
            for (WaterSettings row : rows) {
                // Gson serializes WaterSettings' own fields, so the server sees its field names.
                // Renaming those fields changes the payload.
                logs.put(new JSONObject(new Gson().toJson(row)));
            }
            JSONObject body = new JSONObject();
            body.put("logs", logs);
            apiClient.sendLogs(this, body.toString(), new ResponseCallback() {
                @Override
                public void onSuccess(Header[] headers, String response) {
                    try {
                        JSONObject answer = new JSONObject(response);
                        // When status is false or missing, nothing changes and the remembered day
                        // is kept for the next upload.
                        if (answer.optBoolean("status")) {
                            JSONArray saved = answer.getJSONArray("data");
                            for (int i = 0; i < saved.length(); i++) {
                                // Each answer entry pairs a date with the server id, which is
                                // stored on that day's row so it is no longer counted as unsent.
                                dbHelper.updateServerDataId(saved.getJSONObject(i).getString("date"), saved.getJSONObject(i).getInt("id"));
                            }
                            // The remembered day is cleared only after a successful answer.
                            prefs.setRemainSyncDate("");
                            if (showResult) {
                                Toast.makeText(HomeActivity.this, "Logs uploaded", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        AppLog.logError(TAG, "log upload --> " + e.getMessage());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    AppLog.logError(TAG, "log upload --> " + throwable.getMessage());
                }
            });
        } catch (JSONException e) {
            AppLog.logError(TAG, "log upload --> " + e.getMessage());
        }
    }
}
