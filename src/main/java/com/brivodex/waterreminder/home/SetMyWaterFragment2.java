/*
 * Runs the profile step of the water-goal setup, where the user enters weight, gender and female
 * subtype, weather, a daily suggestion and a bottle size, and the screen recomputes the suggestion
 * and converts units as these change. onCreateView loads the stored profile from AppPreferences
 * into static fields and widgets, and onClick reacts to the toggles and selections. The static
 * saveProfile writes those same statics back, updates today's database record and, for
 * subscribers, sends the settings to the server. Because saveProfile and the edit fields are
 * static, saveProfile needs onCreateView to have run first and reads whatever view was created
 * last. On first use a guided tour points at the weight unit toggle; otherwise an ad is requested
 * for the native ad slot, with a one-time banner or native follow-up.
 */
package com.brivodex.waterreminder.home;

import cz.msebera.android.httpclient.Header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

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
import com.brivodex.waterreminder.widget.BackAwareEditText;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Implements the click listener and both ad callback interfaces itself, so every clickable view
 * and the shared ad manager report back to this one instance. Most state is static so that
 * saveProfile, saveTodayRecord and the helper listener classes built with this fragment can reach
 * it.
 */
public final class SetMyWaterFragment2 extends Fragment implements View.OnClickListener, AdCallback, RewardAdCallback {
    /**
     * Set by either volume unit toggle in onClick, and only when stored app settings JSON is
     * non-empty; saveProfile then raises GlobalApplication's dark-theme flag. Nothing shown clears
     * it.
     */
    public static boolean goalChanged;
    /**
     * Holds the working type read from preferences in onCreateView; no shown code reads it back.
     */
    private static int savedGenderType;
    /**
     * Working-type codes stored by saveProfile for the three female subtypes. onCreateView matches
     * the same values as the literals 0, 1 and 2, so the constants and that switch must change
     * together.
     */
    public static int TYPE_NORMAL = 0;
    public static int TYPE_PREGNANT = 1;
    public static int TYPE_NURSING = 2;
    /**
     * Stored as the working type for a male profile. Because 22 matches none of the switch cases
     * in onCreateView, a male profile loads with all three female flags false.
     */
    public static int DEFAULT_MALE_GOAL = 22;
    /**
     * Starts as the stored weight and is overwritten with the rounded converted value whenever the
     * weight unit toggle converts a non-empty field.
     */
    public static int convertedWeight;
    /**
     * True from the moment onCreateView starts the tour until the next button or the weight unit
     * toggle ends it; both of those paths also turn scrolling back off.
     */
    public static boolean tourActive;
    /**
     * At most one of the three female flags is true; all false means a male profile, which is how
     * saveProfile chooses between "Female" and "Male".
     */
    public static boolean isNormalGender;
    public static boolean isPregnant;
    public static boolean isNursing;
    /**
     * Mirrors the hot/cool selection; saveProfile stores it as 1 or 0, and the suggestion
     * recalculation picks 40 or 38 ml per kg from it.
     */
    public static boolean isHotWeather;
    public static TourGuide tourGuide;
    /**
     * Context of the latest created view, kept statically for saveProfile's network check and sync
     * call and for building ad views in the callbacks.
     */
    public static Context appContext;
    /**
     * Loaded from the last-water preference in onCreateView; not read again in the code shown.
     */
    static String savedSetting;
    /**
     * Millilitres of water per kilogram of body weight used for the suggestion: 38 in cool
     * weather, 40 in hot, with 5 or 7 added for some profiles in onClick.
     */
    int waterPerKg = 38;
    private String genderValue;
    int calculatedWeight;
    /**
     * Loaded from and saved to the isKg preference; going by the conversions in onClick it is true
     * while the weight field holds kilograms and false while it holds pounds.
     */
    static boolean isWeightLbs;
    /**
     * Set opposite to isVolumeMl by onCreateView and the suggestion toggles, and saved as the ml
     * preference so both flags reload together.
     */
    static boolean isVolumeOz;
    /**
     * Loaded from and saved to the all-oz preference; true while the suggestion and bottle fields
     * show ounces, which is when saveProfile converts them back to millilitres.
     */
    static boolean isVolumeMl;
    /**
     * Raw stored bottle-water string, read from preferences in onCreateView.
     */
    static String savedWaterGoal;
    /**
     * Bottle size as loaded from preferences; onCreateView converts it to ounces for display when
     * isVolumeMl is set, and saveProfile stores it back.
     */
    static String savedBottleAmount;
    private AppCompatImageView maleImage;
    AppCompatImageView femaleImage;
    private LinearLayout maleLayout, femaleLayout;
    /**
     * Shows the unit the weight field is currently in, while weightUnitLabel shows the other unit
     * that a tap switches to. The toggle code compares weightUnitLabel's text with "lbs" or the kg
     * string to choose the direction.
     */
    private static TextView weightTypeLabel;
    private static TextView waterTypeLabel;
    /**
     * Static so saveProfile can read the typed weight; it always refers to the most recently
     * created view's field.
     */
    static BackAwareEditText weightEdit;
    private TextView weightUnitLabel;
    private TextView maleText;
    private TextView femaleText;
    /**
     * Volume unit toggle label ("oz" or ml)
     */
    private TextView volumeUnitLabel;
    private LinearLayout hotImageLayout;
    private AppCompatImageView hotImage;
    private TextView hotText;
    private LinearLayout coolImageLayout;
    private AppCompatImageView coolImage;
    private TextView coolText;
    private LinearLayout ozLayout;
    private LinearLayout nextLayout;
    DiscreteSeekBar weightSeekBar;
    DiscreteSeekBar waterSeekBar;
    DiscreteSeekBar bottleSeekBar;
    /**
     * Shows the bottle field's current unit; bottleUnitLabel holds the opposite unit, and the
     * toggles test bottleUnitLabel's text to choose the conversion direction.
     */
    private static TextView bottleTypeLabel;
    private TextView bottleUnitLabel;
    static BackAwareEditText bottleEdit;
    /**
     * Daily suggestion shown in suggestEdit. It is loaded in millilitres from preferences, then
     * recomputed from weight, weather and gender by the selection handlers, and converted to
     * ounces when isVolumeMl is set.
     */
    int suggestedWater = 5;
    private LinearLayout coolLayout;
    private LinearLayout hotLayout;
    static BackAwareEditText suggestEdit;
    LinearLayout weightUnitLayout;
    private LinearLayout bottleOzLayout;
    ImageView weightChangeImage;
    /**
     * Set only after onCreateView finishes restoring state; the gender and weather handlers enable
     * vibration only when it is true.
     */
    boolean viewReady = false;
    /**
     * Rebuilt with the stored token each time a view is created; saveProfile uses it to push
     * settings for subscribers.
     */
    private static ApiClient syncClient;
    /**
     * Static so saveProfile can read which alert style radio button is checked.
     */
    private static RadioGroup alertRadioGroup;
    /**
     * Cleared when a view is created and on each unit toggle; no shown code sets it to true.
     */
    static boolean suppressSave;
    private LinearLayout maleImageLayout;
    private LinearLayout femaleImageLayout;
    private FrameLayout nativeAdContainer;
    /**
     * One-shot gate shared by onAdFinished and onRewardAmount: whichever runs first loads the
     * follow-up ad, and the other then does nothing.
     */
    private boolean adPending = true;
    private LinearLayout nativeAdLayout;
    /**
     * Today's statistics row, refreshed by saveTodayRecord when a row exists for the current date.
     */
    static WaterSettings todayRecord;
    static DbHelper recordStore;
    static AppPreferences settings;
    /**
     * Pixel sizes derived from the screen size in onCreateView and reused both for the main views
     * and for the female type dialog.
     */
    private int spacingSmall;
    private int paddingSide;
    private int paddingTop, sizeUnit, marginEdit, imagePadding, paddingEdge, paddingBottom, buttonHeight;
    static int screenHeight, screenWidth;
    private int dialogWidth;
    static Typeface typefaceBody, typefaceTitle, typefaceInput, typefaceAccent;
    private ScrollView scrollView;

