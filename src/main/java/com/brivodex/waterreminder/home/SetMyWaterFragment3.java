/*
 * Shows a setup screen where the user picks a wake-up time, a sleep time and a reminder interval,
 * saves them, and moves on to the alert settings screen. onCreateView inflates the layout and
 * sizes it from percentages of the screen. It wires three tappable text fields and a seek bar
 * running from 1 to 180 minutes, and fills them from preferences when settings JSON has been
 * stored. Tapping a field opens a time picker that writes its result back as text; when the picker
 * closes, wake-up and sleep are checked against each other and a guided tour moves from wake-up to
 * sleep to interval. The next button calls saveSettings, which rescales today's intake record,
 * stores the three texts and, for subscribers, uploads them or flags a later upload. Most views
 * and helpers live in static fields, so the static save path works only after onCreateView has set
 * them.
 */
package com.brivodex.waterreminder.home;

import cz.msebera.android.httpclient.Header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.AdManager;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Acts as its own click listener, ad callback target and wake-up time-set listener. The sleep and
 * interval pickers use their own anonymous listeners instead.
 */
public final class SetMyWaterFragment3 extends Fragment implements View.OnClickListener, AdCallback, RewardAdCallback, TimePickerDialog.OnTimeSetListener {
    /**
     * newInstance fills these typefaces, onCreateView replaces them with ones loaded through
     * AppUtils, and the next button passes them to AlertSettingsFragment. It uses the same
     * regular, bold, semibold, light order that newInstance takes here.
     */
    static Typeface dialogFont;
    /**
     * These hold the manager and transaction from the latest next-button press and are assigned
     * only there.
     */
    public static FragmentManager fragmentManager;
    public static FragmentTransaction fragmentTransaction;
    static Typeface headerFont;
    static Typeface labelFont;
    static Typeface valueFont;
    /**
     * appContext, syncClient and recordStore are set in onCreateView and read by the static
     * saveSettings and recordDailyIntake, so those need a view to have been created first.
     */
    private static Context appContext;
    private static ApiClient syncClient;
    static DbHelper recordStore;
    /**
     * Holds today's statistics row as loaded in recordDailyIntake. Its label and source strings
     * are parsed as integers there.
     */
    static WaterSettings todayRecord;
    /**
     * These first come from newInstance and are then overwritten from the default display in
     * onCreateView, and those values are what get forwarded to the next screen.
     */
    static int screenWidth, screenHeight;
    /**
     * These are static so the static saveSettings can read the current texts, and they point at
     * the views of the most recently created view. The wake-up and sleep texts hold hh:mm with a
     * separate AM/PM view, and the interval text holds hh:mm.
     */
    static TextView wakeupHour, wakeupAmPm, sleepHour, sleepAmPm, intervalText;
    static AppPreferences prefs;
    public static ScrollView scrollView;
    public static TourGuide tourGuide;
    /**
     * When true, each picker dismissal moves the tour tooltip on to the next field. This file only
     * ever sets it to false.
     */
    public static boolean tourActive;
    public static boolean tourPending = false;
    /**
     * These are pixel sizes taken as percentages of screen width or height in onCreateView. For
     * example, on a 1080-wide screen unitSize is 33 and buttonHeight is 135.
     */
    private int unitSize, topPadding, sidePadding, gapHeight, bottomPadding, buttonHeight, innerPadding, largeGap, tinySpace;
    private LinearLayout nextButton;
    private FrameLayout adContainer;
    private LinearLayout adLayout;
    /**
     * Shared by onAdFinished and onRewardAmount, so whichever runs first places the single ad and
     * the other then does nothing.
     */
    private boolean adPending = true;
    private DiscreteSeekBar intervalSeekBar;

    public SetMyWaterFragment3() {
    }

    /**
     * Stores the screen size and fonts in static fields before creating the fragment. The new
     * instance gets no arguments bundle, so these values exist only in the statics.
     */
    public static Fragment newInstance(
            int width, int height, Typeface typeRegular, Typeface typeBold, Typeface typeSemiBold, Typeface typeLight) {
        screenWidth = width;
        screenHeight = height;
        dialogFont = typeBold;
        headerFont = typeLight;
        labelFont = typeRegular;
        valueFont = typeSemiBold;
        return new SetMyWaterFragment3();
    }

