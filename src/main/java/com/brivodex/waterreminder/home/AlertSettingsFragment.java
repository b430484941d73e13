/*
 * Shows and edits the list of drink reminders. It reads the master on/off flag, the reminder
 * interval and the wake-up and sleep times from preferences. It fills the shared static alertItems
 * list either from the stored reminders or by regenerating them across the waking hours. Three
 * AsyncTasks do this work: each opens a progress dialog in onPreExecute, and in onPostExecute it
 * closes the dialog and sets the list, the add button and the empty-state panel. saveAlerts writes
 * the switch and each entry's state back to the database and preferences, then uploadSettings may
 * send the settings as JSON to the server. The static helpers use the database, preferences,
 * client and context that onCreateView stores, so they depend on a view having been created first.
 */
package com.brivodex.waterreminder.home;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivodex.database.DbHelper;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.adapter.AlertSettingAdapter;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.notification.Reminder_Service;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Also receives the reward callbacks of RewardAdCallback, and both are left empty because this
 * screen takes no action on rewards.
 */
public final class AlertSettingsFragment extends Fragment implements View.OnClickListener,
        RewardAdCallback {
    /**
     * The list the adapter displays. onCreateView and its delayed runnable clear it, and only the
     * tasks' onPostExecute methods add to it, so a task that finishes after a clear repopulates
     * it.
     */
    public static ArrayList<ReminderEntry> alertItems = new ArrayList<>();
    public static LinearLayout goHomeLayout;
    public static LinearLayout listLayout;
    public static LinearLayout mainLayout;
    public static LinearLayout noDataLayout;
    public static LinearLayout onOffLayout;
    public static TourGuide tourGuide;
    public static SwitchButton onOffSwitch;
    public static AlertSettingAdapter alertAdapter;
    /**
     * Mirror of the master switch. saveAlerts and every task read it to pick the enabled or
     * disabled UI. Turning the switch off changes only this field; the off state is written to
     * preferences only by saveAlerts.
     */
    static boolean alertsEnabled;
    /**
     * These four are replaced each time onCreateView runs. saveAlerts and uploadSettings read
     * them, so calling either before any view exists would find them unset.
     */
    static DbHelper alertDb;
    static AppPreferences prefs;
    private static ApiClient syncClient;
    private static Context appContext;
    /**
     * First set by newInstance, then overwritten from the display size in onCreateView.
     */
    static int screenWidth, screenHeight;
    static Typeface fontLight, fontRegular, fontBold, fontMedium;
    @Override
    public final void onRewardAmount(int rewardAmount) {
    }

    int alertCount = 0;
    TextView onOffLabel, noDataLabel, goHomeLabel;
    RecyclerView alertList;
    /**
     * intervalMinutes is the total gap between reminders in minutes. ScheduleAlertsTask multiplies
     * it by millisPerMinute (60000) to step through the day in milliseconds.
     */
    int intervalHours, intervalMinutes, millisPerMinute;
    /**
     * Sleep time parsed by ScheduleAlertsTask, used as the inclusive upper bound of its loop.
     */
    Date endTime;
    String startTimeText, endTimeText, intervalText;
    /**
     * Shared by all three tasks: each onPreExecute assigns a new dialog here and the matching
     * onPostExecute dismisses whatever this field holds at that moment.
     */
    Dialog progressDialog;
    /**
     * Pixel sizes derived in onCreateView as percentages of the screen width or height.
     */
    int marginSmallV, marginMediumH, marginMediumV, marginLargeV, marginXLargeH,
            marginXXLargeV, marginHugeH, marginHugeV, paddingTop, paddingStart;
    int listHeight, gapTiny, gapSmallH, gapSmallV, gapMediumV, gapMediumH, gapLargeV, gapXLarge;
    /**
     * Does nothing without an active subscription. When there is no network it only records the
     * pending-call flag in preferences instead of sending. Otherwise it builds the settings
     * object, adds the reminder array, saves the JSON locally and posts it.
     */
    private static void uploadSettings() {
        if (prefs.isSubscriptionActive()) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                try {
                    JSONObject appsettings = AppUtils.buildSettingsJson(prefs);
                    ArrayList<ReminderEntry> notificationitem = new ArrayList<>();
                    prefs.isWakeUpGreater();
                    notificationitem.addAll(alertDb.getAllNotifications());
                    JSONArray jsonnotificationsarray = new JSONArray();
                    for (int indexnotification = 0; indexnotification < notificationitem.size(); indexnotification++) {
                        JSONObject myjsonnotification = new JSONObject();
                        // Each entry's date and time are joined with a space and converted to
                        // 24-hour text. Enabled is sent as 1 or 0.
                        myjsonnotification.put("time", AppUtils.to24HourTime(notificationitem.get(indexnotification).date + " " + notificationitem.get(indexnotification).time));
                        myjsonnotification.put("is_enable",  (notificationitem.get(indexnotification).enabled ?  1 :  0));
                        jsonnotificationsarray.put(myjsonnotification);
                    }
                    appsettings.put(SettingsFragment.prefKeyReminder, jsonnotificationsarray);

                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("appsettings", appsettings);

                    // The local copy is stored before the request is made, so it is kept whatever
                    // the server answers.
                    prefs.setAppSettingsJson(appsettings.toString());

                    // Errors are ignored. On success the body is only parsed for its status field,
                    // and a body that is not JSON is just logged.
                    syncClient.changeSetting(appContext, jsonParams.toString(), new ResponseCallback() {
                        @Override
                        public final void onError(final Throwable e) {
                        }

                        @Override
                        public final void onSuccess(final Header[] headers, final String response) {
                            try {
                                JSONObject jsonobject = new JSONObject(response);
                                jsonobject.getBoolean("status");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                prefs.setAppSettingsCall(true);
            }
        }
    }

    /**
     * Stores the screen size and fonts in static fields and returns a new fragment. onCreateView
     * later replaces all six values with ones it computes or loads itself.
     */
    public static Fragment newInstance(int screenwidth, int screenheight, Typeface fontlight, Typeface fontregular, Typeface fontbold, Typeface fontmedium) {
        screenWidth = screenwidth;
        screenHeight = screenheight;

        fontRegular = fontregular;
        fontMedium = fontmedium;
        fontLight = fontlight;
        fontBold = fontbold;

        return new AlertSettingsFragment();
    }

    /**
     * With the switch on, each listed entry's enabled flag is written, matched by hour, minute and
     * message. With it off, every stored reminder is disabled in one call, because the ternary
     * there can only yield 0. The flag is then saved, the settings are uploaded, and the adapter's
     * first-alert marker is reset.
     */
    public static void saveAlerts() {
        if (alertsEnabled == true) {
            for (int indexofAlert = 0; indexofAlert < alertItems.size(); indexofAlert++) {
                ReminderEntry oneAlertItem = alertItems.get(indexofAlert);
                alertDb.updateNotificationStatus(oneAlertItem.hour, oneAlertItem.minute, oneAlertItem.message, ((oneAlertItem.enabled == true) ? 1 : 0));
            }
        } else {
            alertDb.updateAllNotificationStatus((alertsEnabled == true) ?  1 :  0);
        }

        prefs.setNotificationOnOff(alertsEnabled);

        uploadSettings();
        AlertSettingAdapter.firstAlertShown = false;
    }

    /**
     * Fades an overlay in and out over 600 ms and points a tooltip at the activity's add button.
     * The context is cast to Activity, so it must be one. The result is kept in tourGuide so the
     * switch listener can clean it up.
     */
    public static void showTour(Context context) {
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        tourGuide = TourGuide.init((Activity) context).with(TourGuide.Technique.CLICK)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip().setTitle("Tap").setDescription("to add notification").setGravity(Gravity.CENTER)
                        .setBackgroundColor(context.getResources().getColor(R.color.color_blue))
                        .setTextColor(context.getResources().getColor(R.color.color_White)))
                .setOverlay(new Overlay()
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation))
                .playOn(HomeActivity.addButton);
    }

    @Override
    public final void onRewardEarned() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_alert_settings, container, false);
        // Rebinds the shared static helpers to this fragment's context on every view creation,
        // before any task or listener can use them.
        appContext = getContext();
        alertDb = new DbHelper(getActivity());
        prefs = new AppPreferences(getActivity());
        prefs.resetTakeTourAlertModify();
        syncClient = new ApiClient(getContext(), prefs.getToken());

        alertsEnabled = prefs.isNotificationOnOff();
        // Replaces the fonts passed to newInstance with ones loaded here, in the pairing written
        // below.
        fontRegular = AppUtils.getBoldTypeface(getActivity());
        fontMedium = AppUtils.getLightTypeface(getActivity());
        fontLight = AppUtils.getRegularTypeface(getActivity());
        fontBold = AppUtils.getSemiboldTypeface(getActivity());
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Percentages are applied in double arithmetic and truncated by the int cast. For example,
        // a screen height of 1920 gives 1920 × 0.8333 / 100 = 15.99, so gapTiny is 15, and
        // listHeight is 1280.
        gapTiny = (int) ((((double) screenHeight) * 0.8333) / 100);
        gapSmallH = (int) ((((double) screenWidth) * 1.5625) / 100);
        gapSmallV = (int) ((((double) screenHeight) * 1.042) / 100);
        gapMediumV = (int) ((((double) screenHeight) * 1.6667) / 100);
        gapMediumH = (int) ((((double) screenWidth) * 3.125) / 100);
        gapLargeV = (int) ((((double) screenHeight) * 2.083) / 100);
        gapXLarge = (int) ((((double) screenHeight) * 2.5) / 100);
        marginSmallV = (int) ((((double) screenHeight) * 3.125) / 100);
        marginMediumH = (int) ((((double) screenWidth) * 6.25) / 100);
        marginMediumV = (int) ((((double) screenHeight) * 4.167) / 100);
        marginLargeV = (int) ((((double) screenHeight) * 6.875) / 100);
        marginXLargeH = (int) ((((double) screenWidth) * 12.5) / 100);
        marginXXLargeV = (int) ((((double) screenHeight) * 8.333) / 100);
        marginHugeH = (int) ((((double) screenWidth) * 14.0625) / 100);
        marginHugeV = (int) ((((double) screenHeight) * 9.375) / 100);
        // Integer arithmetic with no double: a width of 1080 gives 1080 × 15 / 100 = 162.
        paddingStart = (int) ((screenWidth * 15) / 100);
        paddingTop = (int) ((screenHeight * 10) / 100);
        listHeight = (int) ((((double) screenHeight) * 66.67) / 100);
        // Sets up the shared toolbar for this screen: back and add buttons visible, the other
        // actions hidden, and the Alert menu entry tinted blue on the selection background.
        HomeActivity.backButton.setVisibility(View.VISIBLE);
        HomeActivity.menuButton.setVisibility(View.GONE);
        HomeActivity.logoImage.setVisibility(View.GONE);
        HomeActivity.titleText.setText(getResources().getString(R.string.txt_Alert));
        HomeActivity.addButton.setVisibility(View.VISIBLE);
        HomeActivity.editButton.setVisibility(View.GONE);
        HomeActivity.shareButton.setVisibility(View.GONE);
        HomeActivity.saveButton.setVisibility(View.GONE);
        HomeActivity.calendarButton.setVisibility(View.GONE);
        HomeActivity.settingsButton.setVisibility(View.GONE);
        HomeActivity.resetMenuIconColors();
        HomeActivity.resetMenuBackgrounds();
        HomeActivity.alertMenuIcon.setColorFilter(null);
        HomeActivity.alertMenuIcon.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
        HomeActivity.alertMenuText.setTextColor(getResources().getColor(R.color.color_blue));
        HomeActivity.alertMenuLayout.setBackgroundColor(getResources().getColor(R.color.color_menuSelection));
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.Linear_nodata);
        noDataLabel = (TextView) rootView.findViewById(R.id.tv_noData);
        noDataLabel.setTypeface(fontBold);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.Linear_main);
        mainLayout.setPadding(gapMediumH, 0, gapMediumH, 0);
        onOffLabel = (TextView) rootView.findViewById(R.id.tv_on_off);
        onOffLabel.setTypeface(fontLight);
        onOffLayout = (LinearLayout) rootView.findViewById(R.id.Linear_on_off);
        onOffSwitch = (SwitchButton) rootView.findViewById(R.id.switch_on_off);
        goHomeLayout = (LinearLayout) rootView.findViewById(R.id.Linear_goHome);
        goHomeLayout.setPadding(gapMediumH + gapMediumH, gapLargeV, gapMediumH + gapMediumH, gapLargeV);
        goHomeLabel = (TextView) rootView.findViewById(R.id.tv_GoToHome);
        goHomeLabel.setPadding(0, gapSmallV, 0, gapSmallV);
        goHomeLabel.setTypeface(fontBold);
        goHomeLabel.setOnClickListener(this);
        // While the tour flag is set, notifications are forced on in both preferences and the
        // field, and ToggleStripTask refreshes the UI. The switch is checked here, before its
        // listener is attached, so this setChecked does not trigger the listener.
        if (prefs.isTakeTourAlertModify() == true) {
            prefs.setNotificationOnOff(true);
            alertsEnabled = true;
            new ToggleStripTask().execute();
            onOffSwitch.setChecked(true);
        } else {
            onOffSwitch.setChecked(alertsEnabled);
        }
        // Turning the switch on starts the reminder service. In both directions it marks the first
        // alert as shown and updates alertsEnabled. If entries are already loaded, only the UI is
        // refreshed; otherwise they are loaded from the database.
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    // Reuses the activity's own intent, retargeted at Reminder_Service by setting
                    // its component.
                    ComponentName component = new ComponentName(getContext().getPackageName(), Reminder_Service.class.getName());
                    Intent doMyService = getActivity().getIntent().setComponent(component);
                    // Stored before the chain starts: its first tick ends the chain while the
                    // stored flag is still off.
                    prefs.setNotificationOnOff(true);
                    Reminder_Service.startWork(getContext(), doMyService);
                }
                AlertSettingAdapter.firstAlertShown = true;
                alertsEnabled = isChecked;
                if (alertItems.size() != 0) {
                    new ToggleStripTask().execute();
                    // Any toggle during the tour ends it: the flag is reset, reminders are
                    // unpaused and the overlay is removed.
                    if (prefs.isTakeTourAlertModify() == true) {
                        prefs.resetTakeTourAlertModify();
                        GlobalApplication.setReminderPaused(false);
                        tourGuide.cleanUp();
                    }

                } else {
                    new LoadAlertsTask().execute();
                }
            }
        });
        listLayout = (LinearLayout) rootView.findViewById(R.id.Linear_List);
        alertList = (RecyclerView) rootView.findViewById(R.id.List_alert);
        // When stored settings JSON exists, the empty panel is shown and the interval and times
        // are not parsed here. The delayed runnable below parses them again before regenerating.
        if (prefs.isAppSettingsJsonSet() == true) {
            alertList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            alertList.setVisibility(View.VISIBLE);
            intervalText = prefs.getNotificationInterval();
            // The interval is "H:M" text. For example, "01:30" gives 1 × 60 + 30 = 90 minutes and
            // "00:45" gives 45. Both branches give the same total, since zero hours add nothing.
            String[] intervalSplit = intervalText.split(":");
            intervalHours = Integer.parseInt(intervalSplit[0].trim());
            millisPerMinute = (60 * 1000);
            if (intervalHours != 0) {
                intervalMinutes = ((intervalHours * 60) + Integer.parseInt(intervalSplit[1].trim()));
            } else {
                intervalMinutes = Integer.parseInt(intervalSplit[1].trim());
            }

            startTimeText = prefs.getWakeupTime().trim();
            endTimeText = prefs.getSleepTime().trim();
        }
        // Emptied before the adapter is built, so the adapter starts with no rows until a task
        // adds them.
        alertItems.clear();
        alertAdapter = new AlertSettingAdapter(getActivity(), alertItems, screenWidth, screenHeight, fontLight, fontRegular, fontBold, fontMedium);
        LinearLayoutManager notificLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        alertList.setLayoutManager(notificLayoutManager);
        alertList.setAdapter(alertAdapter);
        alertAdapter.notifyDataSetChanged();
        // Sets the add button and list to match the switch straight away. The tasks set them again
        // once the data is in.
        if (alertsEnabled == false) {
            alertList.setVisibility(View.GONE);
            HomeActivity.addButton.setClickable(false);
            HomeActivity.addButtonIcon.setColorFilter(null);
            HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.bottomStripMenu), PorterDuff.Mode.SRC_ATOP);
        } else {
            HomeActivity.addButton.setClickable(true);
            HomeActivity.addButtonIcon.setColorFilter(null);
            HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            alertList.setVisibility(View.VISIBLE);
        }
        // Created on the main thread where onCreateView runs, so the runnable and the task it
        // starts are launched from the main thread after 200 ms. If the interval changed, the
        // reminders are regenerated from the new settings; otherwise the stored ones are loaded.
        // The list is cleared first in both cases.
        Handler updateHandler = new Handler();
        updateHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (prefs.isTimeIntervalChange() == true) {
                    alertItems.clear();
                    intervalText = prefs.getNotificationInterval();
                    String[] intervalSplit = intervalText.split(":");
                    intervalHours = Integer.parseInt(intervalSplit[0].trim());
                    millisPerMinute = (60 * 1000);
                    if (intervalHours != 0) {
                        intervalMinutes = ((intervalHours * 60) + Integer.parseInt(intervalSplit[1].trim()));
                    } else {
                        intervalMinutes = Integer.parseInt(intervalSplit[1].trim());
                    }
                    startTimeText = prefs.getWakeupTime().trim();
                    endTimeText = prefs.getSleepTime().trim();
                    new ScheduleAlertsTask().execute();
                } else {
                    alertItems.clear();
                    new LoadAlertsTask().execute();
                }
            }
        }, 200);
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        // Saves the current switch and entry states before replacing the home container with a new
        // HomeFragment tagged HOME_FRAGMENT.
        if (v == goHomeLabel) {
            saveAlerts();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction();
            Fragment newFragment = HomeFragment.newInstance(screenWidth, screenHeight, fontLight, fontRegular, fontBold, fontMedium);
            FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
            fragTransaction.replace(R.id.home_container, newFragment, "HOME_FRAGMENT");
            fragTransaction.commit();
        }
    }

    /**
     * Reads every stored reminder off the main thread and asks for native ads: one per five
     * reminders, at most five. For example, 12 reminders give 2 ads, and 40 give 8, capped to 5.
     * This fragment is registered as the ad manager's native handler.
     */
    final class LoadAlertsTask extends AsyncTask<Object, Object, Object> {
        // Filled off the main thread and added to alertItems in onPostExecute, so the list the
        // adapter shows changes only on the main thread.
        private final ArrayList<ReminderEntry> loadedItems = new ArrayList<>();

        private LoadAlertsTask() {
        }

        @Override
        protected final Object doInBackground(Object... arg0) {
            prefs.isWakeUpGreater();
            loadedItems.addAll(alertDb.getAllNotifications());
            ReminderEntry tempAlertItem;
            for (int indexofAlert = 0; indexofAlert < loadedItems.size(); indexofAlert++) {
                tempAlertItem = loadedItems.get(indexofAlert);
            }
            int maxAlerts = loadedItems.size() / 5;
            if (maxAlerts > 5) {
                maxAlerts = 5;
            }
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.loadNativeAds(getContext(), maxAlerts);
                HomeActivity.adManager.nativeHandler = AlertSettingsFragment.this;
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // onPostExecute already runs on the main thread, so the shared list and views are
            // changed here directly.
            alertItems.addAll(loadedItems);
            try {
                // getActivity returns null once the fragment is detached. The adapter refresh is
                // then skipped, and any exception is swallowed.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            alertAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } catch (Exception e) {
            }

            // The dismissal is posted to the main looper, so it runs after the current message
            // finishes.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    try {
                        AppUtils.dismissDialog(progressDialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Three outcomes. With entries and the switch on, the list is shown and, during the
            // tour, reminders are paused and the tour starts after 700 ms. With entries and the
            // switch off, the list is hidden and add is disabled. With no entries, the empty panel
            // is shown, add is disabled and the tour flag is reset.
            if (alertItems.size() > 0) {
                if (alertsEnabled == false) {
                    alertList.setVisibility(View.GONE);
                    try {
                        HomeActivity.addButton.setClickable(false);
                        HomeActivity.addButtonIcon.setColorFilter(null);
                        HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.bottomStripMenu), PorterDuff.Mode.SRC_ATOP);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        HomeActivity.addButton.setClickable(true);
                        HomeActivity.addButtonIcon.setColorFilter(null);
                        HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    alertList.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    if (prefs.isTakeTourAlertModify() == true) {
                        GlobalApplication.setReminderPaused(true);
                        Handler updateHandler = new Handler();
                        updateHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                showTour(getActivity());
                            }
                        }, 700);
                    }
                }
            } else {
                HomeActivity.addButton.setClickable(false);
                HomeActivity.addButtonIcon.setColorFilter(null);
                HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.bottomStripMenu), PorterDuff.Mode.SRC_ATOP);
                prefs.resetTakeTourAlertModify();
                alertList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected final void onPreExecute() {
            // If dialog creation throws, the failure is ignored and progressDialog keeps its
            // previous value.
            try {
                progressDialog = AppUtils.createProgressDialog(getActivity(), screenWidth);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Does no background work. It only runs the progress dialog and the switch-dependent UI
     * refresh through onPreExecute and onPostExecute. It leaves the empty-state panel unchanged.
     */
    final class ToggleStripTask extends AsyncTask<Object, Object, Object> {
        private ToggleStripTask() {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Hides the list and greys out the add button when off; shows the list and enables the
            // button when on.
            if (alertsEnabled == false) {
                alertList.setVisibility(View.GONE);
                HomeActivity.addButton.setClickable(false);
                HomeActivity.addButtonIcon.setColorFilter(null);
                HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.bottomStripMenu), PorterDuff.Mode.SRC_ATOP);
            } else {
                alertList.setVisibility(View.VISIBLE);
                HomeActivity.addButton.setClickable(true);
                HomeActivity.addButtonIcon.setColorFilter(null);
                HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    alertAdapter.notifyDataSetChanged();
                }
            });
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    AppUtils.dismissDialog(progressDialog);
                }
            });
        }

        @Override
        protected final void onPreExecute() {
            progressDialog = AppUtils.createProgressDialog(getActivity(), screenWidth);
        }
    }

    /**
     * Rebuilds the reminders from the wake-up time, sleep time and interval. The stored rows are
     * deleted and the interval-change flag is cleared first, so one interval change leads to one
     * rebuild.
     */
    final class ScheduleAlertsTask extends AsyncTask<Object, Object, Object> {
        // Filled off the main thread and added to alertItems in onPostExecute, as in LoadAlertsTask.
        private final ArrayList<ReminderEntry> scheduledItems = new ArrayList<>();

        private ScheduleAlertsTask() {
        }

        @Override
        protected final Object doInBackground(Object... params) {
            alertDb.deleteAllNotifications();
            prefs.setTimeIntervalChange(false);
            // Both times are parsed onto the same fixed day, so only the time of day is compared.
            // If the start time fails to parse, pomoTime keeps the current moment.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);
            Date pomoTime = new Date();
            try {
                pomoTime = sdf.parse("10-05-2017" + " " + startTimeText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long estReminderTime = pomoTime.getTime();
            Calendar calendar = Calendar.getInstance();
            try {
                endTime = sdf.parse("10-05-2017" + " " + endTimeText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reminders are generated only when wake-up is not later than sleep, and wakeUpGreater
            // is stored as false. The first reminder falls one interval after wake-up, not at it,
            // and the last is at or before sleep. For example, 08:00 AM to 10:00 PM every 90
            // minutes gives nine reminders, 09:30 AM through 09:30 PM. If wake-up is later, none
            // are made and the empty panel is shown.
            if (estReminderTime <= endTime.getTime()) {
                prefs.editor.putBoolean(prefs.wakeUpGreater, false).commit();
                while (!(estReminderTime > endTime.getTime())) {
                    estReminderTime = estReminderTime + (intervalMinutes * millisPerMinute);
                    if (estReminderTime <= endTime.getTime()) {
                        calendar.setTime(new Date(estReminderTime));
                        // The hour uses the 12-hour "hh" pattern, so it runs from 1 to 12 with the
                        // AM/PM marker kept beside it. The same hour, minute and marker go into
                        // both the shown entry and the stored row, which is inserted as enabled.
                        SimpleDateFormat formatter1 = new SimpleDateFormat("hh:mm");
                        SimpleDateFormat formatter2 = new SimpleDateFormat("a", Locale.ENGLISH);
                        SimpleDateFormat formatter3 = new SimpleDateFormat("hh");
                        SimpleDateFormat formatter4 = new SimpleDateFormat("mm");
                        // The English "AM"/"PM" marker, as the reminder receiver reads it,
                        // whatever the device locale.
                        String timeFormat = formatter2.format(calendar.getTime()).replace(".", "");
                        scheduledItems.add(new ReminderEntry("" + formatter1.format(calendar.getTime()), String.valueOf(timeFormat), Integer.parseInt(formatter3.format(calendar.getTime()).toString()), Integer.parseInt(formatter4.format(calendar.getTime()).toString()),String.valueOf(timeFormat)));
                        alertDb.insertNotification(new ReminderEntry(true,Integer.parseInt(formatter3.format(calendar.getTime()).toString()), String.valueOf(timeFormat), Integer.parseInt(formatter4.format(calendar.getTime()).toString())));
                    } else {
                        break;
                    }
                }
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Applies the same three outcomes as LoadAlertsTask to the regenerated list.
            alertItems.addAll(scheduledItems);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    alertAdapter.notifyDataSetChanged();
                }
            });
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    AppUtils.dismissDialog(progressDialog);
                }
            });
            if (alertItems.size() > 0) {
                if (alertsEnabled == false) {
                    alertList.setVisibility(View.GONE);
                    HomeActivity.addButton.setClickable(false);
                    HomeActivity.addButtonIcon.setColorFilter(null);
                    HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.bottomStripMenu), PorterDuff.Mode.SRC_ATOP);
                } else {
                    HomeActivity.addButton.setClickable(true);
                    HomeActivity.addButtonIcon.setColorFilter(null);
                    HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                    alertList.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    if (prefs.isTakeTourAlertModify() == true) {
                        GlobalApplication.setReminderPaused(true);
                        Handler updateHandler = new Handler();
                        updateHandler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                showTour(getActivity());
                            }
                        }, 700);
                    }
                }
            } else {
                // With nothing generated, the tour cannot point at an entry, so its flag is reset.
                prefs.resetTakeTourAlertModify();
                HomeActivity.addButton.setClickable(false);
                HomeActivity.addButtonIcon.setColorFilter(null);
                HomeActivity.addButtonIcon.setColorFilter(getResources().getColor(R.color.bottomStripMenu), PorterDuff.Mode.SRC_ATOP);
                alertList.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected final void onPreExecute() {
            progressDialog = AppUtils.createProgressDialog(getActivity(), screenWidth);
        }
    }
}