    /**
     * Saves the user's profile settings to the preferences and, for subscribed
     * users, sends them to the server.
     */
    public static void saveProfile() {
        // goalChanged is only set by the volume unit toggles, so a save after such a toggle also
        // raises GlobalApplication's dark-theme flag.
        if (goalChanged) {
            GlobalApplication.setDarkTheme(true);
        }

        // Turns off the vibration flag that the gender and weather taps turn on.
        GlobalApplication.setVibrationEnabled(false);
        // In ounces mode the suggestion and bottle fields go back to millilitres through
        // convertVolume(..., true), the reverse of the false direction onCreateView uses to show
        // ounces, so both branches store millilitres. The bottle field must hold a whole number
        // here: Integer.parseInt throws NumberFormatException on empty or non-numeric text, while
        // the suggestion goes through parseIntSafe.
        if (isVolumeMl) {
            settings.setFinalSuggestedWaterMl(AppUtils.convertVolume(AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()), true) + "");
            settings.setFinalBottleWaterMl(AppUtils.convertVolume(Integer.parseInt(bottleEdit.getText().toString().trim()), true) + "");
            settings.setLastWaterMl(AppUtils.convertVolume(Integer.parseInt(bottleEdit.getText().toString().trim()), true) + "");
        } else {
            // In millilitre mode the text is stored as typed; the bottle field's text becomes both
            // the final bottle value and the last water amount.
            settings.setFinalSuggestedWaterMl(suggestEdit.getText().toString() + "");
            settings.setFinalBottleWaterMl(bottleEdit.getText().toString().trim());
            settings.setLastWaterMl(bottleEdit.getText().toString().trim());
        }

        // In oz mode savedBottleAmount holds the field's ounces; it is stored in ml like the rest.
        settings.setWaterBottleSize(isVolumeMl ? AppUtils.convertVolume(AppUtils.parseIntSafe(savedBottleAmount), true) + "" : savedBottleAmount);
        // All three unit flags are saved as they stand, and onCreateView reads the same preference
        // keys back into the same flags, so the unit state survives a reload.
        settings.setMl(isVolumeOz);
        settings.setKg(isWeightLbs);
        settings.setAllOz(isVolumeMl);

        // Any female subtype flag makes the profile female with that subtype's working type; with
        // no flag set, DEFAULT_MALE_GOAL is stored instead, which onCreateView's switch treats as
        // no subtype.
        if (isNursing || isPregnant || isNormalGender) {
            settings.setGender("Female");
            if (isNursing)
                settings.setWorkingType(TYPE_NURSING);
            else if (isPregnant)
                settings.setWorkingType(TYPE_PREGNANT);
            else if (isNormalGender)
                settings.setWorkingType(TYPE_NORMAL);
        } else {
            settings.setWorkingType(DEFAULT_MALE_GOAL);
            settings.setGender("Male");
        }

        if (isHotWeather) {
            settings.setHot(1);
        } else {
            settings.setHot(0);
        }

        // When isWeightLbs is false the field is in pounds, and convertWeight(..., true) turns it
        // into the stored unit, the inverse of the convertWeight(..., false) onCreateView uses to
        // fill the field. Otherwise the field already holds the stored value.
        if (!isWeightLbs) {
            settings.setWeight(AppUtils.convertWeight(AppUtils.parseIntSafe(weightEdit.getText().toString()), true));
        } else {
            settings.setWeight(AppUtils.parseIntSafe(weightEdit.getText().toString()));
        }

        // The notification button saves "0" and the alert button "1", the same codes onCreateView
        // reads back; with neither checked the stored style is left as it was.
        if (alertRadioGroup.getCheckedRadioButtonId() == R.id.radio_noti) {
            settings.setAlertStyle("0");
        } else if (alertRadioGroup.getCheckedRadioButtonId() == R.id.radio_alert) {
            settings.setAlertStyle("1");
        }


        // Runs after the new goal has been written, so saveTodayRecord compares today's record
        // against the new value.
        saveTodayRecord();

