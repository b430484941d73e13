/*
 * Runs the launch screen. onCreate sizes the logo from the screen dimensions and records
 * first-launch timestamps in preferences. It then asks for storage and phone-state permissions,
 * seeds or updates the achievement list in the local database, and builds the first settings and
 * sync JSON. It also fetches the Firebase instance token and, for an active subscription with
 * network and a stored token, logs in again to refresh the token and apply server data. prefs,
 * localStore, dateFormat and achievements are shared across these steps, so prefs, localStore and
 * dateFormat must exist before loadAchievements runs. Once permission is granted, the listener
 * checks for an emulator and, after short delays, opens HomeActivity or LoginActivity depending on
 * the login, token, settings and skip flags.
 */
package com.brivodex.waterreminder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;
import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.home.SettingsFragment;
import com.brivodex.waterreminder.model.Achievement_Model;
import com.brivodex.waterreminder.model.ShowLabelDates;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.framgia.android.emulator.EmulatorDetector;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the shared helpers for one launch. The two public static flags outlive this instance and
 * stay readable after the splash has finished.
 */
public class SplashActivity extends AppCompatActivity {

    //android device screen width and height
    private int screenWidth , screenHeight;

    //android device unit width
    private int unitWidth;

    //android device unit bottom padding
    private int bottomPadding;

    //android device unit logoPadding
    static int logoPadding;

    //Context
    Context context;

    //SharedPrefence
    AppPreferences prefs;

    //Variables
    public static boolean sessionExpired = false;

    /**
     * Set to false only when the subscription is active but no network is available. Nothing in
     * this class sets it back to true.
     */
    public static boolean isOnline = true;

    //LocalStore
    DbHelper localStore;


    // Android View Variables
    Display display;
    /**
     * Gets bottom padding of about 2.083% of the screen height in onCreate.
     */
    LinearLayout logoLayout;
    /**
     * Made square at fifteen width units in onCreate.
     */
    ImageView logoImage;

    // Create Fonts
    Typeface titleFont, bodyFont , buttonFont ,captionFont;


    /**
     * Built in onCreate with the token stored at that moment, then used for the re-login request.
     */
    private ApiClient apiClient;

    //ArrayList to add Achievement
    ArrayList<Achievement_Model> achievements = new ArrayList<>();

    boolean isBusy = false;

    com.android.billingclient.api.BillingClient billingClient = null;

    //Date-Format
    DateFormat dateFormat;
    /**
     * Filled only on a first run, when preferences hold no install date yet. It is then stored in
     * yyyy/MM/dd form.
     */
    String installDate;

    //ArrayList for showLabelDates
    ArrayList<ShowLabelDates> labelDates = new ArrayList<>();

    /**
     * Parses a yyyy/MM/dd string with dateFormat, so dateFormat must already be set. On a
     * ParseException it logs the error and returns null instead of throwing.
     */
    private Date parseDate(String date) {
        Date inputDate = null;
        try {
            inputDate = dateFormat.parse(date);
            AppLog.logError("date", "date --> " + inputDate);
        } catch (ParseException e) {
            AppLog.logError("getDateFormat", "exception --> " + e);
        }
        return inputDate;
    }