    /**
     * Intake is rescaled before the times are stored. Wake-up and sleep are saved as "hh:mm AM" so
     * that onCreateView can split them on the space. The interval is saved exactly as shown, which
     * may include a trailing space left by the interval picker.
     */
    public static void saveSettings() {
        recordDailyIntake();

        prefs.setWakeupTime(wakeupHour.getText().toString() + " " + wakeupAmPm.getText());
        prefs.setSleepTime(sleepHour.getText().toString() + " " + sleepAmPm.getText());
        prefs.setNotificationInterval(intervalText.getText().toString());

        // Only subscribers sync. Offline, the pending-call flag is set for a later upload.
        if (prefs.isSubscriptionActive()) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                // The JSON is built from preferences after the three setters above have run, so it
                // already carries the new times.
                JSONObject settingsJson = AppUtils.buildSettingsJson(prefs);
                JSONObject wrapper = new JSONObject();
                try {
                    // The server call receives the settings nested under an appsettings key.
                    wrapper.put("appsettings", settingsJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (settingsJson != null) {
                    syncClient.changeSetting(appContext, wrapper.toString(), new ResponseCallback() {
                        @Override
                        public void onSuccess(Header[] headers, String responseBody) {
                            try {
                                JSONObject jsonResponse = new JSONObject(responseBody);
                                // The pending flag is cleared only when the response has status
                                // true. A body that is not JSON, or that has no boolean status,
                                // throws into the catch and leaves the flag unchanged.
                                if (jsonResponse.getBoolean("status") && prefs.isAppSettingsCall())
                                    prefs.setAppSettingsCall(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            // A failed request marks the settings call as pending, just as being
                            // offline does.
                            prefs.setAppSettingsCall(true);
                        }
                    });
                }
            } else {
                prefs.setAppSettingsCall(true);
            }
        }
    }

    /**
     * Acts only when three things hold: a statistics row exists for today under a yyyy/MM/dd key,
     * its label is not null, and its source differs from the current final suggested amount. It
     * then computes the completion percentage against that amount and writes the row back with the
     * amount as the target.
     */
    private static void recordDailyIntake() {
        float amountRatio;
        Calendar cal;
        DateFormat dateFormat;
        int consumedAmount;
        JSONObject logData;
        int percentage;

        cal = Calendar.getInstance();
        // Locale.ENGLISH keeps the digits of the date key the same whatever the device locale is.
        dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        if (recordStore.hasStatisticsForDate(String.valueOf(dateFormat.format(cal.getTime())))) {
            todayRecord = recordStore.getStatisticsForDate(String.valueOf(dateFormat.format(cal.getTime())));
            if (todayRecord.label != null)
                if (Integer.parseInt(prefs.getFinalSuggestedWaterMl()) != Integer.parseInt(todayRecord.source)) {
                    consumedAmount = Integer.parseInt(todayRecord.label);
                    // At or above the target, the day is marked complete at 100 percent. For
                    // example, 2500 ml against 2000 ml gives 100.
                    if (Integer.parseInt(todayRecord.label) >= Integer.parseInt(prefs.getFinalSuggestedWaterMl())) {
                        prefs.setComplete(true);
                        consumedAmount = Integer.parseInt(todayRecord.label);
                        percentage = 100;
                    } else {
                        prefs.setComplete(false);
                        consumedAmount = Integer.parseInt(todayRecord.label);
                        // Multiplying by 100 before dividing yields a percentage. For example,
                        // 1500 ml against 2000 ml gives 150000 / 2000 = 75.0, which rounds to 75.
                        // The stored complete flag is set false in this branch.
                        double scaledAmount = Integer.parseInt(todayRecord.label) * 100;
                        AppLog.logError("double Value", String.valueOf(scaledAmount));
                        amountRatio = 0;
                        float scaledValue = (float) scaledAmount;
                        // If this step throws, amountRatio stays 0 and the saved percentage
                        // becomes 0.
                        try {
                            amountRatio = scaledValue / Integer.parseInt(prefs.getFinalSuggestedWaterMl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppLog.logError("float Value", String.valueOf(amountRatio));
                        percentage = Math.round(amountRatio);
                    }
                    if (consumedAmount - AppUtils.parseIntSafe(prefs.getFinalSuggestedWaterMl()) > 0)
                        AppUtils.parseIntSafe(prefs.getFinalSuggestedWaterMl());

                    // The today-drink JSON is restored into preferences first. When it is
                    // non-empty, its consume value replaces the amount taken from the label, and a
                    // JSON error keeps the label amount.
                    AppUtils.restoreTodayDrinkJson(prefs, recordStore);
                    String jsonString = prefs.getTodayDrinkJson();
                    if (!jsonString.isEmpty()) {
                        try {
                            logData = new JSONObject(prefs.getTodayDrinkJson());
                            consumedAmount = logData.getInt("consume");
                            logData.getInt("overtaken");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Writes the consumed amount, the percentage, the date key, the current target
                    // and the today-drink JSON. The percentage still comes from the label-based
                    // calculation above, even if consume changed the amount.
                    recordStore.updateStatistics(consumedAmount, percentage, dateFormat.format(cal.getTime()).toString(), Integer.parseInt(prefs.getFinalSuggestedWaterMl()), true, prefs.getTodayDrinkJson());
                }
        }
    }

    @Override
    public void onAdStarted() {
        // adLayout is assigned only in the branch of onCreateView that also requests the ad which
        // leads to these callbacks.
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the holder. On the first call only, it builds a smart banner using the unit id from
     * preferences, adds it to adContainer and loads it through the shared AdManager, creating that
     * manager if none exists yet. This fragment then becomes the manager's banner handler.
     */
    @Override
    public void onAdFinished() {
        adLayout.setVisibility(View.GONE);
        if (adPending) {
            adPending = false;

            AdView nativeAd = new AdView(appContext);

            nativeAd.setAdSize(AdSize.SMART_BANNER);

            nativeAd.setAdUnitId(prefs.getGoogleBannerId());

            adContainer.addView(nativeAd);
            if (HomeActivity.adManager == null)
                HomeActivity.adManager = new AdManager(appContext);

            HomeActivity.adManager.loadBannerAd(nativeAd);

            HomeActivity.adManager.bannerHandler = this;
        }
    }

    @Override
    public void onRewardEarned() {
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On the first call only, and only if a shared AdManager already exists, shows a native ad in
     * adContainer with the given amount and registers this fragment as the native handler. Unlike
     * onAdFinished, it never creates the manager.
     */
    @Override
    public void onRewardAmount(int rewardAmount) {
        if (adPending) {
            adPending = false;

            if (HomeActivity.adManager != null) {

                HomeActivity.adManager.showNativeAd(appContext, adContainer, rewardAmount);

                HomeActivity.adManager.nativeHandler = this;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Stays 0 if the stored interval cannot be parsed, and that 0 is then passed to the seek
        // bar.
        int intervalMinutes = 0;

        View view = inflater.inflate(R.layout.setmy_water_layout2, container, false);

        // The static helpers are rebuilt on every view creation, replacing any set by an earlier
        // instance.
        appContext = getContext();

        prefs = new AppPreferences(getContext());

        recordStore = new DbHelper(getContext());

        syncClient = new ApiClient(appContext, prefs.getToken());

        // These replace the typefaces that were passed to newInstance.
        labelFont = AppUtils.getRegularTypeface(getContext());

        dialogFont = AppUtils.getBoldTypeface(getContext());

        valueFont = AppUtils.getSemiboldTypeface(getContext());

        headerFont = AppUtils.getLightTypeface(getContext());

        // With no stored settings JSON, the interval is marked as changed before the user touches
        // anything.
        if (!prefs.isAppSettingsJsonSet())
            prefs.setTimeIntervalChange(true);

        Display display = getActivity().getWindowManager().getDefaultDisplay();

        // The display size overrides the values from newInstance and drives all of the sizes
        // below.
        screenWidth = display.getWidth();

        screenHeight = display.getHeight();

        // The casts truncate. On a 1920-high screen, tinySpace is 15, topPadding 20, gapHeight 39,
        // bottomPadding 60 and largeGap 80.
        tinySpace = (int) (screenHeight * 0.8333 / 100);

        // On a 1080-wide screen, sidePadding is 16, unitSize 33, innerPadding 67 and buttonHeight
        // 135.
        sidePadding = (int) (screenWidth * 1.5625 / 100);

        topPadding = (int) (screenHeight * 1.042 / 100);

        unitSize = (int) (screenWidth * 3.125 / 100);

        gapHeight = (int) (screenHeight * 2.083 / 100);

        bottomPadding = (int) (screenHeight * 3.125 / 100);

        innerPadding = (int) (screenWidth * 6.25 / 100);

        largeGap = (int) (screenHeight * 4.167 / 100);

        buttonHeight = (int) (screenWidth * 12.5 / 100);

        scrollView = (ScrollView) view.findViewById(R.id.Scroll_View);

        LinearLayout contentLayout = (LinearLayout) view.findViewById(R.id.Linear_layout);

        contentLayout.setPadding(sidePadding, topPadding, sidePadding, 0);

        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.Linear_main);

        mainLayout.setPadding(0, 0, 0, largeGap + gapHeight);

        LinearLayout wakeupFrame = (LinearLayout) view.findViewById(R.id.Linear_first);

        wakeupFrame.setPadding(innerPadding, gapHeight, innerPadding, 0);

        // Each of the three setting rows is twelve units tall, which is 396 px when unitSize is
        // 33.
        wakeupFrame.getLayoutParams().height = unitSize * 12;

        LinearLayout wakeupInner = (LinearLayout) view.findViewById(R.id.Linear_wakeup);

        wakeupInner.setPadding(0, bottomPadding + gapHeight, 0, bottomPadding);

        LinearLayout sleepFrame = (LinearLayout) view.findViewById(R.id.Linear_second);

        sleepFrame.setPadding(innerPadding, gapHeight, innerPadding, 0);

        sleepFrame.getLayoutParams().height = unitSize * 12;

        LinearLayout intervalFrame = (LinearLayout) view.findViewById(R.id.Linear_third);

        intervalFrame.setPadding(innerPadding, 0, innerPadding, 0);

        intervalFrame.getLayoutParams().height = unitSize * 12;

        LinearLayout sleepInner = (LinearLayout) view.findViewById(R.id.Linear_sleep);

        sleepInner.setPadding(0, largeGap + topPadding, 0, bottomPadding);

        LinearLayout gapLayout = (LinearLayout) view.findViewById(R.id.Linear_space);

        // The spacer is three units tall, which is 99 px when unitSize is 33.
        gapLayout.getLayoutParams().height = unitSize * 3;

        nextButton = (LinearLayout) view.findViewById(R.id.Linear_next);

        nextButton.setOnClickListener(this);

        nextButton.getLayoutParams().height = buttonHeight;

        nextButton.setPadding(innerPadding, 0, innerPadding, 0);

        FrameLayout sliderFrame = (FrameLayout) view.findViewById(R.id.Linear_Interval);

        sliderFrame.setPadding(0, gapHeight, 0, gapHeight);

        TextView wakeupLabel = (TextView) view.findViewById(R.id.tv_wakeup);

        wakeupLabel.setTypeface(labelFont);

        wakeupHour = (TextView) view.findViewById(R.id.txt_wakeup);

        wakeupHour.setTypeface(valueFont);

        // The hour texts and the interval text are the click targets; their AM/PM views are not
        // clickable here.
        wakeupHour.setOnClickListener(this);

        wakeupAmPm = (TextView) view.findViewById(R.id.tv_Time_type);

        wakeupAmPm.setTypeface(labelFont);

        wakeupAmPm.setPadding(0, 0, 0, tinySpace);

        TextView sleepLabel = (TextView) view.findViewById(R.id.tv_sleep);

        sleepLabel.setTypeface(labelFont);

        sleepHour = (TextView) view.findViewById(R.id.txt_sleep);

        sleepHour.setTypeface(valueFont);

        sleepHour.setOnClickListener(this);

        sleepAmPm = (TextView) view.findViewById(R.id.tv_Time_);

        sleepAmPm.setTypeface(labelFont);

        TextView intervalHeader = (TextView) view.findViewById(R.id.tv_intervaL);

        intervalHeader.setTypeface(labelFont);

        intervalText = (TextView) view.findViewById(R.id.tv_Time);

        intervalText.setTypeface(valueFont);

        intervalText.setOnClickListener(this);

        TextView sliderLabel = (TextView) view.findViewById(R.id.tv_next);

        sliderLabel.setTypeface(labelFont);

        intervalSeekBar = (DiscreteSeekBar) view.findViewById(R.id.seekBar_water);

        // The range is 1 to 180 minutes. The starting value of 45 is set before the listener is
        // registered, so it does not pass through the formatting below.
        intervalSeekBar.setMin(1);

        intervalSeekBar.setMax(180);

        intervalSeekBar.setProgress(45);

        intervalSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
                String minuteStr, stored;
                String indicatorText;
                int hours, rawMinutes, remainder;

                AppLog.logError("b", "boolean b --> " + fromUser);

                // Only changes made by the user mark the interval as changed and switch vibration
                // on. Programmatic progress changes skip this.
                if (fromUser) {
                    prefs.setTimeIntervalChange(true);
                    GlobalApplication.setVibrationEnabled(true);
                }

                // Minutes become hh:mm for the text and h:mm for the indicator bubble. For
                // example, 75 gives "01:15" and "1:15", and 45 gives "00:45" and "0:45". Any value
                // outside 1 to 180 falls back to one minute.
                if ((value > 0) && (value <= 180)) {
                    if (value >= 60) {
                        hours = value / 60;
                        rawMinutes = value % 60;
                        minuteStr = rawMinutes < 10 ? "0" + rawMinutes : String.valueOf(rawMinutes);
                        stored = hours < 10 ? "0" + hours : String.valueOf(hours);
                        intervalText.setText(stored + ":" + minuteStr);
                        indicatorText = hours + ":" + minuteStr;
                    } else {
                        remainder = value % 60;
                        minuteStr = remainder < 10 ? "0" + remainder : String.valueOf(remainder);
                        intervalText.setText("00:" + minuteStr);
                        indicatorText = "0:" + minuteStr;
                    }
                } else {
                    intervalText.setText("00:01");
                    indicatorText = "0:01";
                }
                discreteSeekBar.setIndicatorFormatter(indicatorText);
            }
        });

        // Saved values are loaded only when settings JSON has been stored. Otherwise the layout's
        // own texts stay, with the bar at 45.
        if (!prefs.getAppSettingsJson().equals("")) {
            AppLog.logError("Json", "Json => " + prefs.getAppSettingsJson());

            String wakeupTime = prefs.getWakeupTime();
            String[] timeParts = new String[0];
            try {

                timeParts = wakeupTime.split(" ");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // A stored "07:30 AM" fills the hour text and the AM/PM text. A value with no
                // space sets the hour part only, because the index error on the second part is
                // caught.
                wakeupHour.setText(timeParts[0]);

                wakeupAmPm.setText(timeParts[1]);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }

            String sleepTime = prefs.getSleepTime();
            timeParts = new String[0];
            try {

                timeParts = sleepTime.split(" ");

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                sleepHour.setText(timeParts[0]);

                sleepAmPm.setText(timeParts[1]);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }

            String intervalStr = prefs.getNotificationInterval();
            try {
                String[] pieces = intervalStr.split(":");

                // Hours and minutes become total minutes, so "01:30" gives 90. The trim removes
                // the trailing space the interval picker can leave. Values of 180 or more pin the
                // bar at its maximum.
                intervalMinutes = (Integer.parseInt(pieces[0].trim()) * 60) + Integer.parseInt(pieces[1].trim());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (intervalMinutes >= 180)
                intervalSeekBar.setProgress(180);
            else
                intervalSeekBar.setProgress(intervalMinutes);

            // The stored text is put back after setProgress, so the label shows the saved value
            // even when it exceeds the bar, such as "04:00".
            intervalText.setText(prefs.getNotificationInterval());
        }

        // Ads are requested only when the tour preference is off, and only for users who are not
        // both upgraded to pro and subscribed.
        if (!prefs.isTakeTourSetMyWater()) {
            adContainer = (FrameLayout) view.findViewById(R.id.frame_native_medium);

            adLayout = (LinearLayout) view.findViewById(R.id.llNativeMediumAd);
            if (!prefs.isAppUpgradedToPro() || !prefs.isSubscriptionActive()) {
                if (HomeActivity.adManager == null)
                    HomeActivity.adManager = new AdManager(appContext);

                HomeActivity.adManager.showAd(adContainer, this, this, 3);
            }
        }
        return view;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onClick(View view) {
        Calendar ca = null;
        DateFormat simpleFormat = null;
        Date dateObj = null;

        // The wake-up picker is created with this fragment as its listener, so the chosen time
        // arrives in onTimeSet below.
        if (view == wakeupHour) {
            ca = Calendar.getInstance();

            // A fixed date is used so that only the times of day are compared.
            simpleFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);
            dateObj = new Date();
            try {
                // If the text does not parse, dateObj keeps the current time and the picker opens
                // at that time.
                dateObj = simpleFormat.parse("10-05-2017 " + wakeupHour.getText().toString().trim() + " " + wakeupAmPm.getText().toString().trim());

            } catch (ParseException ex) {
                ex.printStackTrace();
            }
            ca.setTime(dateObj);

            // Opens in 12-hour mode with the current wake-up time preselected.
            TimePickerDialog timePicker = TimePickerDialog.newInstance(this, ca.get(Calendar.HOUR_OF_DAY), ca.get(Calendar.MINUTE), false);

            timePicker.dismissOnPause(true);

            timePicker.setVersion(TimePickerDialog.Version.VERSION_2);

            timePicker.setAccentColor(getActivity().getResources().getColor(R.color.color_blue));

            // This tag is looked up again in onResume(), so both places must use the same text.
            timePicker.show(getActivity().getSupportFragmentManager(), "Timepickerdialog");

            timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    String infoText;

                    AppLog.logError("onDismiss", "onDismiss");
                    // Runs on every dismissal, including a cancel, and compares wake-up and sleep
                    // as times on one shared day.
                    DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);

                    Date dateOne = new Date();
                    String wakeupTime = wakeupHour.getText().toString() + " " + wakeupAmPm.getText().toString();
                    try {
                        dateOne = simpleDateFormat.parse("10-05-2017 " + wakeupTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long firstTimeInMillis = dateOne.getTime();
                    Date dateTwo = new Date();
                    String sleepTime = sleepHour.getText().toString() + " " + sleepAmPm.getText().toString();
                    try {
                        dateTwo = simpleDateFormat.parse("10-05-2017 " + sleepTime);
                        AppLog.logError("date2", "date2 --> " + dateTwo);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long secondTimeInMillis = dateTwo.getTime();
                    // A wake-up later than sleep, such as 11:30 PM against 10:00 PM, resets both
                    // fields to 06:00 AM and 10:00 PM and marks the interval as changed. By
                    // contrast, 07:00 AM against 11:00 PM passes.
                    if (firstTimeInMillis > secondTimeInMillis) {
                        infoText = "It's better to sleep before wakeup";

                        AppUtils.showAlertDialog(getActivity(), "Invalid Wakeup Time", infoText, dialogFont, labelFont);

                        wakeupHour.setText("06:00");
                        wakeupAmPm.setText("AM");
                        sleepHour.setText("10:00");
                        sleepAmPm.setText("PM");
                        GlobalApplication.setVibrationEnabled(true);
                        prefs.setTimeIntervalChange(true);
                    } else {
                        AppLog.logError("sleep", "sleep greater --> " + secondTimeInMillis);
                    }
                    // During the tour, the tooltip moves from the wake-up field to the sleep field
                    // once this picker closes.
                    if (tourActive) {
                        tourGuide.cleanUp();

                        tourGuide.setPointer(new Pointer());

                        tourGuide
                                .setToolTip(
                                        new ToolTip().setTitle("Tap").setDescription("to change sleep time ")
                                                .setBackgroundColor(getActivity().getResources().getColor(R.color.color_blue))
                                                .setTextColor(getActivity().getResources().getColor(R.color.color_White))
                                                .setGravity(17))
                                .playOn(sleepHour);
                    }
                }
            });
        } else if (view == sleepHour) {
            ca = Calendar.getInstance();

            simpleFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);
            dateObj = new Date();
            try {
                dateObj = simpleFormat.parse("10-05-2017 " + sleepHour.getText().toString().trim() + " " + sleepAmPm.getText().toString().trim());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            ca.setTime(dateObj);

            // The sleep picker writes through its own listener rather than this fragment's
            // onTimeSet, but converts hours the same way. For example, 0 becomes 12 AM, 12 stays
            // 12 PM, and 22 becomes 10 PM.
            TimePickerDialog timePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog pickerView, int rawHour, int rawMinute, int second) {
                    String timeRepresentation, modifier;

                    if (rawHour <= 12) {
                        if (rawHour == 0) {
                            rawHour += 12;
                            modifier = "AM";
                        } else {
                            if (rawHour == 12)
                                modifier = "PM";
                            else
                                modifier = "AM";
                        }
                    } else {
                        rawHour -= 12;
                        modifier = "PM";
                    }
                    String suffix = rawMinute < 10 ? "0" + rawMinute : String.valueOf(rawMinute);
                    String value = rawHour < 10 ? "0" + rawHour : String.valueOf(rawHour);

                    timeRepresentation = value + ":" + suffix;
                    sleepHour.setText(timeRepresentation);
                    sleepAmPm.setText(modifier);
                    GlobalApplication.setVibrationEnabled(true);
                    prefs.setTimeIntervalChange(true);
                }
            }, ca.get(11), ca.get(12), false);
            timePicker.dismissOnPause(true);
            timePicker.setVersion(TimePickerDialog.Version.VERSION_2);
            timePicker.setAccentColor(getActivity().getResources().getColor(R.color.color_blue));
            timePicker.show(getActivity().getSupportFragmentManager(), "Timepickerdialog");
            timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    String moodText;

                    AppLog.logError("onDismiss", "onDismiss");
                    DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa", Locale.ENGLISH);

                    Date d1 = new Date();
                    String wakeupTime = wakeupHour.getText().toString() + " " + wakeupAmPm.getText().toString();
                    try {
                        AppLog.logError("wakeup_time", "wakeup_time --> " + "10-05-2017 " + wakeupTime);
                        d1 = dateFormat.parse("10-05-2017 " + wakeupTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long firstTimeInMillis = d1.getTime();
                    Date d2 = new Date();

                    String sleepTime = sleepHour.getText().toString() + " " + sleepAmPm.getText().toString();
                    try {
                        d2 = dateFormat.parse("10-05-2017 " + sleepTime);
                        AppLog.logError("date2", "date2 --> " + d2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    long secondTimeInMillis = d2.getTime();
                    // This is the same check as in the wake-up picker, so changing either time can
                    // reset both fields to their defaults.
                    if (firstTimeInMillis > secondTimeInMillis) {
                        AppLog.logError("wakeup", "wakeup greater --> " + firstTimeInMillis);

                        moodText = "It's better to sleep before wakeup";

                        AppUtils.showAlertDialog(getActivity(), "Invalid Sleep Time", moodText, dialogFont, labelFont);

                        wakeupHour.setText("06:00");
                        wakeupAmPm.setText("AM");
                        sleepHour.setText("10:00");
                        sleepAmPm.setText("PM");

                        GlobalApplication.setVibrationEnabled(true);

                        prefs.setTimeIntervalChange(true);
                    } else {
                        AppLog.logError("sleep", "sleep greater --> " + secondTimeInMillis);
                    }

                    // The tour step moves on to the interval text.
                    if (tourActive) {
                        tourGuide.cleanUp();

                        tourGuide.setPointer(new Pointer());

                        tourGuide
                                .setToolTip(
                                        new ToolTip().setTitle("Tap").setDescription("to change notification interval time ")
                                                .setBackgroundColor(getActivity().getResources().getColor(R.color.color_blue))
                                                .setTextColor(getActivity().getResources().getColor(R.color.color_White))
                                                .setGravity(17))
                                .playOn(intervalText);
                    }
                }
            });
        } else if (view == intervalText) {
            ca = Calendar.getInstance();
            AppLog.logError("tv_Time", "tv_Time --> " + intervalText.getText().toString().trim());

            // The interval is read as hh:mm with no AM/PM, and a failed parse leaves the current
            // time.
            simpleFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm", Locale.ENGLISH);
            dateObj = new Date();
            try {
                dateObj = simpleFormat.parse("10-05-2017 " + intervalText.getText().toString().trim());
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            ca.setTime(dateObj);
            AppLog.logError("Time_hour", "Time_hour => " + ca.get(10));

            // Opens in 24-hour mode, so hours 0 to 23 allow totals of up to 1439 minutes.
            TimePickerDialog timePicker = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePickerDialog pickerView, int rawHour, int rawMinute, int second) {
                    String timeRepresentation;
                    int layoutBasis;

                    String suffix = rawMinute < 10 ? "0" + rawMinute : String.valueOf(rawMinute);
                    String value = rawHour < 10 ? "0" + rawHour : String.valueOf(rawHour);

                    // Totals over 180 update only the text and leave the bar where it was. For
                    // example, 02:30 gives 150 and also moves the bar, while 04:00 gives 240 and
                    // sets only "04:00 ". The trailing space stays in the text and is saved with
                    // it.
                    layoutBasis = (rawHour * 60) + rawMinute;
                    if (layoutBasis > 180) {
                        timeRepresentation = value + ":" + suffix + " ";
                        intervalText.setText(timeRepresentation);
                    } else {
                        timeRepresentation = value + ":" + suffix + " ";
                        intervalText.setText(timeRepresentation);
                        intervalSeekBar.setProgress(layoutBasis);
                    }
                    prefs.setTimeIntervalChange(true);
                    GlobalApplication.setVibrationEnabled(true);
                }
            }, ca.get(10), ca.get(12), true);
            timePicker.dismissOnPause(true);
            timePicker.setVersion(TimePickerDialog.Version.VERSION_2);
            timePicker.setAccentColor(getActivity().getResources().getColor(R.color.color_blue));
            timePicker.show(getActivity().getSupportFragmentManager(), "Timepickerdialog");
            timePicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppLog.logError("onDismiss", "onDismiss");
                    // Posting the scroll delays it until the view has been laid out, then scrolls
                    // to the bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {

                            scrollView.scrollTo(0,
                                    scrollView.getBottom());
                        }
                    });

                    // After 30 ms, a running tour ends here, since the interval is its last step.
                    // The flag and the tour preference are cleared and the guide is removed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (tourActive) {
                                tourActive = false;
                                prefs.setTakeTourSetMyWater(false);

                                tourGuide.cleanUp();

                                AppUtils.setScrollEnabled(scrollView, false);
                            }
                        }
                    }, 30);
                }
            });
        }

        // This is checked outside the else-if chain above. Settings are saved before the tour is
        // closed and the screen is replaced.
        if (view == nextButton) {
            saveSettings();

            if (tourActive) {
                prefs.setTakeTourSetMyWater(false);

                tourActive = false;
                if (tourGuide != null) {
                    tourGuide.cleanUp();

                    AppUtils.setScrollEnabled(scrollView, false);
                }
            }
            // The global vibration and dark theme flags are switched off before leaving the
            // screen.
            GlobalApplication.setVibrationEnabled(false);
            GlobalApplication.setDarkTheme(false);
            fragmentManager = getActivity().getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();

            // The alert settings screen replaces this one in home_container without an
            // addToBackStack call. It receives the display size and the four typefaces.
            fragmentTransaction.replace(R.id.home_container,
                    AlertSettingsFragment.newInstance(screenWidth, screenHeight,
                            labelFont, dialogFont, valueFont, headerFont), "AlertModify_Fragment");

            fragmentTransaction.commit();
        }
    }

    /**
     * Handles only the wake-up picker and turns 24-hour input into padded 12-hour text. For
     * example, 0:05 gives 12:05 AM, 12:30 gives 12:30 PM, 13:07 gives 01:07 PM, and 9:05 gives
     * 09:05 AM.
     */
    @Override
    public void onTimeSet(TimePickerDialog pickerView, int hourOfDay, int minute, int second) {
        String meridiemStr, finalTime;
        int currentHour, minutesValue;

        currentHour = hourOfDay;
        if (hourOfDay <= 12) {
            if (hourOfDay == 0) {
                currentHour = 0 + 12;
                meridiemStr = "AM";
            } else {
                if (hourOfDay == 12)
                    meridiemStr = "PM";
                else
                    meridiemStr = "AM";
            }
        } else {
            currentHour = hourOfDay - 12;
            meridiemStr = "PM";
        }
        minutesValue = minute;
        String timeValue = minutesValue < 10 ? "0" + minutesValue : String.valueOf(minutesValue);
        String hourStr = currentHour < 10 ? "0" + currentHour : String.valueOf(currentHour);

        finalTime = hourStr + ":" + timeValue;
        wakeupHour.setText(finalTime);
        wakeupAmPm.setText(meridiemStr);
        // As with the other pickers, any change here marks the interval as changed and enables
        // vibration.
        GlobalApplication.setVibrationEnabled(true);
        prefs.setTimeIntervalChange(true);
    }

    @Override
    public void onResume() {
        AppLog.logError("OnResume", "OnResume");
        super.onResume();
        // Finds a picker still showing under the tag used in onClick and points its time-set listener back
        // at this fragment instance. If no such dialog exists, nothing changes.
        TimePickerDialog dialogRef = (TimePickerDialog) getActivity().getSupportFragmentManager()
                .findFragmentByTag("Timepickerdialog");

        if (dialogRef != null)
            dialogRef.setOnTimeSetListener(this);
    }

}