        // Only subscribers sync. When offline, or when the request reaches onError, the
        // app-settings-call flag is set to true instead; a successful response is only parsed for
        // its status.
        if( settings.isSubscriptionActive()  ) {
            if (AppUtils.isNetworkAvailable(appContext)) {
                JSONObject settingsJsonObject = AppUtils.buildSettingsJson(settings);
                // The settings object is wrapped under the "appsettings" key and sent as a string
                // body.
                JSONObject fullJsonObject = new JSONObject();
                try {
                    fullJsonObject.put("appsettings", settingsJsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (settingsJsonObject != null) {
                    syncClient.changeSetting(appContext, fullJsonObject.toString(), new ResponseCallback() {
                        @Override
                        public final void onSuccess(Header[] headerArray, String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                object.getBoolean("status");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }

                        @Override
                        public final void onError(Throwable error) {
                            settings.setAppSettingsCall(true);
                        }
                    });
                }

            } else {
                settings.setAppSettingsCall(true);

            }
        }
    }

    /**
     * Stores the screen size and four typefaces statically and returns a new fragment.
     * onCreateView later replaces all six values with the display size and the AppUtils typefaces,
     * so the arguments only hold until the view is created.
     */
    public static Fragment newInstance(int screenWidth, int screenHeight, Typeface typeFaceBody, Typeface typeFaceTitle, Typeface typeFaceInput, Typeface typeFaceAccent) {
        SetMyWaterFragment2.screenWidth = screenWidth;
        SetMyWaterFragment2.screenHeight = screenHeight;
        SetMyWaterFragment2.typefaceTitle = typeFaceTitle;
        SetMyWaterFragment2.typefaceAccent = typeFaceAccent;
        SetMyWaterFragment2.typefaceBody = typeFaceBody;
        SetMyWaterFragment2.typefaceInput = typeFaceInput;

        return new SetMyWaterFragment2();
    }

    @SuppressWarnings("deprecation")
    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A fresh view drops any earlier suppression flag.
        SetMyWaterFragment2.suppressSave = false;
        //Inflate the view
        View rootView = inflater.inflate(R.layout.setmy_water_layout1, container, false);
        //Prepare app settings and database helpers
        SetMyWaterFragment2.settings = new AppPreferences(getContext());
        SetMyWaterFragment2.recordStore = new DbHelper(getContext());
        syncClient = new ApiClient(getContext(), SetMyWaterFragment2.settings.getToken());
        //Get context
        SetMyWaterFragment2.appContext = getContext();
        //Load fonts
        typefaceBody = AppUtils.getRegularTypeface(getContext());
        typefaceTitle = AppUtils.getBoldTypeface(getContext());
        typefaceInput = AppUtils.getSemiboldTypeface(getContext());
        typefaceAccent = AppUtils.getLightTypeface(getContext());

        //Load saved profile values from settings
        convertedWeight = settings.getWeight();
        genderValue = settings.getGender();
        isWeightLbs = settings.isKg();
        isVolumeMl = settings.isAllOz();
        isVolumeOz = settings.isMl();

        // The stored suggestion and bottle size are millilitre values; they are converted only in
        // the ounces branch further down.
        suggestedWater = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
        savedWaterGoal = settings.getFinalBottleWaterMl();
        savedBottleAmount = settings.getWaterBottleSize();
        savedSetting = settings.getLastWaterMl();
        isHotWeather = settings.getHot() == 1;
        savedGenderType = settings.getWorkingType();

        // Raw pixel width and height of the default display; these override whatever newInstance
        // stored.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        //noinspection deprecation
        screenWidth = display.getWidth();
        //noinspection deprecation
        screenHeight = display.getHeight();

        /**
         * All of the following measurements are used to size the views
         * relative to the current screen width and height, so the layout
         * stays the same on every screen size.
         */
        spacingSmall = (int) (screenHeight * 0.8333 / 100);
        paddingSide = (int) (screenWidth * 1.5625 / 100);
        paddingTop = (int) (screenHeight * 1.042 / 100);
        sizeUnit = (int) (screenWidth * 3.125 / 100);
        marginEdit = (int) (screenHeight * 2.083 / 100);
        imagePadding = (int) (screenHeight * 3.125 / 100);
        paddingEdge = (int) (screenWidth * 6.25 / 100);
        paddingBottom = (int) (screenHeight * 4.167 / 100);
        buttonHeight = (int) (screenWidth * 12.5 / 100);
        dialogWidth = (int) (screenWidth * 78.125 / 100);

        scrollView = (ScrollView) rootView.findViewById(R.id.Scroll_View);

        ((LinearLayout) rootView.findViewById(R.id.Linear_main)).setPadding(0, 0, 0, paddingBottom + marginEdit);
        ((LinearLayout) rootView.findViewById(R.id.Linear_Layout)).setPadding(paddingSide, paddingTop, paddingSide, 0);

        LinearLayout titleLayout1 = (LinearLayout) rootView.findViewById(R.id.Linear_first);
        titleLayout1.setPadding(paddingEdge, 0, paddingEdge, 0);
        // Every section header row is twelve sizeUnits tall with paddingEdge on both sides.
        titleLayout1.getLayoutParams().height = (sizeUnit * 12);

        weightUnitLayout = (LinearLayout) rootView.findViewById(R.id.Linear_lbs);
        weightUnitLayout.setPadding(0, 0, 0, spacingSmall);
        weightUnitLayout.setOnClickListener(this);

        LinearLayout titleLayout2 = (LinearLayout) rootView.findViewById(R.id.Linear_second);
        titleLayout2.setPadding(paddingEdge, 0, paddingEdge, 0);
        titleLayout2.getLayoutParams().height = (sizeUnit * 12);

        LinearLayout titleLayout3 = (LinearLayout) rootView.findViewById(R.id.Linear_forth);
        titleLayout3.setPadding(paddingEdge, 0, paddingEdge, 0);
        titleLayout3.getLayoutParams().height = (sizeUnit * 12);

        ((LinearLayout) rootView.findViewById(R.id.Linear_gender_img)).setPadding(0, imagePadding, 0, imagePadding);

        ((LinearLayout) rootView.findViewById(R.id.Linear_weather_img)).setPadding(0, imagePadding, 0, imagePadding);

        weightChangeImage = (ImageView) rootView.findViewById(R.id.img_weight_change);
        weightChangeImage.setOnClickListener(this);

        maleLayout = (LinearLayout) rootView.findViewById(R.id.Linear_Male);
        maleLayout.setOnClickListener(this);
        femaleLayout = (LinearLayout) rootView.findViewById(R.id.Linear_FeMale);
        femaleLayout.setOnClickListener(this);
        coolLayout = (LinearLayout) rootView.findViewById(R.id.Linear_cool);
        coolLayout.setOnClickListener(this);
        hotLayout = (LinearLayout) rootView.findViewById(R.id.Linear_Hot);
        hotLayout.setOnClickListener(this);

        LinearLayout titleLayout4 = (LinearLayout) rootView.findViewById(R.id.Linear_third);
        titleLayout4.setPadding(paddingEdge, 0, paddingEdge, 0);
        titleLayout4.getLayoutParams().height = (sizeUnit * 12);

        ozLayout = (LinearLayout) rootView.findViewById(R.id.Linear_oz);
        ozLayout.setPadding(0, 0, 0, spacingSmall);
        ozLayout.setOnClickListener(this);

        ((LinearLayout) rootView.findViewById(R.id.Linear_space)).getLayoutParams().height = (sizeUnit * 3);

        // The next button is buttonHeight tall with double paddingEdge on each side; its tap saves
        // the profile and moves the pager on.
        nextLayout = (LinearLayout) rootView.findViewById(R.id.Linear_next);
        nextLayout.setOnClickListener(this);
        nextLayout.getLayoutParams().height = buttonHeight;
        nextLayout.setPadding(paddingEdge + paddingEdge, 0, paddingEdge + paddingEdge, 0);

        ((FrameLayout) rootView.findViewById(R.id.Linear_edt)).setPadding(0, marginEdit, 0, marginEdit);
        ((FrameLayout) rootView.findViewById(R.id.Linear_edt_suggest)).setPadding(0, marginEdit, 0, marginEdit);

        // The weight, suggestion and bottle fields each get their own click, editor-action,
        // back-press and text-change listener objects built with this fragment, and the cursor is
        // moved to the end of any preset text.
        weightEdit = (BackAwareEditText) rootView.findViewById(R.id.edt_weight);
        weightEdit.setTypeface(typefaceInput);
        weightEdit.setSelection(weightEdit.getText().toString().length());
        weightEdit.setOnClickListener(new WeightFieldClickListener(this));
        weightEdit.setOnEditorActionListener(new WeightEditorActionListener(this));
        weightEdit.setBackPressedListener(new WeightBackListener(this));
        weightEdit.addTextChangedListener(new WeightTextWatcher(this));

        suggestEdit = (BackAwareEditText) rootView.findViewById(R.id.edt_suggest);
        suggestEdit.setTypeface(typefaceInput);
        suggestEdit.setSelection(suggestEdit.getText().toString().length());
        suggestEdit.setOnClickListener(new SuggestFieldClickListener(this));
        suggestEdit.setOnEditorActionListener(new SuggestEditorActionListener(this));
        suggestEdit.setBackPressedListener(new SuggestBackListener(this));
        suggestEdit.addTextChangedListener(new SuggestTextWatcher(this));


        ((TextView) rootView.findViewById(R.id.tv_weight)).setTypeface(typefaceBody);

        weightTypeLabel = (TextView) rootView.findViewById(R.id.tv_weight_type);
        weightTypeLabel.setTypeface(typefaceBody);
        weightTypeLabel.setPadding(0, 0, 0, spacingSmall);

        weightUnitLabel = (TextView) rootView.findViewById(R.id.tv_lbs);
        weightUnitLabel.setTypeface(typefaceBody);
        weightUnitLabel.getLayoutParams().width = (sizeUnit * 5);

        ((TextView) rootView.findViewById(R.id.tv_gender)).setTypeface(typefaceBody);
        ((TextView) rootView.findViewById(R.id.tv_weather)).setTypeface(typefaceBody);

        hotText = (TextView) rootView.findViewById(R.id.tv_hot);
        hotText.setTypeface(typefaceBody);
        coolText = (TextView) rootView.findViewById(R.id.tv_cool);
        coolText.setTypeface(typefaceBody);
        maleText = (TextView) rootView.findViewById(R.id.tv_male);
        maleText.setTypeface(typefaceBody);
        femaleText = (TextView) rootView.findViewById(R.id.tv_female);
        femaleText.setTypeface(typefaceBody);

        ((TextView) rootView.findViewById(R.id.tv_suggested)).setTypeface(typefaceBody);

        waterTypeLabel = (TextView) rootView.findViewById(R.id.tv_water_type);
        waterTypeLabel.setTypeface(typefaceBody);
        waterTypeLabel.setPadding(0, 0, 0, spacingSmall);

        volumeUnitLabel = (TextView) rootView.findViewById(R.id.tv_oz);
        volumeUnitLabel.setTypeface(typefaceBody);
        volumeUnitLabel.getLayoutParams().width = (sizeUnit * 5);

        TextView nextText = (TextView) rootView.findViewById(R.id.tv_next);
        nextText.setTypeface(typefaceBody);

        // The weight bar starts at max 200 with progress 60 and the water bar at max 10026 with
        // progress 2530; both progress values are replaced below by the loaded weight and
        // suggestion.
        weightSeekBar = (DiscreteSeekBar) rootView.findViewById(R.id.seekBar_weight);
        weightSeekBar.setMax(200);
        weightSeekBar.setProgress(60);
        weightSeekBar.setOnProgressChangeListener(new WeightSeekListener(this));

        waterSeekBar = (DiscreteSeekBar) rootView.findViewById(R.id.seekBar_water);
        waterSeekBar.setMax(10026);
        waterSeekBar.setProgress(2530);
        waterSeekBar.setOnProgressChangeListener(new SuggestSeekListener(this));

        ((LinearLayout) rootView.findViewById(R.id.Linear_view_space)).getLayoutParams().width = paddingEdge;
        ((LinearLayout) rootView.findViewById(R.id.Linear_view_space_weather)).getLayoutParams().width = paddingEdge;

        maleImage = (AppCompatImageView) rootView.findViewById(R.id.img_male);
        maleImage.getLayoutParams().width = (sizeUnit * 5);
        maleImage.getLayoutParams().height = (sizeUnit * 5);
        femaleImage = (AppCompatImageView) rootView.findViewById(R.id.img_female);
        femaleImage.getLayoutParams().width = (sizeUnit * 5);
        femaleImage.getLayoutParams().height = (sizeUnit * 5);

        hotImage = (AppCompatImageView) rootView.findViewById(R.id.img_hot);
        hotImage.getLayoutParams().width = (sizeUnit * 4);
        hotImage.getLayoutParams().height = (sizeUnit * 4);
        coolImage = (AppCompatImageView) rootView.findViewById(R.id.img_cool);
        coolImage.getLayoutParams().width = (sizeUnit * 4);
        coolImage.getLayoutParams().height = (sizeUnit * 4);


        maleImageLayout = (LinearLayout) rootView.findViewById(R.id.Linear_img_male);
        femaleImageLayout = (LinearLayout) rootView.findViewById(R.id.Linear_img_female);

        hotImageLayout = (LinearLayout) rootView.findViewById(R.id.Linear_img_hot);
        hotImageLayout.getLayoutParams().width = (sizeUnit * 5);
        hotImageLayout.getLayoutParams().height = (sizeUnit * 5);
        coolImageLayout = (LinearLayout) rootView.findViewById(R.id.Linear_img_cool);
        coolImageLayout.getLayoutParams().width = (sizeUnit * 5);
        coolImageLayout.getLayoutParams().height = (sizeUnit * 5);


        // Male and hot start highlighted; both are re-applied from the saved gender and weather
        // further down, so this is only the first look.
        resetMaleFemaleColors();
        maleImage.setColorFilter(null);
        maleImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
        maleText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
        maleImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));


        resetHotCoolColors();
        hotImage.setColorFilter(null);
        hotImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
        hotText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
        hotImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));

        // The next arrow is tinted white on top of its drawable.
        ImageView nextImage = (ImageView) rootView.findViewById(R.id.img_next);
        nextImage.setColorFilter(null);
        nextImage.setColorFilter(getActivity().getResources().getColor(R.color.color_White), PorterDuff.Mode.SRC_ATOP);


        LinearLayout alarmTypeLayout = (LinearLayout) rootView.findViewById(R.id.Linear_sixth);
        alarmTypeLayout.setPadding(paddingEdge, 0, paddingEdge, 0);
        alarmTypeLayout.getLayoutParams().height = (sizeUnit * 12);

        TextView alarmTypeText = (TextView) rootView.findViewById(R.id.tv_alarmType);
        alarmTypeText.setTypeface(typefaceBody);

        // Restores the saved alert style: "1" checks the alert button, any other value the
        // notification button.
        alertRadioGroup = (RadioGroup) rootView.findViewById(R.id.radio_alert_group);
        RadioButton notiRadio = (RadioButton) rootView.findViewById(R.id.radio_noti);
        RadioButton alertRadio = (RadioButton) rootView.findViewById(R.id.radio_alert);


        if (settings.getAlertStyle().equals("1")) {
            alertRadio.setChecked(true);
        } else {
            notiRadio.setChecked(true);
        }

        alertRadioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));

        LinearLayout titleLayout5 = (LinearLayout) rootView.findViewById(R.id.Linear_fifth);
        titleLayout5.setPadding(paddingEdge, 0, paddingEdge, 0);
        titleLayout5.getLayoutParams().height = (sizeUnit * 12);

        bottleOzLayout = (LinearLayout) rootView.findViewById(R.id.Linear_ozBottel);
        bottleOzLayout.setPadding(0, 0, 0, spacingSmall);
        bottleOzLayout.setOnClickListener(this);

        ((FrameLayout) rootView.findViewById(R.id.Linear_edt_bottel)).setPadding(0, marginEdit, 0, marginEdit);

        bottleTypeLabel = (TextView) rootView.findViewById(R.id.tv_water_typeBottel);
        bottleTypeLabel.setTypeface(typefaceBody);
        bottleTypeLabel.setPadding(0, 0, 0, spacingSmall);

        TextView bottleText = (TextView) rootView.findViewById(R.id.tv_bottel);
        bottleText.setTypeface(typefaceBody);

        bottleUnitLabel = (TextView) rootView.findViewById(R.id.tv_ozBottel);
        bottleUnitLabel.setTypeface(typefaceBody);
        bottleUnitLabel.getLayoutParams().width = (sizeUnit * 5);

        bottleEdit = (BackAwareEditText) rootView.findViewById(R.id.edt_bottel);
        bottleEdit.setTypeface(typefaceInput);
        bottleEdit.setSelection(bottleEdit.getText().toString().length());
        // The bottle field also gets a touch listener, unlike the weight and suggestion fields.
        bottleEdit.setOnClickListener(new WeightFieldFocusListener(this));
        bottleEdit.setOnTouchListener(new BottleTouchListener(this));
        bottleEdit.setOnEditorActionListener(new QuantityEditorActionListener(this));
        bottleEdit.setBackPressedListener(new QuantityBackPressListener(this));
        bottleEdit.addTextChangedListener(new QuantityTextWatcher(this));

        bottleSeekBar = (DiscreteSeekBar) rootView.findViewById(R.id.seekBar_bottel);
        // The bottle bar's range is set further down, once the volume unit is known.
        bottleSeekBar.setOnProgressChangeListener(new UnitToggleSeekListener(this));

        // The weight change icon appears only when a user weight is known (non-zero) and differs
        // from the profile weight; tapping it opens the old/new weight dialog in onClick.
        if (settings.getUserWeight()!=0&& settings.getUserWeight()!=settings.getWeight()) {
            weightChangeImage.setVisibility(View.VISIBLE);
        }

        // The unit label shows the unit a tap switches to and the type label the field's current
        // unit, so with isVolumeMl set the field reads oz and the toggle offers ml. isVolumeOz is
        // forced to the opposite value here.
        if (isVolumeMl) {
            volumeUnitLabel.setText(getResources().getString(R.string.txt_ml));
            waterTypeLabel.setText(getResources().getString(R.string.txt_oz));
            isVolumeOz = false;
        } else {
            isVolumeOz = true;
            volumeUnitLabel.setText(getResources().getString(R.string.txt_oz));
            waterTypeLabel.setText(getResources().getString(R.string.txt_ml));

        }

        // With isWeightLbs set the stored weight goes into the field and seek bar as is; otherwise
        // it is converted with convertWeight(..., false) and the labels swap.
        if (isWeightLbs) {
            weightUnitLabel.setText(getResources().getString(R.string.txt_lbs));
            weightTypeLabel.setText(getResources().getString(R.string.txt_kg));
            weightEdit.setText(settings.getWeight() + "");
            weightSeekBar.setProgress(settings.getWeight());
        } else {
            weightUnitLabel.setText(getResources().getString(R.string.txt_kg));
            weightTypeLabel.setText(getResources().getString(R.string.txt_lbs));
            weightEdit.setText(AppUtils.convertWeight(settings.getWeight(), false) + "");
            weightSeekBar.setProgress(AppUtils.convertWeight(settings.getWeight(), false));
        }

        // Reads the stored hot flag again to choose the per-kg factor, 40 hot or 38 cool, and
        // highlights one weather option after greying both.
        if (settings.getHot() == 1) {
            waterPerKg = 40;
            isHotWeather = true;
            resetHotCoolColors();
            hotImage.setColorFilter(null);
            hotImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            hotText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
            hotImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));
        } else {
            waterPerKg = 38;
            isHotWeather = false;
            resetHotCoolColors();
            coolImage.setColorFilter(null);
            coolImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            coolText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
            coolImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));
        }

        // All three flags are cleared first so at most one is set from the working type; any other
        // value, such as DEFAULT_MALE_GOAL, leaves them all false.
        isNursing = isPregnant = isNormalGender = false;
        switch (settings.getWorkingType()) {
            case 0:
                isNormalGender = true;
                break;
            case 1:
                isPregnant = true;
                break;
            case 2:
                isNursing = true;
                break;

            default:
                break;
        }

        // "Male" is matched case-insensitively; anything else highlights the female option and
        // swaps its icon for the saved subtype. A female profile with no subtype flag keeps the
        // icon from the layout.
        if (settings.getGender().equalsIgnoreCase("Male")) {
            resetMaleFemaleColors();
            maleImage.setColorFilter(null);
            maleImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            maleText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
            maleImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));
        } else {

            resetMaleFemaleColors();
            femaleImage.setColorFilter(null);

            if (isNormalGender) {
                femaleImage.setImageResource(R.drawable.normal);
            } else if (isPregnant) {
                femaleImage.setImageResource(R.drawable.pragnant);
            } else if (isNursing) {
                femaleImage.setImageResource(R.drawable.nurcing_mother);
            }

            femaleImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            femaleText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
            femaleImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));
        }

        // In ounces mode the stored millilitres are converted for display and the bottle bar spans
        // 8 to 67; in millilitre mode values are shown as stored and the bar spans 50 to 2000. The
        // suggestion bar gets the same converted or raw value as its field.
        if (isVolumeMl) {
            int ouncesValue = AppUtils.convertVolume(AppUtils.parseIntSafe(savedBottleAmount), false);
            bottleEdit.setText(String.valueOf(ouncesValue));
            bottleTypeLabel.setText(getResources().getString(R.string.txt_oz));
            bottleUnitLabel.setText(getActivity().getResources().getString(R.string.txt_ml));

            bottleSeekBar.setMin(8);
            bottleSeekBar.setMax(67);
            bottleSeekBar.setProgress(AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()));
            int oSuggest = AppUtils.convertVolume(suggestedWater, false);
            suggestEdit.setText(oSuggest + "");
            waterSeekBar.setProgress(oSuggest);

        } else {
            bottleEdit.setText(savedBottleAmount + "");
            bottleTypeLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
            bottleUnitLabel.setText(getResources().getString(R.string.txt_oz));
            bottleSeekBar.setProgress(AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()));

            bottleSeekBar.setMin(50);
            bottleSeekBar.setMax(2000);

            suggestEdit.setText(suggestedWater + "");
            waterSeekBar.setProgress(suggestedWater);
        }
        // Initial restore is done; from here on gender and weather taps may enable vibration.
        viewReady = true;

        // First visit: the default notification sound is set to the app's bundled raw resource,
        // tab 0 is selected and the unit tour starts.
        if (settings.isTakeTourSetMyWater()) {
            settings.setNotificationSound("android.resource://" + getActivity().getPackageName() + "/raw/water_drop");
            GlobalApplication.setSelectedTab(0);
            tourActive = true;

            // These three country codes switch the fields to pounds and ounces. Every other code
            // switches them to kilograms and millilitres. Each field is converted only if its
            // label is not already in the target state.
            boolean isCountryWithWater = settings.getUserCountryCode().equals("MM") || settings.getUserCountryCode().equals("US") || settings.getUserCountryCode().equals("LY");

            // Worked example for the pounds and ounces path: a 70 kg field becomes round(70 x
            // 2.2046) = 154, a 2660 ml suggestion becomes round(89.95) = 90 oz, and a 200 ml
            // bottle gives 6.76, which is below 8 and so is raised to 8, the bottle bar's minimum
            // in ounces mode.
            if (isCountryWithWater) {
                if (weightUnitLabel.getText().toString().equals("lbs")) {
                    weightUnitLabel.setText(getActivity().getResources().getString(R.string.txt_kg));
                    weightTypeLabel.setText("lbs");
                    isWeightLbs = false;
                    if (!weightEdit.getText().toString().trim().equals("")) {
                        float weightFloat = AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 2.2046f;
                        weightEdit.setText(Math.round(weightFloat) + "");
                        weightEdit.setSelection(weightEdit.getText().toString().length());
                    }
                }
                if (volumeUnitLabel.getText().toString().equals("oz")) {
                    volumeUnitLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                    waterTypeLabel.setText("oz");
                    isVolumeMl = true;
                    isVolumeOz = false;
                    if (!suggestEdit.getText().toString().trim().equals("")) {
                        float oz = AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()) * 0.033814f;
                        AppLog.logError("oz", "oz=> " + Math.round(oz));
                        suggestEdit.setText(Math.round(oz) + "");
                        suggestEdit.setSelection(suggestEdit.getText().toString().length());
                    }
                }
                if (bottleUnitLabel.getText().toString().equals("oz")) {
                    bottleUnitLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                    bottleTypeLabel.setText("oz");
                    isVolumeMl = true;
                    if (!bottleEdit.getText().toString().trim().equals("")) {
                        float cupValue = Integer.parseInt(bottleEdit.getText().toString()) * 0.033814f;
                        if (cupValue < 8) {
                            bottleEdit.setText(8 + "");
                        } else {
                            bottleEdit.setText(Math.round(cupValue) + "");
                        }
                        bottleEdit.setSelection(bottleEdit.getText().toString().length());
                    }
                }


            } else {

                // Kilograms and millilitres path: 154 lbs becomes round(154 x 0.453592) =
                // round(69.85) = 70 kg and 90 oz becomes round(90 x 29.5735) = 2662 ml. The bottle
                // field is not converted but reset to the stored final bottle value, with the
                // bar's maximum set to 2000.
                if (weightUnitLabel.getText().toString().equals(getActivity().getResources().getString(R.string.txt_kg))) {
                    weightUnitLabel.setText("lbs");
                    weightTypeLabel.setText(getActivity().getResources().getString(R.string.txt_kg));
                    isWeightLbs = true;
                    if (!weightEdit.getText().toString().trim().equals("")) {
                        float weightFloat = AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 0.453592f;

                        weightEdit.setText(Math.round(weightFloat) + "");
                        weightEdit.setSelection(weightEdit.getText().toString().length());
                    }
                }
                if (volumeUnitLabel.getText().toString().equals(getActivity().getResources().getString(R.string.txt_ml))) {
                    volumeUnitLabel.setText("oz");
                    waterTypeLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                    isVolumeMl = false;
                    isVolumeOz = true;
                    if (!suggestEdit.getText().toString().trim().equals("")) {
                        float oz = AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()) * 29.5735f;

                        suggestEdit.setText(Math.round(oz) + "");
                        suggestEdit.setSelection(suggestEdit.getText().toString().length());
                    }
                }
                if (bottleUnitLabel.getText().toString().equals(getActivity().getResources().getString(R.string.txt_ml))) {
                    bottleUnitLabel.setText("oz");
                    bottleTypeLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                    isVolumeMl = false;
                    if (!bottleEdit.getText().toString().trim().equals("")) {

                        bottleEdit.setText(settings.getFinalBottleWaterMl() + "");
                        bottleEdit.setSelection(bottleEdit.getText().toString().length());
                        bottleSeekBar.setMax(2000);

                    }
                }
            }

            // Scrolling is enabled only while the tour runs; every path that ends the tour turns
            // it off again.
            AppUtils.setScrollEnabled(scrollView,true);
            // Waits 500 ms before attaching the tour and returns early if the fragment has lost
            // its activity by then, so tourGuide stays null until this runs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Context context = getActivity();
                    if (context == null)
                        return;
                    Animation enterAnimation = new AlphaAnimation(0f, 1f);
                    enterAnimation.setDuration(600);
                    enterAnimation.setFillAfter(true);

                    Animation exitAnimation = new AlphaAnimation(1f, 0f);
                    exitAnimation.setDuration(600);
                    exitAnimation.setFillAfter(true);

                    // The overlay fades in and out over 600 ms and uses the CLICK technique on the
                    // weight unit row, whose own tap handler in onClick then ends the tour.
                    tourGuide = TourGuide.init((Activity) context).with(TourGuide.Technique.CLICK)

                            .setPointer(new Pointer())
                            .setToolTip(new ToolTip()
                                    .setTitle("Tap")
                                    .setDescription("to change weight unit ")
                                    .setBackgroundColor(context.getResources().getColor(R.color.color_blue))
                                    .setTextColor(context.getResources().getColor(R.color.color_White))
                                    .setGravity(Gravity.CENTER)
                            )
                            .setOverlay(new Overlay()
                                    .setEnterAnimation(enterAnimation)
                                    .setExitAnimation(exitAnimation)
                            )
                            .playOn(weightUnitLayout);

                }
            }, 500);
        } else {
            // No tour: scrolling off, no tab selected (-1), and the native ad row stays hidden
            // until onAdStarted shows it.
            AppUtils.setScrollEnabled(scrollView,false);
            GlobalApplication.setSelectedTab(-1);
            nativeAdLayout = (LinearLayout) rootView.findViewById(R.id.llNativeAd);
            nativeAdLayout.setVisibility(View.GONE);
            nativeAdContainer = (FrameLayout) rootView.findViewById(R.id.frame_native);

            // Ads are requested unless the user is both upgraded to pro and has an active
            // subscription. The shared ad manager on HomeActivity is created on demand, and this
            // fragment is registered as both secondary handlers, so ad events come back through
            // the callbacks below.
            if (!settings.isAppUpgradedToPro() || !settings.isSubscriptionActive()) {
                if (HomeActivity.adManager == null) {
                    HomeActivity.adManager = new AdManager(SetMyWaterFragment2.appContext);
                }
                HomeActivity.adManager.showAd(nativeAdContainer, this, this, 1);
                HomeActivity.adManager.secondaryNativeHandler = this;
                HomeActivity.adManager.secondaryBannerHandler = this;
                AppLog.logError("SettingUpListener", " here 1" + HomeActivity.adManager.nativeHandler);
            }
        }

        return rootView;
    }

    /**
     * Greys all three subtype options in the female dialog so that the caller can then colour only
     * the selected one blue.
     */
    void resetFemaleColors(FemaleTypeViews femaleTypeViews) {

        femaleTypeViews.normalImage.setColorFilter(null);
        femaleTypeViews.normalImage.setColorFilter(getActivity().getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
        femaleTypeViews.normalText.setTextColor(getActivity().getResources().getColor(R.color.color_gray));
        femaleTypeViews.normalImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_grey));

        femaleTypeViews.pregnantImage.setColorFilter(null);
        femaleTypeViews.pregnantImage.setColorFilter(getActivity().getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
        femaleTypeViews.pregnantText.setTextColor(getActivity().getResources().getColor(R.color.color_gray));
        femaleTypeViews.pregnantImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_grey));

        femaleTypeViews.nursingImage.setColorFilter(null);
        femaleTypeViews.nursingImage.setColorFilter(getActivity().getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
        femaleTypeViews.nursingText.setTextColor(getActivity().getResources().getColor(R.color.color_gray));
        femaleTypeViews.nursingImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_grey));
    }

    /**
     * Greys both weather options; callers then colour the chosen one blue, so exactly one stays
     * highlighted.
     */
    private void resetHotCoolColors() {
        hotImage.setColorFilter(null);
        hotImage.setColorFilter(getActivity().getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
        hotText.setTextColor(getActivity().getResources().getColor(R.color.color_gray));
        hotImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_grey));

        coolImage.setColorFilter(null);
        coolImage.setColorFilter(getActivity().getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
        coolText.setTextColor(getActivity().getResources().getColor(R.color.color_gray));
        coolImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_grey));
    }

    /**
     * Greys both gender options before the caller re-highlights one of them.
     */
    private void resetMaleFemaleColors() {

        maleImage.setColorFilter(null);
        maleImage.setColorFilter(getActivity().getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
        maleText.setTextColor(getActivity().getResources().getColor(R.color.color_gray));
        maleImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_grey));

        femaleImage.setColorFilter(null);
        femaleImage.setColorFilter(getActivity().getResources().getColor(R.color.color_gray), PorterDuff.Mode.SRC_ATOP);
        femaleText.setTextColor(getActivity().getResources().getColor(R.color.color_gray));
        femaleImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_grey));
    }

    /**
     * Updates today's {@link WaterSettings} record in the local database when
     * the saved goal differs from the goal stored in that record.
     */
    private static void saveTodayRecord() {
        // Today is looked up by a year/month/day key with slashes, formatted in an English locale
        // so the key does not depend on the device language.
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        if (recordStore.hasStatisticsForDate(String.valueOf(dateFormat.format(calendar.getTime())))) {
            todayRecord = recordStore.getStatisticsForDate(String.valueOf(dateFormat.format(calendar.getTime())));
            // Work happens only when today's record exists, has a consumed amount in label, and
            // its stored goal in source differs from the new goal; otherwise the record is left
            // untouched.
            if (todayRecord.label != null) {
                if (AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) != AppUtils.parseIntSafe(todayRecord.source)) {

                    int consumed = AppUtils.parseIntSafe(todayRecord.label);
                    int consume = AppUtils.parseIntSafe(todayRecord.label);
                    int finalGoalValue = AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                    int percentage = 100;
                    // Completion and percentage are based on the record's label. If consumption
                    // reaches the goal, percentage stays 100 and the day is marked complete.
                    // Otherwise, for 1500 consumed against a 2500 goal: 1500 x 100 = 150000, /
                    // 2500 = 60.0, rounded to 60. A zero goal takes the complete branch for any
                    // non-negative amount, so the division is not reached.
                    if (consume >= finalGoalValue) {
                        settings.setComplete(true);
                    } else {
                        settings.setComplete(false);

                        double val = AppUtils.parseIntSafe(todayRecord.label) * 100;
                        AppLog.logError("double Value", String.valueOf(val));
                        float val1 = 0;

                        try {
                            val1 = (float) val / AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AppLog.logError("float Value -> ", String.valueOf(val1));
                        percentage = Math.round(val1);
                    }

                    if ((consumed - AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl())) > 0) {
                        // the goal is read here, but the consumed amount is left uncapped
                        AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl());
                    }
                    // When today's drink JSON exists, its "consume" value replaces the consumed
                    // amount written to the record; on a parse error the label's amount is kept.
                    // The percentage still comes from the label.
                    if (!settings.getTodayDrinkJson().isEmpty()) {

                        try {
                            JSONObject jsonObject = new JSONObject(settings.getTodayDrinkJson());

                            consumed = jsonObject.getInt("consume");
                            int overTaken = jsonObject.getInt("overtaken");


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                    // Writes consumption, percentage, the new goal and the drink JSON under
                    // today's key.
                    recordStore.updateStatistics(consumed, percentage, dateFormat.format(calendar.getTime()), AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()), true, settings.getTodayDrinkJson());
                }
            }
        }
    }

    /**
     * nativeAdLayout is only assigned in onCreateView's non-tour branch, which is also the only
     * place this fragment registers with the ad manager.
     */
    @Override
    public final void onAdStarted() {
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the native row, then, once per fragment, adds a smart banner using the stored banner
     * unit id to the same container and registers this fragment as the banner handler.
     */
    @Override
    public final void onAdFinished() {
        nativeAdLayout.setVisibility(View.GONE);

        if (adPending) {
            adPending = false;
            AdView adView = new AdView(appContext);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(settings.getGoogleBannerId());
            nativeAdContainer.addView(adView);
            if (HomeActivity.adManager == null) {
                HomeActivity.adManager = new AdManager(appContext);
            }
            HomeActivity.adManager.loadBannerAd(adView);
            HomeActivity.adManager.bannerHandler = this;
        }
    }

    @Override
    public final void onRewardEarned() {
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * On the first reward amount, if no follow-up ad has been loaded yet, asks the existing ad
     * manager to show a native ad in the container with that amount.
     */
    @Override
    public final void onRewardAmount(int amount) {
        if (adPending) {
            adPending = false;

            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.showNativeAd(appContext, nativeAdContainer, amount);
                HomeActivity.adManager.nativeHandler = this;

            }
        }
    }

    /**
     * Handles clicks on the setup screen's views; the female type and weight
     * change {@link Dialog}s are created here.
     *
     * @param clickedView The {@link View} the user has clicked
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final void onClick(View clickedView) {
        // Each clickable view is tested in a separate if; a tap matches only one of them.
        if (clickedView == weightChangeImage) {
            // The dialog shows the profile weight next to the user weight; its update button is
            // handled by ResetGoalListener, which is given the dialog.
            final Dialog dialog = new Dialog(appContext, R.style.MyFullWidth);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.popup_weight_change);
            TextView oldWeightLabel=(TextView)dialog.findViewById(R.id.txt_old_weight);
            TextView newWeightLabel=(TextView)dialog.findViewById(R.id.txt_new_weight);
            oldWeightLabel.setText("Old Weight :"+settings.getWeight());
            newWeightLabel.setText("New Weight :"+settings.getUserWeight());
            Button updateButton = (Button) dialog.findViewById(R.id.btn_update);
            updateButton.setOnClickListener(new ResetGoalListener(this,dialog));
            dialog.show();
        }
        // Leaving the screen: moves the tab indicator and pager to page 1 and ends the tour if it
        // is showing, then saves the profile.
        if (clickedView == nextLayout) {
            SetMyWaterFragment.resetTabIndicators();
            SetMyWaterFragment.notificationText.setTextColor(getResources().getColor(R.color.color_blue));
            SetMyWaterFragment.notificationIndicator.setVisibility(View.VISIBLE);
            settings.setTakeTourSetMyWater(false);
            GlobalApplication.setSelectedTab(1);
            if (tourActive) {
                if (tourGuide != null) {
                    tourActive = false;
                    tourGuide.cleanUp();
                    AppUtils.setScrollEnabled(scrollView,false);
                }
            }
            SetMyWaterFragment.viewPager.setCurrentItem(1);
            // Today's log is reloaded and the profile saved first, so the goal check below sees
            // the new goal, as SettingsFragment does.
            AppUtils.restoreTodayDrinkJson(settings, recordStore);
            saveProfile();

            // After saving, if online, subscribed and today's drink JSON records a goal that
            // differs from the new one, a day log entry with the new goal, today's date and an
            // HH:mm time is built, then HomeActivity syncs pending logs for today. The cast means
            // this fragment must be hosted by HomeActivity.
            if( AppUtils.isNetworkAvailable(appContext) ) {

                if( !settings.getTodayDrinkJson().isEmpty() && settings.isSubscriptionActive() ) {

                    try {
                        JSONObject jsonObject = new JSONObject(settings.getTodayDrinkJson());
                        int goal = jsonObject.getInt("goal");

                        if( goal != AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl()) ) {
                            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                            DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                            Calendar calendar = Calendar.getInstance();
                            AppUtils.buildDayLogJson(settings,dateFormat.format(calendar.getTime()),(AppUtils.parseIntSafe(settings.getFinalSuggestedWaterMl())),"water",0,0,timeFormat.format(calendar.getTime()),recordStore);
                            ((HomeActivity) getActivity()).syncPendingLogs(dateFormat.format(calendar.getTime()));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        }
        // Only the vibration call depends on viewReady; the braced block below runs on every tap.
        // A female profile with no subtype yet defaults to normal.
        if (clickedView == femaleLayout) {
            if (viewReady)
                GlobalApplication.setVibrationEnabled(true);
            {
                resetMaleFemaleColors();
                if (!isNormalGender && !isPregnant && !isNursing) {
                    isNursing = isPregnant = false;
                    isNormalGender = true;
                }

                femaleImage.setColorFilter(null);
                femaleImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                femaleText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
                femaleImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));

                // A new subtype dialog is built on every tap, themed full height with a
                // transparent background and sized to the screen width, while its content is held
                // to dialogWidth.
                final ContextThemeWrapper themedContext;
                themedContext = new ContextThemeWrapper(getActivity(), R.style.FullHeightDialog);
                final Dialog dialog = new Dialog(themedContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_selection_female);
                dialog.setCancelable(true);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = SetMyWaterFragment2.screenWidth;

                // Holds this dialog's views so the choice and dismiss listeners and
                // resetFemaleColors can restyle them.
                FemaleTypeViews femaleTypeViews = new FemaleTypeViews();

                femaleTypeViews.mainLayout = (LinearLayout) dialog.findViewById(R.id.Linear_main);
                femaleTypeViews.mainLayout.setPadding(paddingEdge + paddingSide, marginEdit, paddingEdge + paddingSide, 0);
                femaleTypeViews.mainLayout.getLayoutParams().width = (dialogWidth);
                femaleTypeViews.imageLayout = (LinearLayout) dialog.findViewById(R.id.Linear_Img_layout);
                femaleTypeViews.imageLayout.setPadding(0, paddingBottom, 0, paddingBottom + paddingTop);
                femaleTypeViews.normalLayout = (LinearLayout) dialog.findViewById(R.id.Linear_feMale);
                femaleTypeViews.normalImageLayout = (LinearLayout) dialog.findViewById(R.id.Linear_img_female);
                femaleTypeViews.pregnantLayout = (LinearLayout) dialog.findViewById(R.id.Linear_feMale_notnormal);
                femaleTypeViews.pregnantImageLayout = (LinearLayout) dialog.findViewById(R.id.Linear_img_female_notnormal);
                femaleTypeViews.nursingLayout = (LinearLayout) dialog.findViewById(R.id.Linear_feMale_nursing);
                femaleTypeViews.nursingImageLayout = (LinearLayout) dialog.findViewById(R.id.Linear_img_female_nursing);


                femaleTypeViews.typeLabel = (TextView) dialog.findViewById(R.id.tv_female_type);
                femaleTypeViews.typeLabel.setTypeface(typefaceBody);
                femaleTypeViews.normalText = (TextView) dialog.findViewById(R.id.tv_female);
                femaleTypeViews.normalText.setTypeface(typefaceBody);
                femaleTypeViews.pregnantText = (TextView) dialog.findViewById(R.id.tv_female_not_normal);
                femaleTypeViews.pregnantText.setTypeface(typefaceBody);
                femaleTypeViews.nursingText = (TextView) dialog.findViewById(R.id.tv_female_nursing);
                femaleTypeViews.nursingText.setTypeface(typefaceBody);

                femaleTypeViews.normalImage = (AppCompatImageView) dialog.findViewById(R.id.img_female);
                femaleTypeViews.normalImage.getLayoutParams().width = (sizeUnit * 5);
                femaleTypeViews.normalImage.getLayoutParams().height = (sizeUnit * 5);
                femaleTypeViews.pregnantImage = (AppCompatImageView) dialog.findViewById(R.id.img_female_notnormal);
                femaleTypeViews.pregnantImage.getLayoutParams().width = (sizeUnit * 5);
                femaleTypeViews.pregnantImage.getLayoutParams().height = (sizeUnit * 5);
                femaleTypeViews.nursingImage = (AppCompatImageView) dialog.findViewById(R.id.img_female_nursing);
                femaleTypeViews.nursingImage.getLayoutParams().width = (sizeUnit * 5);
                femaleTypeViews.nursingImage.getLayoutParams().height = (sizeUnit * 5);


                // Each subtype row gets its own listener holding the dialog; the dismiss listener
                // also receives the view holder.
                femaleTypeViews.normalLayout.setOnClickListener(new NormalChoiceListener(this, dialog));

                femaleTypeViews.pregnantLayout.setOnClickListener(new PregnantChoiceListener(this, dialog));

                femaleTypeViews.nursingLayout.setOnClickListener(new NursingChoiceListener(this, dialog));

                dialog.setOnDismissListener(new ChoiceDismissListener(this, femaleTypeViews, dialog));

                // Highlights the current subtype; because the tap above picks normal when none was
                // set, one of the three is lit when the dialog opens.
                if (isNormalGender) {
                    resetFemaleColors(femaleTypeViews);
                    femaleTypeViews.normalImage.setColorFilter(null);
                    femaleTypeViews.normalImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                    femaleTypeViews.normalText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
                    femaleTypeViews.normalImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));

                } else if (isPregnant) {
                    resetFemaleColors(femaleTypeViews);
                    femaleTypeViews.pregnantImage.setColorFilter(null);
                    femaleTypeViews.pregnantImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                    femaleTypeViews.pregnantText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
                    femaleTypeViews.pregnantImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));

                } else if (isNursing) {
                    resetFemaleColors(femaleTypeViews);
                    femaleTypeViews.nursingImage.setColorFilter(null);
                    femaleTypeViews.nursingImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                    femaleTypeViews.nursingText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
                    femaleTypeViews.nursingImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));

                }
                dialog.show();
            }

        }
        // Switches the suggestion and the bottle together. Each field flips according to its own
        // unit label and is left alone if the label matches neither unit text. goalChanged and
        // vibration are set only when stored app settings JSON exists.
        if (clickedView == ozLayout) {
            suppressSave = false;
            if (!settings.getAppSettingsJson().equals("")) {
                GlobalApplication.setVibrationEnabled(true);
                goalChanged = true;
            }
            // The value is converted from the current text each time, so a round trip can shift
            // it: 2500 ml becomes round(84.535) = 85 oz, then round(85 x 29.5735) = round(2513.75)
            // = 2514 ml.
            if (volumeUnitLabel.getText().toString().equals("oz")) {
                volumeUnitLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                waterTypeLabel.setText("oz");
                isVolumeOz = false;
                isVolumeMl = true;
                if (!suggestEdit.getText().toString().trim().equals("")) {
                    float oz = AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()) * 0.033814f;
                    AppLog.logError("oz", "oz=> " + Math.round(oz));
                    suggestEdit.setText(Math.round(oz) + "");
                    AppLog.logError("edt_suggest", "oz edt_suggest => " + suggestEdit.getText());
                    suggestEdit.setSelection(suggestEdit.getText().toString().length());
                }
            } else if (volumeUnitLabel.getText().toString().equals(getActivity().getResources().getString(R.string.txt_ml))) {
                waterTypeLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                volumeUnitLabel.setText("oz");
                isVolumeMl = false;
                isVolumeOz = true;
                if (!suggestEdit.getText().toString().trim().equals("")) {
                    float ml = AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()) * 29.5735f;
                    AppLog.logError("ml", "ml=> " + Math.round(ml));
                    suggestEdit.setText(Math.round(ml) + "");
                    AppLog.logError("edt_suggest", "ml edt_suggest => " + suggestEdit.getText());
                    suggestEdit.setSelection(suggestEdit.getText().toString().length());
                }
            }
            // A cupMl below 8 is raised to 8, the bottle bar's minimum in ounces mode; switching
            // to millilitres also resets the bar's maximum to 2000.
            if (bottleUnitLabel.getText().toString().equals("oz")) {
                bottleUnitLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                bottleTypeLabel.setText("oz");
                isVolumeMl = true;
                if (!bottleEdit.getText().toString().trim().equals("")) {
                    // The bottle toggle does not convert the field text. It writes the cached
                    // default AppUtils.cupMl (oz) or maxDailyMl (ml), so toggling back and forth does not
                    // compound rounding the way the suggestion field does.
                    float cupValue = AppUtils.cupMl;
                    if (cupValue < 8) {
                        bottleEdit.setText(8 + "");
                    } else {
                        bottleEdit.setText(Math.round(cupValue) + "");
                    }
                    bottleEdit.setSelection(bottleEdit.getText().toString().length());
                }
            } else if (bottleUnitLabel.getText().toString().equals(getActivity().getResources().getString(R.string.txt_ml))) {
                bottleUnitLabel.setText("oz");
                bottleTypeLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                isVolumeMl = false;
                if (!bottleEdit.getText().toString().trim().equals("")) {
                    bottleEdit.setText(AppUtils.maxDailyMl + "");
                    bottleEdit.setSelection(bottleEdit.getText().toString().length());
                    bottleSeekBar.setMax(2000);
                }
            }
        }
        // Same pair of switches as the suggestion toggle but bottle first; it sets goalChanged
        // when app settings JSON exists but does not enable vibration.
        if (clickedView == bottleOzLayout) {
            suppressSave = false;

            if (!settings.getAppSettingsJson().equals(""))
                goalChanged = true;
            if (bottleUnitLabel.getText().toString().equals("oz")) {
                bottleUnitLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                bottleTypeLabel.setText("oz");
                isVolumeMl = true;
                if (!bottleEdit.getText().toString().trim().equals("")) {
                    float cupValue = AppUtils.cupMl;
                    if (cupValue < 8) {
                        bottleEdit.setText(8 + "");
                    } else {
                        bottleEdit.setText(Math.round(cupValue) + "");
                    }
                    bottleEdit.setSelection(bottleEdit.getText().toString().length());
                }
            } else if (bottleUnitLabel.getText().toString().equals(getActivity().getResources().getString(R.string.txt_ml))) {
                bottleUnitLabel.setText("oz");
                bottleTypeLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                isVolumeMl = false;
                if (!bottleEdit.getText().toString().trim().equals("")) {
                    bottleEdit.setText(AppUtils.maxDailyMl + "");
                    bottleEdit.setSelection(bottleEdit.getText().toString().length());
                    bottleSeekBar.setMax(2000);
                }
            }
            if (volumeUnitLabel.getText().toString().equals("oz")) {
                volumeUnitLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                waterTypeLabel.setText("oz");
                isVolumeMl = true;
                isVolumeOz = false;
                if (!suggestEdit.getText().toString().trim().equals("")) {
                    float oz = AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()) * 0.033814f;
                    suggestEdit.setText(Math.round(oz) + "");
                    suggestEdit.setSelection(suggestEdit.getText().toString().length());
                }
            } else if (volumeUnitLabel.getText().toString().equals(getActivity().getResources().getString(R.string.txt_ml))) {
                volumeUnitLabel.setText("oz");
                waterTypeLabel.setText(getActivity().getResources().getString(R.string.txt_ml));
                isVolumeMl = false;
                isVolumeOz = true;
                if (!suggestEdit.getText().toString().trim().equals("")) {
                    float ml = AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()) * 29.5735f;
                    AppLog.logError("ml", "ml=> " + Math.round(ml));
                    suggestEdit.setText(Math.round(ml) + "");
                    AppLog.logError("edt_suggest", "ml edt_suggest => " + suggestEdit.getText());
                    suggestEdit.setSelection(suggestEdit.getText().toString().length());
                }
            }
        }

        if (clickedView == coolLayout) {
            // As with the female tap, only the vibration call depends on viewReady; the braced
            // block always runs.
            if (viewReady)
                GlobalApplication.setVibrationEnabled(true);
            {
                // isHotWeather is cleared just before the check below, so waterPerKg always
                // becomes 38 here.
                resetHotCoolColors();
                isHotWeather = false;
                coolImage.setColorFilter(null);
                coolImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                coolText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
                coolImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));
                if (isHotWeather) {
                    waterPerKg = 40;//per kg
                } else {
                    waterPerKg = 38;
                }

                // A pound field is turned into kilograms first, for example 154 lbs gives
                // round(69.85) = 70 kg; a kilogram field is used as typed.
                if (!isWeightLbs) {
                    calculatedWeight = Math.round(AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 0.453592f);
                } else {
                    calculatedWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
                }
                // For 70 kg in cool weather: normal 70 x 38 = 2660 ml, pregnant 70 x 43 = 3010,
                // nursing 70 x 45 = 3150, and a male profile (no flag) also 3010.
                if (isNormalGender)
                    suggestedWater = calculatedWeight * (waterPerKg);
                else if (isPregnant)
                    suggestedWater = calculatedWeight * (waterPerKg + 5);
                else if (isNursing)
                    suggestedWater = calculatedWeight * (waterPerKg + 7);
                else
                    suggestedWater = calculatedWeight * (waterPerKg + 5);


                // In ounces mode the millilitre result is converted for display with
                // convertVolume(..., false), and the suggestion bar gets the same number.
                if (isVolumeMl) {
                    int mlLevel = AppUtils.convertVolume(suggestedWater, false);
                    suggestedWater = mlLevel;
                }
                suggestEdit.setText(suggestedWater + "");
                waterSeekBar.setProgress(suggestedWater);
            }

        }
        if (clickedView == hotLayout) {
            if (viewReady)
                GlobalApplication.setVibrationEnabled(true);
            {

                // isHotWeather is set just before the check, so waterPerKg is always 40 here: 70
                // kg gives 2800 ml for normal, 3150 for pregnant or male, 3290 for nursing.
                resetHotCoolColors();
                isHotWeather = true;
                hotImage.setColorFilter(null);
                hotImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                hotText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
                hotImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));
                if (isHotWeather) {
                    waterPerKg = 40;//per kg
                } else {
                    waterPerKg = 38;
                }

                if (!isWeightLbs) {
                    calculatedWeight = Math.round(AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 0.453592f);
                } else {
                    calculatedWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
                }
                if (isNormalGender)
                    suggestedWater = calculatedWeight * (waterPerKg);
                else if (isPregnant)
                    suggestedWater = calculatedWeight * (waterPerKg + 5);
                else if (isNursing)
                    suggestedWater = calculatedWeight * (waterPerKg + 7);
                else
                    suggestedWater = calculatedWeight * (waterPerKg + 5);


                if (isVolumeMl) {
                    int mlLevel = AppUtils.convertVolume(suggestedWater, false);
                    suggestedWater = mlLevel;
                }
                suggestEdit.setText(suggestedWater + "");
                waterSeekBar.setProgress(suggestedWater);
            }

        }
        if (clickedView == maleLayout) {
            if (viewReady)
                GlobalApplication.setVibrationEnabled(true);
            {
                resetMaleFemaleColors();

                // Clearing all three subtype flags is what makes saveProfile store the profile as
                // male.
                isNursing = isNormalGender = isPregnant = false;

                maleImage.setColorFilter(null);
                maleImage.setColorFilter(getActivity().getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
                maleText.setTextColor(getActivity().getResources().getColor(R.color.color_blue));
                maleImageLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.border_blue));
                if (isHotWeather) {
                    waterPerKg = 40;//per kg
                } else {
                    waterPerKg = 38;
                }

                if (!isWeightLbs) {
                    calculatedWeight = Math.round(AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 0.453592f);
                } else {
                    calculatedWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
                }
                // Male always uses waterPerKg + 5: 70 kg gives 70 x 43 = 3010 ml in cool weather
                // and 70 x 45 = 3150 in hot.
                suggestedWater = calculatedWeight * (waterPerKg + 5);


                if (isVolumeMl) {
                    int mlLevel = AppUtils.convertVolume(suggestedWater, false);
                    suggestedWater = mlLevel;
                }
                suggestEdit.setText(suggestedWater + "");
                waterSeekBar.setProgress(suggestedWater);
            }

        }
        // The direction comes from weightUnitLabel: "lbs" converts the field from kilograms to
        // pounds, the kg text converts back. For example 71 kg becomes round(156.53) = 157 lbs,
        // then round(71.21) = 71 kg. convertedWeight tracks the result; an empty field only swaps
        // the labels.
        if (clickedView == weightUnitLayout) {
            if (weightUnitLabel.getText().toString().equals("lbs")) {
                weightUnitLabel.setText(getActivity().getResources().getString(R.string.txt_kg));
                weightTypeLabel.setText("lbs");
                isWeightLbs = false;
                if (!weightEdit.getText().toString().trim().equals("")) {
                    float weightFloat = AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 2.2046f;
                    weightEdit.setText(Math.round(weightFloat) + "");
                    convertedWeight = Math.round(weightFloat);
                    weightEdit.setSelection(weightEdit.getText().toString().length());
                }
            } else if (weightUnitLabel.getText().toString().equals(getActivity().getResources().getString(R.string.txt_kg))) {
                weightUnitLabel.setText("lbs");
                weightTypeLabel.setText(getActivity().getResources().getString(R.string.txt_kg));
                isWeightLbs = true;
                if (!weightEdit.getText().toString().trim().equals("")) {
                    float weightFloat = AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 0.453592f;
                    convertedWeight = Math.round(weightFloat);
                    weightEdit.setText(Math.round(weightFloat) + "");
                    weightEdit.setSelection(weightEdit.getText().toString().length());
                }
            }

            // The weight toggle is the tour's target, so tapping it also marks the tour as taken,
            // turns scrolling off and removes the overlay.
            if (tourActive) {
                settings.setTakeTourSetMyWater(false);
                AppUtils.setScrollEnabled(scrollView,false);

                // the tour guide is only created after a short delay
                if (tourGuide != null) {
                    tourGuide.cleanUp();
                }
                tourActive = false;
            }
        }
    }

    /**
     * Holder for the female subtype dialog's views; a new one is filled on every female tap and
     * passed to resetFemaleColors and the dismiss listener.
     */
    public final class FemaleTypeViews {
        TextView typeLabel, normalText, pregnantText, nursingText;
        AppCompatImageView normalImage, pregnantImage, nursingImage;
        LinearLayout mainLayout, imageLayout, normalLayout, normalImageLayout, pregnantLayout, pregnantImageLayout, nursingLayout, nursingImageLayout;
    }

    /**
     * Removes any tour overlay when the fragment stops; tourGuide is static, so it may belong to
     * an earlier view.
     */
    @Override
    public final void onStop() {
        if (tourGuide != null) {
            tourGuide.cleanUp();
        }
        super.onStop();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }


}