    /**
     * Works in two phases. First, when the database holds no achievement data, it seeds fifteen
     * locked achievements: ids 1–9 for days of use and ids 10–15 for gold trophies. Second, on the
     * first run it records today as the install date. On later runs it reloads the stored list,
     * counts whole days since install, and unlocks the day trophies whose thresholds have been
     * reached.
     */
    private void loadAchievements(){
        StringQuad data = localStore.getUserSettings();
        // Seeding happens only when the stored value is null or empty, so unlock states that are
        // already saved are never replaced by the defaults.
        if((data.achievementData==null) || (data.achievementData.equals(""))) {
            // Clearing first makes the list hold exactly the fifteen entries below, in this order.
            achievements.clear();
            // Positions 0–8 are the day trophies for 1, 7, 15, 30, 60, 90, 180, 270 and 365 days.
            // The unlock code below finds them by list position, not by id, so this order must
            // stay.
            achievements.add(new Achievement_Model(1, R.mipmap.achievement_days_1, "Congratulations, You win the Silver Trophy. Thank you for used this application for 1 day.\nA rule for healthier living? Less soda, more water.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 1 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 1 day."));
            achievements.add(new Achievement_Model(2, R.mipmap.achievement_days_2, "Congratulations, You win the Silver Trophy. Thank you for used this application for 7 days.\nThousands have lived without love, not one without water.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 7 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 7 days."));
            achievements.add(new Achievement_Model(3, R.mipmap.achievement_days_3, "Congratulations, You win the Silver Trophy. Thank you for used this application for 15 days. \n Water is H2O, hydrogen two parts, oxygen one, but there is also a third thing, that makes it water and nobody knows what that is.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 15 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 15 days."));
            achievements.add(new Achievement_Model(4, R.mipmap.achievement_days_4, "Congratulations, You win the Silver Trophy. Thank you for used this application for 30 days. \n There are so many hidden calories in drinks so water is the go-to drink.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 30 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 30 days."));
            achievements.add(new Achievement_Model(5, R.mipmap.achievement_days_5, "Congratulations, You win the Silver Trophy. Thank you for used this application for 60 days. \n The most important glass of water is first thing in the morning. Your body has been dehydrated while you’ve been sleeping, so start your day with a tall glass of water. It’ll boost your metabolism.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 60 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 60 days."));
            achievements.add(new Achievement_Model(6, R.mipmap.achievement_days_6, "Congratulations, You win the Silver Trophy. Thank you for used this application for 90 days. \n Drinking water is also great way to keep healthy-looking skin and can help with many digestive problems.  It's just a great way to keep our bodies functioning at peak performance.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 90 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 90 days."));
            achievements.add(new Achievement_Model(7, R.mipmap.achievement_days_7, "Congratulations, You win the Silver Trophy. Thank you for used this application for 180 days. \n Most experts agree that water works better than carbohydrates or sugared beverages for moderate excersise.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 180 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 180 days."));
            achievements.add(new Achievement_Model(8, R.mipmap.achievement_days_8, "Congratulations, You win the Silver Trophy. Thank you for used this application for 270 days.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 270 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 270 days."));
            achievements.add(new Achievement_Model(9, R.mipmap.achievement_days_9, "Congratulations, You win the Silver Trophy. Thank you for used this application for 365 days.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_days_disable, false,"Use application for total 365 days to unlock this achievement.","I Won the Silver Trophy for used Drink Water Reminder application for 365 days."));

            // Positions 9–14 (ids 10–15) are the gold trophies. Nothing in this class enables
            // them.
            achievements.add(new Achievement_Model(10, R.mipmap.achievement_gold_1, "Congratulations, You win the Gold Trophy. Thank you for Rate this application.", "Lorem Ipsum Simply Dummy", R.mipmap.achievement_1_disable,false,"Rate this application to unlock this achievement.","I won the Gold Trophy for Rate drink water reminder application."));
            achievements.add(new Achievement_Model(11, R.mipmap.achievement_gold_2, "Congratulations, You win this Gold Trophy for complete your Drink Water target for one week.\nDrinking water is essential to a healthy lifestyle.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_2_disable, false,"Complete your water target for 1 week to unlock this achievement","I Won the Gold Trophy for complete my Drink Water target for one week."));
            achievements.add(new Achievement_Model(12, R.mipmap.achievement_gold_3, "Congratulations, You win this Gold Trophy for complete your Drink Water target for one month.\nDrinking water is like washing out your insides. The water will cleanse the system, fill you up, decrease your caloric load and improve the function of all your tissues.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_3_disable, false,"Complete your water target for 1 month to unlock this achievement","I Won the Gold Trophy for complete my Drink Water target for one month."));
            achievements.add(new Achievement_Model(13, R.mipmap.achievement_gold_6, "Congratulations, You win this Gold Trophy for complete your Drink Water target for three months.\nEvery cell of your body,which is mostly water,would benefit because the energy transmission of your body is affected. The more water you drink,the more easily the energy flows! ", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_6_disable, false,"Complete your water target for 3 months to unlock this achievement","I Won the Gold Trophy for complete my Drink Water target for three months."));
            achievements.add(new Achievement_Model(14, R.mipmap.achievement_gold_5, "Congratulations, You win this Gold Trophy for complete your Drink Water target up to 500 liters. \nDrink more water. Your skin, your hair, your mind and body will thank you.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_5_disable, false,"Drink minimum 500 liters of water to unlock this achievement.","I Won the Gold Trophy for complete my Drink Water target up to 500 liters."));
            achievements.add(new Achievement_Model(15, R.mipmap.achievement_gold_4, "Congratulations, You win this Gold Trophy for complete your Drink Water target up to 1000 liters. \nWater is the most important resource for humans.", "Lorem Ipsum Simply Dummy",R.mipmap.achievement_4_disable, false,"Drink minimum 1000 liters of water to unlock this achievement.","I Won the Gold Trophy for complete my Drink Water target up to 1000 liters."));

            AppLog.logError("SplashActivity", "Size ---> " + achievements.size());

            // Builds a compact array of {id, is_enable as 1 or 0} for preferences, separate from
            // the full objects stored in the database.
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray();
                for (int i=0;i<achievements.size();i++){
                    JSONObject object = new JSONObject();
                    object.put("id", achievements.get(i).getArchiveID());
                    object.put("is_enable", achievements.get(i).isIs_enable()? 1:0);
                    jsonArray.put(object);
                }
            } catch (JSONException e) {
                // The array exists before the loop, so after a JSONException it keeps whatever
                // entries were added before the failure.
                e.printStackTrace();
            }

            JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();

            prefs.setAchievementData(jsonArray.toString());

            // Bundles the four settings strings for the database. Notification and water data
            // start empty, and the label dates are copied over from preferences.
            StringQuad quad = new StringQuad();
            quad.achievementData = finalObject.toString();
            quad.notificationData = "";
            quad.myWaterData = "";
            quad.showLabelData = prefs.getShowLabelDates();

            localStore.saveUserSettings(quad);
        }

        // An empty install date marks the first run. Today is recorded and the unlock step is
        // skipped, since zero days would unlock nothing anyway.
        if(prefs.getInstallDate().equals("")) {
            //Save Install Time through prefrence here.....
            Date date = Calendar.getInstance().getTime();
            installDate = dateFormat.format(date);
            // commit writes synchronously, so the log line below reads back the stored value.
            prefs.editor.putString(prefs.installDate, installDate).commit();
            AppLog.logError("SplashActivity", "InstallDate --> " + installDate+ " --- " +prefs.getInstallDate());
        }else{

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Achievement_Model objects rather than plain maps.
            Type type = new TypeToken<ArrayList<Achievement_Model>>() {}.getType();
            ArrayList<Achievement_Model> array_archive = new Gson().fromJson(localStore.getUserSettings().achievementData, type);

            // Replaces the field with the stored list. Trophies unlocked on earlier runs stay
            // enabled when the list is written back below.
            achievements = array_archive;


            Date current_date = Calendar.getInstance().getTime();
            AppLog.logError("current_date", "current_date --> " + current_date);

            // Formatting to yyyy/MM/dd and parsing back drops the time of day. Today and the
            // install date are then both midnight values, and their difference is a whole number
            // of days.
            Date date = parseDate(dateFormat.format(current_date));
            Date mInstallDate = parseDate(prefs.getInstallDate());

            // On the install day itself the two dates are equal, so nothing is unlocked.
            if(date.after(mInstallDate)){
                AppLog.logError("after", " after Date --> " + date + "  -- Install Date ---> " + mInstallDate);

                // Example: installed 7 days ago gives 7 × 86,400,000 ms / 86,400,000 = 7, which
                // unlocks indices 0 and 1. Rounded, so a DST change (an hour more or less) still
                // counts whole days.
                long days = Math.round((date.getTime()-mInstallDate.getTime()) / (double) MILLIS_IN_DAY);

                // A narrowing cast; day counts stay far below the int range.
                int diff_Days = (int) days;

                // The checks are independent and cumulative, not else-if. For 20 days, positions
                // 0, 1 and 2 are enabled and the list is saved three times, with the last save
                // holding all three flags.
                if (diff_Days > 0) {
                    AppLog.logError("array_archive", "array_archive size --> " + achievements.size());
                    // Relies on the stored list having at least nine entries in seed order; the
                    // seeded list has fifteen.
                    achievements.get(0).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }
                if (diff_Days >= 7) {
                    achievements.get(1).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }
                if (diff_Days >= 15) {
                    achievements.get(2).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }
                if (diff_Days >= 30) {
                    achievements.get(3).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }
                if (diff_Days >= 60) {
                    achievements.get(4).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }
                if (diff_Days >= 90) {
                    achievements.get(5).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }
                if (diff_Days >= 180) {
                    achievements.get(6).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }
                if (diff_Days >= 270) {
                    achievements.get(7).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }
                if (diff_Days >= 365) {
                    achievements.get(8).setIs_enable(true);
                    JsonArray finalObject = new GsonBuilder().create().toJsonTree(achievements).getAsJsonArray();
                    localStore.updateAchievementData(finalObject.toString());
                }

                AppLog.logError("diff_Days", "diff_Days --> " + diff_Days);
            }else{
                AppLog.logError("after", " not after Date --> " + date + "  -- Install Date ---> " + mInstallDate);
            }
        }

    }

    /**
     * Builds a TedPermission request for external storage read/write and phone state. check()
     * shows the request and reports the outcome to permissionListener.
     */
    public final void askPermissions() {
        //   ask permissions...
        TedPermission.Builder permissionBuilder = TedPermission.with(this);
        permissionBuilder.setPermissionListener(permissionListener);
        permissionBuilder.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]");
        permissionBuilder.setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE});
        permissionBuilder.check();
    }

    /**
     * onPermissionGranted is where navigation leaves the splash. onPermissionDenied asks again, so
     * the app stays here until the permissions are granted.
     */
    PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // context is assigned in onCreate before askPermissions is called, so it is set by the
            // time this runs.
            EmulatorDetector emulatorDetector = EmulatorDetector.with(context);
            emulatorDetector.setCheckTelephony(true);
            emulatorDetector.addPackageName("com.bluestacks");
            emulatorDetector.setDebug(true);

            // The detector's result is posted to the UI thread before being saved. The device flag
            // is stored as the inverse of "emulator detected".
            EmulatorDetector.OnEmulatorDetectorListener onEmulatorDetectorListener = detected ->
                    ((Activity) context).runOnUiThread(() -> prefs.setDevice(!detected));
            emulatorDetector.detect(onEmulatorDetectorListener);

            // Waits 500 ms before routing. The isFinishing check stops navigation if the splash is
            // already closing.
            new Handler().postDelayed(() -> {
                if (SplashActivity.this.isFinishing()) return;
                AppLog.logError("Splash", "getIs_device --> " + prefs.prefs.getBoolean(prefs.isDevice, false));
                // && binds tighter than ||, so this reads as (logged in and token present and
                // settings set) or skipped. A skipped user with no login therefore also goes to
                // Home.
                if (prefs.isLogin() && !prefs.getToken().isEmpty() && prefs.isAppSettingsJsonSet() || prefs.isSkip()) {
                    // A returning user: every tour flag is turned off and first-install is
                    // cleared. Home opens after a further 2 s, about 2.5 s after the grant.
                    prefs.setTakeTourAchievement(false);
                    prefs.resetTakeTourAlertModify();
                    prefs.setTakeTourDateDetail(false);
                    prefs.setTakeTourHome(false);
                    prefs.setTakeTourSelectDate(false);
                    prefs.setTakeTourSetMyWater(false);
                    prefs.resetTakeTourSetting();
                    prefs.resetTakeTourSync();
                    prefs.setFirstTimeInstall(false);
                    new Handler().postDelayed(() -> {
                        if (SplashActivity.this.isFinishing()) return;
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        intent.putExtra("isAlarm", false);
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }, 2000);
                } else if (prefs.isLogin() && !prefs.getToken().isEmpty() && !prefs.isAppSettingsJsonSet()) {
                    prefs.setFirstTimeInstall(true);
                    prefs.setTakeTourAchievement(true);
                    prefs.resetTakeTourAlertModify();
                    prefs.setTakeTourDateDetail(true);
                    prefs.setTakeTourHome(true);
                    prefs.setTakeTourSelectDate(true);
                    prefs.setTakeTourSetMyWater(true);
                    prefs.resetTakeTourSetting();
                    prefs.resetTakeTourSync();
                    // Keeps the settings-set flag false, so this branch is taken again on the next
                    // launch until something else sets it.
                    prefs.setAppSettingsJsonSet(false);
                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                    intent.putExtra("isAlarm", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    SplashActivity.this.finish();
                } else {
                    // Seeds label dates only when none are stored. The result is five entries with
                    // flag false, for today and each of the next four days, in yyyy/MM/dd form.
                    if (prefs.getShowLabelDates().isEmpty()) {
                        labelDates.clear();
                        Calendar calendar = Calendar.getInstance();
                        // Pattern used to format each following day's Date, which
                        // reformatDateOrEmpty then converts to yyyy/MM/dd.
                        SimpleDateFormat sdf1 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);

                        //  First data
                        ShowLabelDates showLabelDates = new ShowLabelDates(false, AppUtils.reformatDateOrEmpty(AppUtils.getCurrentTimestamp(), getResources().getString(R.string.currentDateFormat), "yyyy/MM/dd"));
                        labelDates.add(showLabelDates);

                        // Four more days after today's entry, five in all. Each pass moves the
                        // calendar on by one day before reading it.
                        int days = 4;
                        for (int i = 1; i <= days; i++) {
                            calendar.add(Calendar.DATE, 1);
                            Date date = calendar.getTime();
                            ShowLabelDates showLabelDates1 = new ShowLabelDates(false, AppUtils.reformatDateOrEmpty(sdf1.format(date), getResources().getString(R.string.currentDateFormat), "yyyy/MM/dd"));
                            labelDates.add(showLabelDates1);
                        }

                        // The whole list is stored as one JSON string in preferences.
                        JsonArray finalObject = new GsonBuilder().create().toJsonTree(labelDates).getAsJsonArray();
                        prefs.setShowLabelDates(finalObject.toString());
                    }
                    // Any user who is neither logged in with a token nor skipped goes to
                    // LoginActivity after 2 s.
                    new Handler().postDelayed(() -> {
                        if (SplashActivity.this.isFinishing()) return;
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        SplashActivity.this.startActivity(intent);
                        SplashActivity.this.finish();
                        SplashActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }, 2000);
                }
            }, 500);
        }

        // Shows a short toast and requests again right away, so a denial loops back to the
        // permission prompt.
        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            Toast.makeText(SplashActivity.this, "onPermissionDenied", Toast.LENGTH_SHORT).show();
            askPermissions();
        }
    };

    /**
     * Sets up shared helpers, sizes the views, then starts permissions, the achievement update,
     * first-run settings, the token fetch and the optional re-login.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A launcher intent reaching a splash that is not the task root means the app's task
        // already exists. Finishing here returns the user to that task instead of running the
        // startup flow again.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        // Assigned before anything else reads it. The listener and the emulator detector depend on
        // it.
        context = SplashActivity.this;
        //Local store
        localStore = new DbHelper(this);
        prefs = new AppPreferences(SplashActivity.this);
        // The client gets the token stored at this point.
        apiClient = new ApiClient(context, prefs.getToken());

        // Create Font from Assets Style
        titleFont = AppUtils.getRegularTypeface(SplashActivity.this);
        bodyFont = AppUtils.getBoldTypeface(SplashActivity.this);
        buttonFont = AppUtils.getSemiboldTypeface(SplashActivity.this);
        captionFont = AppUtils.getLightTypeface(SplashActivity.this);

        // Initialized before FirebaseInstanceId is used further down.
        FirebaseApp.initializeApp(context);

        SimpleDateFormat sdf = new SimpleDateFormat(context.getResources().getString(R.string.currentDateFormat), Locale.ENGLISH);
        String currentTime = sdf.format(Calendar.getInstance().getTime());
        AppLog.logError("sdkasjdkdajkdhsajk", " ====>>>>> " + currentTime);

        // Save Install Time through prefrence here.....
        if (prefs.getInstallTime().equals("")) {
            AppLog.logError("sdkasjdkdajkdhsajk", " ==== " + currentTime);
            // Recorded only once, in the currentDateFormat pattern. This is separate from the
            // yyyy/MM/dd install date kept in loadAchievements.
            prefs.setInstallTime(currentTime);
        }

        //set hint date time here ...
        String installTime = prefs.prefs.getString(prefs.showBestHintDate, "");
        // The hint date is seeded with the current time only when no value is stored yet.
        if (installTime.equals("")) {
            prefs.editor.putString(prefs.showBestHintDate, currentTime).commit();
        }

        //set display height and width....
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();


        //set device unit size width....
        unitWidth = (int) ((screenWidth * 3.125) / 100);
        //set device unit size height....
        bottomPadding = (int) ((screenHeight * 2.083) / 100);

        //set device unit size logoPadding....
        logoPadding = (int) ((screenWidth * 1.5625) / 100);
        // Sizes come from percentages of the screen. On a 1080×1920 display: unitWidth = 33 (33.75
        // truncated), the logo is 15 × 33 = 495 px square, bottomPadding = 39, and logoPadding =
        // 16.
        logoLayout = (LinearLayout) findViewById(R.id.Linear_logo);
        logoLayout.setPadding(0, 0, 0, bottomPadding);
        logoImage = (ImageView) findViewById(R.id.img_logo);
        logoImage.getLayoutParams().height = unitWidth * 15;
        logoImage.getLayoutParams().width = unitWidth * 15;


        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);

        // The permission result arrives through permissionListener, which handles all navigation
        // away from this screen.
        askPermissions();
        loadAchievements();

        // set App Settings Here when app first time install...
        if (prefs.getAppSettingsJson().isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(SettingsFragment.prefKeyAllOz, prefs.isAllOz() ? 1 : 0);
                jsonObject.put(SettingsFragment.prefKeyIsMl, prefs.isMl() ? 1 : 0);
                jsonObject.put(SettingsFragment.prefKeyIsKg, prefs.isKg() ? 1 : 0);
                jsonObject.put(SettingsFragment.prefKeySuggestedWater, prefs.getFinalSuggestedWaterMl());
                jsonObject.put(SettingsFragment.prefKeyBottleSize, prefs.getWaterBottleSize());
                jsonObject.put(SettingsFragment.prefKeyShowNotification, prefs.isNotificationOnOff() ? 1 : 0);
                jsonObject.put(SettingsFragment.prefKeyAlertStyle, prefs.getAlertStyle());
                jsonObject.put(SettingsFragment.prefKeyNotificationMessage, prefs.getNotificationMessage());
                jsonObject.put(SettingsFragment.prefKeyNotificationSound, prefs.getNotificationSound());
                jsonObject.put(SettingsFragment.prefKeyNotificationSoundName, prefs.getNotificationSoundName());
                jsonObject.put(SettingsFragment.prefKeyWeight, prefs.getWeight());
                jsonObject.put(SettingsFragment.prefKeyGender, prefs.getGender());
                jsonObject.put(SettingsFragment.prefKeyWorkingType, prefs.getWorkingType());
                jsonObject.put(SettingsFragment.prefKeyIsHot, prefs.getHot());
                jsonObject.put(SettingsFragment.prefKeyWakeupTime, AppUtils.to24HourTime(prefs.getWakeupTime()));
                jsonObject.put(SettingsFragment.prefKeyBedTime, AppUtils.to24HourTime(prefs.getSleepTime()));
                jsonObject.put(SettingsFragment.prefKeyNotificationInterval, prefs.getNotificationInterval());
                JSONArray array = new JSONArray(prefs.prefs.getString(prefs.achievementData, ""));
                jsonObject.put(SettingsFragment.prefKeyAchievement, array);
                prefs.setAppSettingsJson(jsonObject.toString());

                // Set Json to Sync Now ....
                JSONObject syncObjectSJ = new JSONObject();
                syncObjectSJ.put("gender", prefs.getGender());
                syncObjectSJ.put("birthdate", prefs.getDateOfBirth());
                syncObjectSJ.put("weight", prefs.getWeight());
                syncObjectSJ.put("height", "");
                syncObjectSJ.put("bloodgroup", prefs.getBloodGroup());
                syncObjectSJ.put("mobile", prefs.getMobile());
                syncObjectSJ.put("appsettings", jsonObject);
                syncObjectSJ.put("firstname", prefs.getFirstName());
                syncObjectSJ.put("lastname", prefs.getLastName());
                prefs.setSyncJson(syncObjectSJ.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Get device token here ....
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        instanceId.getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new Instance ID token
                        String deviceToken = task.getResult().getToken();
                        prefs.setFirebaseToken(deviceToken);
                    }
                });

        //Login check Subscription
        if (prefs.isSubscriptionActive()) {

            //checking for  network available or not
            if (AppUtils.isNetworkAvailable(context)) {
                //making api calling for login ....
                if (!prefs.getToken().isEmpty()) {
                    // The request is built from credentials stored in preferences. A JSONException
                    // leaves it partly filled but still sent.
                    JSONObject jsonRequest = new JSONObject();
                    try {
                        jsonRequest.put("logintype", prefs.getLoginType());
                        jsonRequest.put("loginid", prefs.getEmailId());
                        jsonRequest.put("password", prefs.getPassword());
                        jsonRequest.put("uniqueid", prefs.getDeviceId());
                        jsonRequest.put("notificationtoken", prefs.getFirebaseToken());
                        jsonRequest.put("devicetype", "Android");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The re-login only refreshes local state. Navigation is handled by the
                    // permission listener, not by this callback.
                    apiClient.login(this, jsonRequest.toString(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Header[] headers, String response) {
                            // Any header named exactly x-authorization replaces the stored token.
                            // equals makes the match case-sensitive.
                            for (int i = 0; i < headers.length; i++) {
                                if (headers[i].getName().equals("x-authorization")) {
                                    prefs.setToken(headers[i].getValue());
                                }
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                                // getBoolean and getInt throw JSONException when the key is
                                // missing. That exception is caught below, leaving preferences
                                // unchanged.
                                boolean status = jsonObject.getBoolean("status");
                                int code = jsonObject.getInt("code");
                                if (status) {
                                    // Codes 200 and 2500 both apply the server's sync response to
                                    // preferences and the local database.
                                    if (code == 200 || code == 2500) {
                                        AppUtils.applySyncResponse(jsonObject, prefs, localStore);
                                    } else if (code == 5000) {
                                        // Code 5000 ends the session. Subscription, login, token
                                        // and Firebase token are cleared and skip is set, so the
                                        // next launch takes the skip path to Home.
                                        sessionExpired = true;
                                        prefs.setSubscriptionActive(false);
                                        prefs.setLogin(false);
                                        prefs.setSkip(true);
                                        prefs.resetAppUpgradedToPro();
                                        prefs.setToken("");
                                        prefs.setFirebaseToken("");
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Network and server errors are ignored and nothing is changed.
                        @Override
                        public void onError(Throwable throwable) {
                        }
                    });
                }


            } else {

                // Reached only for an active subscription with no network. In that case no login
                // request is made.
                isOnline = false;
            }
        }
    }

    /**
     * 86,400,000 ms. The int product fits in 32 bits before it is widened to long.
     */
    private static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

}
