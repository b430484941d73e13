/*
 * Settings screen of the water reminder: it shows and edits the daily water goal, bottle size,
 * weight and water units, notification switch, message, sound and alert style, and stores them
 * through AppPreferences. onCreateView loads every saved value into static fields, sizes each
 * section as a percentage of the screen, fills the fields and attaches the listeners. The
 * listeners change those static fields, and the static saveSettings writes them back, updates
 * today's statistics row and drink log when the goal changed, and sends the settings to the server
 * for subscribers. Because saveSettings reads mPrefs, dbH, mRadioGroup and mContext, onCreateView
 * must have run before it is called. The fragment also places ads, runs a sound dialog backed by
 * two parallel ringtone lists, copies picked audio files into app storage and drives steps of a
 * guided tour with tooltips.
 */
package com.brivodex.waterreminder.home;

import cz.msebera.android.httpclient.Header;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.AdManager;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.adapter.RingToneAdapter;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.model.RingTone_Model;
import com.brivodex.waterreminder.model.ShowLabelDates;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;
import com.brivodex.waterreminder.widget.WrappingListView;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;
import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public final class SettingsFragment extends androidx.fragment.app.Fragment implements View.OnClickListener, AdCallback, RewardAdCallback {
    /**
     * Preference key strings kept as public static fields; the settings themselves are read and
     * written below through AppPreferences getters and setters.
     */
    public static String prefKeyBedTime = "bed_time";
    public static String prefKeyIsHot = "is_hot";
    public static String prefKeyAchievement = "achievement";
    public static String prefKeyBottleIsOz = "WaterBottel_Is_oz";
    public static String prefKeyBottleSize = "water_bottel_size";
    public static String prefKeyNotificationInterval = "notification_interval";
    public static String prefKeyGender = "gender";
    public static String prefKeyNotificationMessage = "notification_message";
    public static String prefKeyNotificationSound = "notification_sound";
    public static String prefKeyNotificationSoundName = "notification_sound_name";
    public static String prefKeyReminder = "reminder";
    public static String prefKeySetMyWater = "set_my_water";
    public static String prefKeyWakeupTime = "wakeup_time";
    public static String prefKeyAlertStyle = "alert_syle";
    public static String prefKeyWorkingType = "working_type";
    public static String prefKeyWeight = "weight";
    /**
     * Request code for the system ringtone picker; onActivityResult matches it and reads
     * RingtoneManager.EXTRA_RINGTONE_PICKED_URI from the result.
     */
    final int ringtonePickerRequest = 1;
    /**
     * Screen size in pixels. newInstance sets it first, then onCreateView overwrites both values
     * from the default display; the layout metrics and the RingToneAdapter in the sound dialog are
     * sized from them.
     */
    static int screenHeight;
    static int screenWidth;
    /**
     * Typefaces are static so newInstance can pass them in before the fragment exists.
     * onCreateView replaces all four from AppUtils, filling lightTypeface from getSemiboldTypeface
     * and numberTypeface from getLightTypeface.
     */
    static Typeface boldTypeface;
    public static String prefKeyShowNotification = "show_notification";
    public static String prefKeyWaterInBottle = "water_in_bottel";
    public static String prefKeyWeightUnit = "weight_unit";
    /**
     * Request code for the ACTION_GET_CONTENT audio picker that permissionListener starts;
     * onActivityResult uses it to copy the chosen file into the app's ringtones directory.
     */
    final int audioPickRequest = 6;
    /**
     * Sound dialog built anew on each tap of editLayout; the Done, Cancel and dismiss handlers
     * reach it through this field.
     */
    public static Dialog ringtoneDialog;
    public static String prefKeyIsKg = "IS_KG";
    public static String prefKeyIsMl = "IS_ML";
    static Typeface regularTypeface;
    static Typeface lightTypeface;
    static Typeface numberTypeface;
    /**
     * Raised by the weight options, by a water-unit switch, by edits and by opening the sound
     * dialog. Cleared by saveSettings and during the tour.
     */
    public static boolean unitChanging = false;
    /**
     * Created in onCreateView from ringtoneUri and stopped by the dialog buttons, the dialog's
     * dismiss listener, onPause, onStop and onDestroy. MediaPlayer.create returns null when it
     * cannot prepare the source, which is why every stop() is guarded by a null check.
     */
    public static MediaPlayer previewPlayer;
    /**
     * Shared tour overlay. Each tour step in this class runs under mPrefs.isTakeTourSetting() and
     * calls cleanUp() before pointing a new ToolTip at the next view.
     */
    public static TourGuide tourGuide;
    public static String prefKeySuggestedWater = "suggested_water";
    public static String prefKeyAllOz = "IS_All_OZ";

    /**
     * True while the amount fields show ounces. Loaded from isAllOz in onCreateView, flipped by
     * the water-unit options and the unit-label toggle, and written back by saveSettings through
     * setAllOz.
     */
    static boolean isOzUnit;
    /**
     * Title of the chosen sound, loaded from preferences and replaced by the dialog's Done button,
     * the audio import and the Water Drop fallback in onCreateView. saveSettings writes it only
     * when non-empty, so an empty title keeps the stored one.
     */
    static String ringtoneTitle = "";
    /**
     * Location of the chosen sound: an android.resource URI for a built-in raw sound, a URI from
     * the system picker, or a plain file path under the app's ringtones directory for an imported
     * file. Like the title, it is saved only when non-empty.
     */
    static String ringtoneUri = "";
    /**
     * Message saved by saveSettings only when non-empty; the message handlers put a default text
     * back instead of leaving it blank.
     */
    static String notificationMessage = "";
    /**
     * Daily goal as a string, loaded from getFinalSuggestedWaterMl and stored back through
     * setFinalSuggestedWaterMl. The quantity-field handlers set it from the field and fall back to
     * "1" when the field is empty; logDailyWater compares it with today's statistics row.
     */
    static String suggestedWater;
    /**
     * Bottle figure the bottle-field handlers update and saveSettings stores with
     * setWaterBottleSize. An empty field makes it "1" in the inline text watcher and "0" in the
     * editor-action and back handlers.
     */
    static String bottleSize;
    /**
     * Holds the bottle capacity in ml (getFinalBottleWaterMl), the figure the bottle field shows;
     * the bottle listeners keep it in step with the field.
     */
    static String weightUnit;
    /**
     * Holds the water left in the bottle (getLastWaterMl); an edited bottle size refills it.
     */
    static String waterUnit;
    /**
     * mPrefs, mRadioGroup, mContext, mClient and dbH are static so the static saveSettings and
     * logDailyWater can use them; they stay null until onCreateView has run, so saveSettings must
     * not be called before that.
     */
    static AppPreferences mPrefs;
    /**
     * Alert style group; saveSettings maps radio_noti to "0" and radio_alert to "1" and changes
     * nothing when neither is checked.
     */
    static RadioGroup mRadioGroup;
    private static Context mContext;
    /**
     * Server client built in onCreateView with the stored token; saveSettings uses it to send the
     * settings of subscribers.
     */
    private static ApiClient mClient;
    private static DbHelper dbH;
    /**
     * Weight unit: true selects kg, false lbs. Loaded from isKg, set by the kg and lbs options and
     * stored by setKg.
     */
    private static boolean isKgMode = false;
    /**
     * Water-unit highlight: true when the ml option is selected. Loaded from isMl and stored by
     * setMl; onCreateView paints the ml or oz option from it.
     */
    private static boolean isMlMode = false;
    /**
     * Notification on/off value that saveSettings stores with setNotificationOnOff. Loaded from
     * isNotificationOnOff; ProgressDialogTask copies the switch state into it.
     */
    static boolean notificationDirty;
    /**
     * Stored by saveSettings through setWaterBottleIsOzInSetting. The water-unit options and the
     * unit-label toggle set it true for ounces and false for millilitres, together with isOzUnit.
     */
    private static boolean rememberOzForWater;
    /**
     * Gate for the inline bottle and quantity TextWatchers: while true they ignore every change.
     * View creation raises it just before putting the stored bottle figure into the field; the
     * water-unit toggles and a touch or tap on either field clear it.
     */
    boolean inputChanged = false;
    boolean valueEdited = false;
    /**
     * Set together with isOzUnit in onCreateView and in the unit toggles.
     */
    boolean ozDisplayed;
    /**
     * Raised whenever the message has been cut to AppUtils.maxNotificationLength; the back handler
     * repeats the cut only while it is set.
     */
    boolean notificationTouched;
    /**
     * List shown by the sound dialog. loadRingtones appends the built-in sounds in the same order
     * as defaultRingtones, with the saved sound's entry swapped for one carrying ringtoneUri, so
     * an index found in defaultRingtones points at the matching entry here.
     */
    ArrayList<RingTone_Model> ringtones = new ArrayList<>();
    /**
     * The fourteen built-in sounds, rebuilt by loadRingtones; findRingtoneIndex searches this list
     * by title when the sound dialog opens.
     */
    private ArrayList<RingTone_Model> defaultRingtones = new ArrayList<RingTone_Model>();
    /**
     * Today plus the next four days, filled by the tour option and saved as a JSON array through
     * setShowLabelDates.
     */
    ArrayList<ShowLabelDates> showLabelDates = new ArrayList<>();
    TextView ringtoneLabelField;
    MediaPlayer alarmPlayer;
    AppCompatImageView playButton;
    BackAwareEditText notificationEdit;
    BackAwareEditText quantityEdit;
    BackAwareEditText bottleEdit;
    LinearLayout editLayout;
    LinearLayout ozLayout;
    /**
     * Pixel metrics computed in onCreateView as fixed percentages of the screen width or height;
     * each is reused for several paddings, heights and widths below.
     */
    private int bottleIconSize;
    private int dialogWidth;
    private int gapEditTop;
    private int smallSpacing;
    private int top2x;
    private int leftRightPadding;
    private int verticalGap;
    private int leftRightPadding_5;
    private int editHeight;
    private int layoutWidth;
    private LinearLayout tourLayout;
    private LinearLayout uploadLayout;
    private LinearLayout lbsLayout;
    private LinearLayout ozWaterLayout;
    private LinearLayout mlLayout;
    private LinearLayout kgLayout;
    private LinearLayout nativeAdLayout;
    private LinearLayout mediumAdLayout;
    private LinearLayout saveLayout;
    private FrameLayout nativeAdFrame;
    private FrameLayout mediumAdFrame;
    private TextView ozLabel;
    private TextView mlLabel;
    private TextView waterTypeLabel;
    private TextView unitLabel;
    private TextView lbsLabel;
    private TextView kgLabel;
    private TextView quantityTypeLabel;
    private SwitchButton alertSwitch;
    private ScrollView scrollView;
    /**
     * Created by ProgressDialogTask before its background step and dismissed after it.
     */
    private Dialog progressDialog;
    /**
     * Index of the sound in the dialog: found by title when the dialog opens and read back from
     * RingToneAdapter.selectedPosition on Done.
     */
    private int selectedRingtoneIndex;
    /**
     * Allows one ad placement per fragment instance: whichever of onAdFinished or onRewardAmount
     * first runs with it true clears it, and later calls of either skip placing an ad.
     */
    private boolean adPending = true;
    /**
     * Runs once the storage permission is granted and opens the content picker for any audio type
     * under audioPickRequest, whose result onActivityResult handles. A denial does nothing, so the
     * dialog simply stays open.
     */
    com.gun0912.tedpermission.PermissionListener permissionListener = new com.gun0912.tedpermission.PermissionListener() {
        @Override
        public void onPermissionGranted() {
            Intent i = new Intent(
                    Intent.ACTION_GET_CONTENT);
            i.setType("audio/*");
            startActivityForResult(i,
                    audioPickRequest);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {

        }
    };

    /**
     * Writes every edited static value to AppPreferences, refreshes today's statistics and drink
     * log when the goal changed, and for subscribers sends the settings to the server. Called from
     * the Save row; it reads only the static fields, so the values must already be in them, which
     * the field handlers and toggles ensure.
     */
    public static void saveSettings() {
        unitChanging = false;

        // Runs before the new goal is stored, so it compares suggestedWater with today's
        // statistics row and not with preferences.
        logDailyWater();

        if (mRadioGroup.getCheckedRadioButtonId() == R.id.radio_noti) {
            mPrefs.setAlertStyle("0");
        } else if (mRadioGroup
                .getCheckedRadioButtonId() == R.id.radio_alert) {
            mPrefs.setAlertStyle("1");
        }

        // The unit and amount values below are written unconditionally, exactly as the listeners
        // left them, unlike the sound and message that follow.
        mPrefs.setAllOz(isOzUnit);

        // The sound title, URI and message are skipped when empty, so an empty value never clears
        // what is stored.
        if (!ringtoneTitle.isEmpty()) {
            mPrefs.setNotificationSoundName(ringtoneTitle);
        }

        if (!ringtoneUri.isEmpty()) {
            mPrefs.setNotificationSound(ringtoneUri);
        }

        if (!notificationMessage.isEmpty()) {
            mPrefs.setNotificationMessage(notificationMessage);
        }
        mPrefs.setKg(isKgMode);
        mPrefs.setMl(isMlMode);

        mPrefs.setNotificationOnOff(notificationDirty);

        // Amounts are stored as strings; setFinalBottleWaterMl receives weightUnit and
        // setLastWaterMl receives waterUnit.
        mPrefs.setFinalSuggestedWaterMl(suggestedWater);
        mPrefs.setWaterBottleSize(bottleSize);
        mPrefs.setFinalBottleWaterMl(weightUnit);
        mPrefs.setLastWaterMl(waterUnit);
        mPrefs.setWaterBottleIsOzInSetting(rememberOzForWater);

        // Only when a drink log for today exists. Its goal is compared with the goal just stored:
        // for example goal 2500 in the JSON and "3000" stored rebuilds today's log entry with 3000
        // and asks HomeActivity to sync the pending logs for today's date, while equal goals leave
        // the log alone.
        if (!mPrefs.getTodayDrinkJson().isEmpty()) {
            JSONObject jsonObject = null;
            int goal = 0;
            try {
                jsonObject = new JSONObject(mPrefs.getTodayDrinkJson());
                goal = jsonObject.getInt("goal");

                // This local shadows the static field and reads back the value stored a few lines
                // above, so both hold the same goal.
                String suggestedWater = mPrefs.getFinalSuggestedWaterMl();
                int intValue = AppUtils.parseIntSafe(suggestedWater);
                if (goal != intValue) {
                    // The yyyy/MM/dd key is the same date format logDailyWater uses for the
                    // statistics rows; HH:mm gives the time of the rebuilt entry.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                    SimpleDateFormat tf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    Calendar c = Calendar.getInstance();
                    AppUtils.buildDayLogJson(mPrefs, (df.format(c.getTime())), intValue, "water", 0, 0, tf.format(c.getTime()), dbH);
                    GlobalApplication.getHomeActivity().syncPendingLogs(df.format(c.getTime()).toString());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only subscribers reach the server. Online, the method returns after starting the request
        // and the toast comes from the callback; offline, the call is flagged as pending and the
        // toast below is shown at once.
        if (mPrefs.isSubscriptionActive()) {

            if (AppUtils.isNetworkAvailable(mContext)) {
                // buildSettingsJson output is nested under the "appsettings" key before sending.
                JSONObject mObject = AppUtils.buildSettingsJson(mPrefs);
                JSONObject settingmainObject = new JSONObject();
                try {
                    settingmainObject.put("appsettings", mObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request goes out only when buildSettingsJson returned an object; either way
                // the method returns below without its own toast.
                if (mObject != null) {
                    mClient.changeSetting(mContext, settingmainObject.toString(),
                            new ResponseCallback() {

                                @Override
                                public void onError(Throwable arg0) {
                                    // A failed request raises the app-settings-call flag; the
                                    // offline branch below raises it too, and a confirmed success
                                    // clears it.
                                    mPrefs.setAppSettingsCall(true);
                                }

                                @Override
                                public void onSuccess(Header[] headers, String mJsonData) {
                                    try {
                                        JSONObject object = new JSONObject(
                                                mJsonData);
                                        // Only a response with status true shows the toast and
                                        // clears the flag; status false or an unparsable body
                                        // leaves the flag and shows nothing.
                                        if (object.getBoolean("status")) {
                                            Toast.makeText(mContext, "Saved",
                                                    Toast.LENGTH_SHORT).show();
                                            if (mPrefs.isAppSettingsCall()) {
                                                mPrefs.setAppSettingsCall(false);
                                            }

                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();

                                    }

                                }

                            });
                }
                // the "Saved" toast is shown by the callback once the server confirms
                return;
            } else {
                // No network: the call is flagged as pending and the method falls through to the
                // local toast.
                mPrefs.setAppSettingsCall(true);
            }
        }
        // Reached when there is no subscription or the device is offline.
        Toast.makeText(mContext, "Saved", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears every selection flag in the list, then flags and returns the first entry whose title
     * equals str. With no match, or an empty list, it returns 0 and nothing is left flagged.
     * Example with the built-in list: "Coin Fall" is the fourth entry, so it returns 3 and only
     * that entry is selected.
     */
    private static int findRingtoneIndex(ArrayList<RingTone_Model> list, String str) {
        int result = 0;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setIs_Selected(false);
        }
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getTitle().equals(str)) {
                result = j;
                AppLog.logError("Title", "Title --> " + list.get(j).getTitle());
                list.get(j).setIs_Selected(true);
                break;
            }

        }
        return result;
    }

    /**
     * Stores the size and typefaces in the static fields and returns a fragment without an
     * arguments bundle; onCreateView later recomputes the size from the display and reloads all
     * four typefaces, so these values matter only until then.
     */
    public static androidx.fragment.app.Fragment newInstance(int width, int height, Typeface regular, Typeface bold, Typeface light,
                                                        Typeface number) {
        screenWidth = width;
        screenHeight = height;
        boldTypeface = bold;
        numberTypeface = number;
        regularTypeface = regular;
        lightTypeface = light;
        return new SettingsFragment();
    }

    /**
     * Copies in 1024-byte chunks until read() returns -1, writing only the bytes read in each
     * pass, so a last short chunk of 300 bytes writes 300. Neither stream is closed here; the
     * caller closes both.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Recomputes today's statistics row when the goal in suggestedWater differs from the row's
     * source value. Nothing happens when there is no row for today, its label is null, or the two
     * goals parse to the same number.
     */
    private static void logDailyWater() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        // Rows are keyed by today's date in yyyy/MM/dd form, the same key passed to
        // updateStatistics at the end.
        if (dbH.hasStatisticsForDate(df.format(c.getTime()))) {
            WaterSettings saveSetting = dbH.getStatisticsForDate(String.valueOf(df.format(c.getTime())));
            if (saveSetting.label != null) {
                if (AppUtils.parseIntSafe(suggestedWater) != AppUtils.parseIntSafe(saveSetting.source)) {
                    int levelV, lev;
                    if (AppUtils.parseIntSafe(saveSetting
                            .label) >= AppUtils.parseIntSafe(suggestedWater)) {
                        levelV = AppUtils.parseIntSafe(saveSetting.label);
                        lev = 100;
                        mPrefs.setComplete(true);
                    } else {
                        mPrefs.setComplete(false);
                        levelV = AppUtils.parseIntSafe(saveSetting.label);
                        // Example: label 1500 and goal 2500 give 150000 / 2500 = 60.0, rounded to
                        // 60; label 1999 gives 79.96, rounded to 80.
                        double value = AppUtils.parseIntSafe(saveSetting.label) * 100;
                        AppLog.logError("double Value", String.valueOf(value));
                        float fValue = 0;
                        try {
                            fValue = (float) value / AppUtils.parseIntSafe(suggestedWater);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AppLog.logError("float Value -> ", String.valueOf(fValue));
                        int newValue = Math.round(fValue);
                        lev = newValue;
                    }
                    // Restores today's drink JSON first; when it parses, its "consume" value
                    // replaces the amount written to the row, while the percentage above still
                    // comes from the label.
                    AppUtils.restoreTodayDrinkJson(mPrefs, dbH);
                    String jsonStr = mPrefs.getTodayDrinkJson();
                    JSONObject jsonObject = null;
                    if (!jsonStr.isEmpty()) {
                        try {
                            jsonObject = new JSONObject(jsonStr);
                            int consume = jsonObject.getInt("consume");
                            levelV = consume;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Writes the amount, percentage, date, new goal and the current drink JSON
                    // back to today's row.
                    dbH.updateStatistics(levelV, lev, df.format(c.getTime()).toString(), AppUtils.parseIntSafe(suggestedWater), true, mPrefs.getTodayDrinkJson());
                }
            }
        }
    }

    /**
     * Clears both water-unit options to a transparent background with blue text; callers then
     * paint the chosen one with rounded_tv and white text so it alone looks selected.
     */
    private void resetWaterUnitHighlight() {
        ozWaterLayout.setBackgroundColor(0);
        ozLabel.setTextColor(getResources()
                .getColor(R.color.color_blue));
        mlLayout.setBackgroundColor(0);
        mlLabel.setTextColor(getResources()
                .getColor(R.color.color_blue));
    }

    /**
     * Same reset for the kg and lbs options; callers then paint the chosen one.
     */
    private void resetWeightUnitHighlight() {
        lbsLayout.setBackgroundColor(0);
        lbsLabel.setTextColor(getResources()
                .getColor(R.color.color_blue));
        kgLayout.setBackgroundColor(0);
        kgLabel.setTextColor(getResources()
                .getColor(R.color.color_blue));
    }

    /**
     * Builds the fourteen built-in sounds as android.resource URIs into the app's raw folder, then
     * appends them to ringtones. Water Drop starts flagged only when ringtoneUri is empty, so this
     * must run before onCreateView's fallback assigns the Water Drop URI.
     */
    private void loadRingtones() {
        // The default notification ringtone looked up here is not added to either list.
        Uri ringtoneUriForView = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtoneForView = RingtoneManager.getRingtone(getActivity(),
                ringtoneUriForView);
        defaultRingtones.clear();
        defaultRingtones.add(new RingTone_Model(
                ringtoneUri.equals(""),
                "Water Drop", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "water_drop"));
        defaultRingtones.add(new RingTone_Model(
                false,
                "Water Pour", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "water_pour"));
        defaultRingtones.add(new RingTone_Model(
                false,
                "Dew Drops", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "dew_drops"));
        defaultRingtones
                .add(new RingTone_Model(
                        false,
                        "Coin Fall", "android.resource://"
                        + getActivity().getPackageName() + "/raw/"
                        + "coin_fall"));
        defaultRingtones
                .add(new RingTone_Model(false, "WuWup Tone",
                        "android.resource://"
                                + getActivity().getPackageName()
                                + "/raw/"
                                + "wuwup_tone"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 1", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone1"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 2", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone2"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 3", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone3"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 4", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone4"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 5", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone5"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 6", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone6"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 7", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone7"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 8", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone8"));
        defaultRingtones.add(new RingTone_Model(false,
                "Alert Tone 9", "android.resource://"
                + getActivity().getPackageName() + "/raw/"
                + "alert_tone9"));
        // Each built-in entry whose title equals the saved title is replaced by a new selected
        // entry carrying the saved ringtoneUri; a saved title matching none leaves the list
        // built-in only. Entries are appended to ringtones without clearing it first.
        for (int j = 0; j < defaultRingtones.size(); j++) {
            if (defaultRingtones.get(j).getTitle()
                    .equals(ringtoneTitle)) {
                ringtones.add(new RingTone_Model(true,
                        ringtoneTitle, ringtoneUri));
            } else {
                ringtones.add(defaultRingtones.get(j));
            }
        }
    }

    /**
     * Hides the native-ad container. The first time through it places a SMART_BANNER with the unit
     * id from preferences into mediumAdFrame, creates the shared AdManager if none exists, loads
     * the banner and registers this fragment as its banner handler.
     */
    @Override
    public void onAdFinished() {
        nativeAdLayout.setVisibility(View.GONE);
        if (adPending) {
            adPending = false;
            com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(mContext);
            adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adView.setAdUnitId(mPrefs.getGoogleBannerId());
            // mediumAdFrame is the screen's frame until the sound dialog opens, after which it
            // points into that dialog.
            mediumAdFrame.addView(adView);
            if (HomeActivity.adManager == null) {
                HomeActivity.adManager = new AdManager(mContext);
            }
            HomeActivity.adManager.loadBannerAd(adView);
            HomeActivity.adManager.bannerHandler = this;
        }
    }

    @Override
    public void onAdStarted() {
        // Shows the native-ad container that onCreateView hid.
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardEarned() {
        // Shows the native-ad container, as onAdStarted does.
        nativeAdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The first time through, and only when a shared AdManager exists, shows a native ad in
     * mediumAdFrame with the given reward amount and registers this fragment as the native
     * handler.
     */
    @Override
    public void onRewardAmount(int rewardAmount) {

        if (adPending) {
            adPending = false;
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.showNativeAd(mContext, mediumAdFrame, rewardAmount);
                HomeActivity.adManager.nativeHandler = this;
            }
        }
    }

    /**
     * Loads every saved setting into the static fields, sizes and styles each section from the
     * screen, fills the fields, attaches listeners and prepares the sound players. Order matters:
     * the fields are filled before the fuller listeners are attached, and loadRingtones runs
     * before the Water Drop fallback.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Cleared so the inline watchers react to changes, until the initial bottle fill below
        // raises it again.
        inputChanged = false;
        View rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        mContext = getContext();

        mPrefs = new AppPreferences(getContext());
        dbH = new DbHelper(getContext());
        // The client carries the stored token, so it reflects the login at the time the view is
        // built.
        mClient = new ApiClient(mContext, mPrefs.getToken());

        regularTypeface = AppUtils.getRegularTypeface(getContext());
        boldTypeface = AppUtils.getBoldTypeface(getContext());
        lightTypeface = AppUtils.getSemiboldTypeface(getContext());
        // Note the mapping: lightTypeface gets the semibold face and numberTypeface the light
        // face.
        numberTypeface = AppUtils.getLightTypeface(getContext());

        isOzUnit = mPrefs.isAllOz();

        ringtoneUri = mPrefs.getNotificationSound();
        ringtoneTitle = mPrefs.getNotificationSoundName();
        notificationMessage = mPrefs.getNotificationMessage();

        isMlMode = mPrefs.isMl();
        isKgMode = mPrefs.isKg();

        notificationDirty = mPrefs.isNotificationOnOff();

        suggestedWater = mPrefs.getFinalSuggestedWaterMl();
        weightUnit = mPrefs.getFinalBottleWaterMl();
        bottleSize = mPrefs.getWaterBottleSize();
        waterUnit = mPrefs.getLastWaterMl();
        AppPreferences prefs = mPrefs;
        // Read straight from the underlying SharedPreferences under the key held in
        // waterBottleIsOzInSetting, defaulting to false when it was never stored.
        rememberOzForWater = prefs.prefs.getBoolean(prefs.waterBottleIsOzInSetting, false);

        nativeAdLayout = rootView.findViewById(R.id.llNativeAd);
        nativeAdFrame = rootView.findViewById(R.id.frame_native);
        // Hidden until onAdStarted or onRewardEarned shows it.
        nativeAdLayout.setVisibility(View.GONE);

        mediumAdLayout = rootView.findViewById(R.id.llNativeMediumAd);
        mediumAdFrame = rootView.findViewById(R.id.frame_native_medium);
        saveLayout = rootView.findViewById(R.id.Linear_save);
        saveLayout.setOnClickListener(this);

        if (HomeActivity.adManager != null) {
            // Asks for an ad in the top native frame with this fragment as both ad callbacks; the
            // sound dialog asks with 3 for its own frame.
            HomeActivity.adManager.showAd(nativeAdFrame, this, this, 1);
        }
        AppLog.logError("FragmentSettinggg ", " final suggetsted water -> " + suggestedWater);
        Display display = getActivity()
                .getWindowManager().getDefaultDisplay();
        // Raw display size in pixels, replacing whatever newInstance passed in.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Example for 1080 x 1920: verticalGap 15, top2x 20, layoutWidth 39, smallSpacing 60,
        // gapEditTop 80 from the height; leftRightPadding 16, editHeight 33, leftRightPadding_5
        // 67, bottleIconSize 135 and dialogWidth 978 from the width. Each cast truncates, so 1920
        // * 0.8333 / 100 = 15.99 gives 15.
        verticalGap = (int) (screenHeight * 0.8333 / 100);
        leftRightPadding = (int) (screenWidth * 1.5625 / 100);
        top2x = (int) (screenHeight * 1.042 / 100);
        editHeight = (int) (screenWidth * 3.125 / 100);
        layoutWidth = (int) (screenHeight * 2.083 / 100);
        smallSpacing = (int) (screenHeight * 3.125 / 100);
        leftRightPadding_5 = (int) (screenWidth * 6.25 / 100);
        gapEditTop = (int) (screenHeight * 4.167 / 100);
        bottleIconSize = (int) (screenWidth * 12.5 / 100);
        dialogWidth = (int) (screenWidth * 90.625 / 100);

        // Switches the home toolbar to this screen's state: only the back button stays visible.
        GlobalApplication.setWaterIntake(GlobalApplication.LEVEL_HIGH);
        HomeActivity.toolbarIcon.setVisibility(View.GONE);
        HomeActivity.shareButton.setVisibility(View.GONE);
        HomeActivity.graphButton.setVisibility(View.GONE);
        HomeActivity.backButton.setVisibility(View.VISIBLE);
        HomeActivity.menuButton.setVisibility(View.GONE);
        scrollView = rootView.findViewById(R.id.Scroll_View);

        LinearLayout mainContainer = rootView.findViewById(R.id.Linear_main);
        mainContainer.setPadding(leftRightPadding, top2x, leftRightPadding, layoutWidth);

        LinearLayout firstLayout = rootView.findViewById(R.id.Linear_first);
        firstLayout.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        // Most sections are twelve editHeight units tall, 396 px on a 1080-wide screen; the sound
        // section uses fourteen.
        firstLayout.getLayoutParams().height = editHeight * 12;

        tourLayout = rootView.findViewById(R.id.Linear_tour);
        tourLayout.setOnClickListener(this);
        tourLayout.getLayoutParams().height = bottleIconSize;
        tourLayout.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        TextView tourLabel = rootView.findViewById(R.id.tv_tour);
        tourLabel.setTypeface(regularTypeface);

        LinearLayout ninthContainer = rootView.findViewById(R.id.Linear_nine);
        ninthContainer.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        ninthContainer.getLayoutParams().height = editHeight * 12;
        // The upload section is shown only for logged-in subscribers; otherwise it keeps the
        // visibility set in the layout.
        if (mPrefs.isSubscriptionActive() && mPrefs.isLogin()) {
            ninthContainer.setVisibility(View.VISIBLE);
        }

        uploadLayout = rootView.findViewById(R.id.Linear_upload);
        uploadLayout.setOnClickListener(this);

        uploadLayout.getLayoutParams().height = bottleIconSize;
        uploadLayout.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        TextView uploadLabel = rootView.findViewById(R.id.tv_upload);
        uploadLabel.setTypeface(regularTypeface);

        LinearLayout bottleSection = rootView.findViewById(R.id.Linear_second);
        bottleSection.setPadding(leftRightPadding_5, layoutWidth, leftRightPadding_5, 0);
        bottleSection.getLayoutParams().height = editHeight * 12;

        TextView bottleIcon = rootView.findViewById(R.id.tv_bottel);
        bottleIcon.setTypeface(regularTypeface);


        FrameLayout bottleEditContainer = rootView.findViewById(R.id.Linear_edt_bottel);
        bottleEditContainer.setPadding(0, gapEditTop, 0, smallSpacing);
        bottleEdit = rootView.findViewById(R.id.edt_bottel);
        bottleEdit.setTypeface(lightTypeface);

        // Places the cursor at the end of whatever the layout holds; the stored figure is filled
        // in near the end of this method.
        bottleEdit.setSelection(bottleEdit.getText().toString().length());

        LinearLayout quantitySection = rootView.findViewById(R.id.Linear_eightth);
        quantitySection.setPadding(leftRightPadding_5, layoutWidth, leftRightPadding_5, 0);
        quantitySection.getLayoutParams().height = editHeight * 12;
        TextView quantityIcon = rootView.findViewById(R.id.tv_water_quantity);
        quantityIcon.setTypeface(regularTypeface);

        LinearLayout quantityEditContainer = rootView.findViewById(R.id.Linear_waterQuantity);
        quantityEditContainer.setPadding(0, gapEditTop, 0, smallSpacing);
        quantityEdit = rootView.findViewById(R.id.edt_water_quantity);
        quantityEdit.setTypeface(lightTypeface);
        quantityEdit.setSelection(quantityEdit.getText().toString().length());
        // The quantity field is filled before any listener exists, so this setText changes no
        // state. In ounce mode the stored millilitre goal is shown converted with
        // convertVolume(..., false).
        if (isOzUnit) {
            quantityEdit.setText("" + AppUtils.convertVolume(AppUtils.parseIntSafe(suggestedWater), false));
        } else {
            quantityEdit.setText(suggestedWater);
        }

        quantityTypeLabel = rootView.findViewById(R.id.tv_water_quantity_type);
        quantityTypeLabel.setTypeface(regularTypeface);
        quantityTypeLabel.setPadding(0, 0, 0, verticalGap);
        waterTypeLabel = rootView.findViewById(R.id.tv_water_type);
        waterTypeLabel.setTypeface(regularTypeface);
        waterTypeLabel.setPadding(0, 0, 0, verticalGap);

        ozLayout = rootView.findViewById(R.id.Linear_oz);
        ozLayout.setPadding(0, 0, 0, verticalGap);
        ozLayout.setOnClickListener(this);
        // unitLabel always names the unit the amounts are not in: it reads "ml" while the fields
        // hold ounces and "oz" while they hold millilitres. The field checks below compare it with
        // "ml" to ask whether the fields are currently in ounces. The toggles compare against the
        // literal "oz" (fields in millilitres) and R.string.txt_ml (fields in ounces), so they find
        // their branch only while the label text equals what these comparisons expect.
        unitLabel = rootView.findViewById(R.id.tv_oz);
        unitLabel.setTypeface(regularTypeface);
        // Five editHeight units wide, 165 px on a 1080-wide screen.
        unitLabel.getLayoutParams().width = editHeight * 5;

        AppLog.logError("Setting", "Setting bottel size = > " + bottleSize);


        LinearLayout weightSection = rootView.findViewById(R.id.Linear_third);
        weightSection.setPadding(leftRightPadding_5, layoutWidth, leftRightPadding_5, 0);
        weightSection.getLayoutParams().height = editHeight * 12;
        TextView weightIcon = rootView.findViewById(R.id.tv_weight);
        weightIcon.setTypeface(regularTypeface);

        LinearLayout weightUnitContainer = rootView.findViewById(R.id.Linear_weightUnit);
        weightUnitContainer.setPadding(0, gapEditTop, 0, smallSpacing);

        kgLayout = rootView.findViewById(R.id.Linear_kg);
        kgLayout.getLayoutParams().height = editHeight * 3;
        kgLayout.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        kgLayout.setOnClickListener(this);
        kgLabel = rootView.findViewById(R.id.tv_kg);
        kgLabel.setTypeface(regularTypeface);

        LinearLayout weightSpacer = rootView.findViewById(R.id.Linear_Space);
        weightSpacer.getLayoutParams().width = editHeight + leftRightPadding;

        lbsLayout = rootView.findViewById(R.id.Linear_lbs);
        lbsLayout.getLayoutParams().height = editHeight * 3;
        lbsLayout.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        lbsLayout.setOnClickListener(this);
        lbsLabel = rootView.findViewById(R.id.tv_lbs);
        lbsLabel.setTypeface(regularTypeface);

        LinearLayout waterUnitSection = rootView.findViewById(R.id.Linear_forth);
        waterUnitSection.setPadding(leftRightPadding_5, layoutWidth, leftRightPadding_5, 0);
        waterUnitSection.getLayoutParams().height = editHeight * 12;
        TextView waterUnitIcon = rootView.findViewById(R.id.tv_water);
        waterUnitIcon.setTypeface(regularTypeface);

        LinearLayout waterUnitContainer = rootView.findViewById(R.id.Linear_waterUnit);
        waterUnitContainer.setPadding(0, gapEditTop, 0, smallSpacing);

        mlLayout = rootView.findViewById(R.id.Linear_ml);
        mlLayout.getLayoutParams().height = editHeight * 3;
        mlLayout.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        mlLayout.setOnClickListener(this);
        mlLabel = rootView.findViewById(R.id.tv_ml);
        mlLabel.setTypeface(regularTypeface);

        LinearLayout waterSpacer = rootView.findViewById(R.id.Linear_Space_water);
        waterSpacer.getLayoutParams().width = editHeight + leftRightPadding;

        ozWaterLayout = rootView.findViewById(R.id.Linear_Wateroz);
        ozWaterLayout.getLayoutParams().height = editHeight * 3;
        ozWaterLayout.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        ozWaterLayout.setOnClickListener(this);
        ozLabel = rootView.findViewById(R.id.tv_Wateroz);
        ozLabel.setTypeface(regularTypeface);

        LinearLayout notificationSection = rootView.findViewById(R.id.Linear_fifth);
        notificationSection.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        notificationSection.getLayoutParams().height = editHeight * 12;
        TextView notificationIcon = rootView.findViewById(R.id.tv_notification);
        notificationIcon.setTypeface(regularTypeface);

        alertSwitch = rootView.findViewById(R.id.switch_alert);
        // The switch starts from the stored on/off value; its change listener is attached further
        // down, after the fields are filled.
        alertSwitch.setChecked(notificationDirty);

        LinearLayout notificationMessageSection = rootView.findViewById(R.id.Linear_sixth);
        notificationMessageSection.setPadding(leftRightPadding_5, layoutWidth, leftRightPadding_5, 0);
        notificationMessageSection.getLayoutParams().height = editHeight * 12;
        TextView notificationMessageIcon = rootView.findViewById(R.id.tv_noti_msg);
        notificationMessageIcon.setTypeface(regularTypeface);

        LinearLayout notificationMessageContainer = rootView.findViewById(R.id.Linear_noti_msg);
        notificationMessageContainer.setPadding(0, gapEditTop, 0, smallSpacing);
        notificationEdit = rootView.findViewById(R.id.edt_noti_msg);
        notificationEdit.setTypeface(regularTypeface);
        // Set before the message listeners are attached, so loading the saved text triggers none
        // of them.
        notificationEdit.setText(notificationMessage);
        notificationEdit.setSelection(notificationEdit.getText().toString().length());

        LinearLayout notificationSoundSection = rootView.findViewById(R.id.Linear_seventh);
        notificationSoundSection.setPadding(leftRightPadding_5, layoutWidth, leftRightPadding_5, 0);
        notificationSoundSection.getLayoutParams().height = editHeight * 14;
        TextView notificationSoundIcon = rootView.findViewById(R.id.tv_noti_sound);
        notificationSoundIcon.setTypeface(regularTypeface);

        FrameLayout soundContainer = rootView.findViewById(R.id.Frame_noti_sound);
        soundContainer.setPadding(0, layoutWidth, 0, layoutWidth);
        ringtoneLabelField = rootView.findViewById(R.id.tv_Sound);
        ringtoneLabelField.setTypeface(regularTypeface);

        // An empty title leaves the layout's text until the fallback after loadRingtones.
        if (!ringtoneTitle.isEmpty()) {
            ringtoneLabelField.setText(ringtoneTitle);
        }

        editLayout = rootView.findViewById(R.id.Linear_edit);
        editLayout.setOnClickListener(this);
        editLayout.getLayoutParams().height = editHeight * 3;
        editLayout.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        TextView editIcon = rootView.findViewById(R.id.tv_edit);
        editIcon.setTypeface(regularTypeface);

        LinearLayout playContainer = rootView.findViewById(R.id.Linear_play);
        playContainer.setPadding(0, 0, 0, layoutWidth);

        playButton = rootView.findViewById(R.id.img_play);
        playButton.setOnClickListener(this);
        playButton.getLayoutParams().height = editHeight * 3;
        playButton.getLayoutParams().width = editHeight * 3;
        // Tints the play icon blue over its own colours.
        playButton.setColorFilter(null);
        playButton.setColorFilter(
                getResources()
                        .getColor(R.color.color_blue),
                PorterDuff.Mode.SRC_ATOP);

        // Built from ringtoneUri as loaded, which may still be empty here; create then returns
        // null, and every later use of previewPlayer checks for that.
        previewPlayer = MediaPlayer.create(getActivity(),
                Uri.parse(ringtoneUri));

        LinearLayout alarmTypeSection = rootView.findViewById(R.id.Linear_ninth);
        alarmTypeSection.setPadding(leftRightPadding_5, 0, leftRightPadding_5, 0);
        alarmTypeSection.getLayoutParams().height = editHeight * 12;
        TextView alarmTypeLabel = rootView.findViewById(R.id.tv_alarmType);
        alarmTypeLabel.setTypeface(regularTypeface);

        mRadioGroup = rootView.findViewById(R.id.radio_alert_group);
        RadioButton notificationRadio = rootView.findViewById(R.id.radio_noti);
        RadioButton alertRadio = rootView.findViewById(R.id.radio_alert);

        // Only "1" selects the alert radio; any other stored value, including an empty one,
        // selects the notification radio.
        if (mPrefs.getAlertStyle().equals("1")) {
            alertRadio.setChecked(true);
        } else {
            notificationRadio.setChecked(true);
        }

        mRadioGroup.setOnCheckedChangeListener(new SettingsAlertStyleListener(this));

        // Inline bottle watcher. addTextChangedListener adds rather than replaces, so this watcher
        // stays attached next to SettingsBottleTextWatcher added further down, and both see every
        // change of the bottle field.
        bottleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Ignored while inputChanged is set, which covers the stored figure put into the
                // field near the end of this method.
                if (!inputChanged) {
                    // An empty field makes bottleSize "1" and skips the range check and colouring.
                    if (s.toString().equals("")) {
                        bottleSize = "1";
                        return;
                    } else {
                        bottleSize = String.valueOf(AppUtils.parseIntSafe(
                                s.toString().trim()));
                        // Stripping a leading zero calls setText, which re-enters this watcher
                        // with the shorter text: "007" becomes "07" in a nested pass and "7" in
                        // another, and the innermost pass sets bottleSize to 7.
                        if (bottleEdit.getText().toString().trim()
                                .charAt(0) == '0') {
                            bottleEdit.setText(bottleEdit.getText()
                                    .toString().trim()
                                    .substring(1));
                            bottleEdit.setSelection(bottleEdit.getText()
                                    .toString().length());
                        }
                        AppLog.logError("OZ Bottel", "oz bottle" + isOzUnit);
                        int value = AppUtils.parseIntSafe(s.toString().trim());
                        // Fields in ounces: a value within AppUtils.maxDailyOz turns blue and
                        // bottleSize takes it converted to millilitres with convertVolume(value,
                        // true); a larger value turns red and bottleSize keeps the typed figure.
                        if (unitLabel.getText().toString()
                                .equals("ml")) {
                            if (value <= AppUtils.maxDailyOz) {
                                bottleEdit.setTextColor(getResources()
                                        .getColor(R.color.color_blue));
                                bottleSize = String.valueOf(
                                        AppUtils.convertVolume(value, true));
                            } else {
                                bottleEdit.setTextColor(getResources().getColor(R.color.color_red));
                            }
                        } else {
                            // Fields in millilitres: the typed figure is kept as parsed and only
                            // the colour shows whether it is within AppUtils.maxDailyMl.
                            if (value <= AppUtils.maxDailyMl) {
                                bottleEdit.setTextColor(getResources().getColor(R.color.color_blue));
                            } else {
                                bottleEdit.setTextColor(getResources().getColor(R.color.color_red));
                            }
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks the figure on a tap: in ounces the cap is AppUtils.maxCupOz, in millilitres
        // AppUtils.maxDailyMl; a value over the cap is replaced by the cap with a toast, otherwise
        // bottleSize takes the text as typed. A view keeps one click listener, so
        // SettingsBottleClickListener attached later takes this one's place.
        bottleEdit.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                if (unitLabel.getText().toString().equals("ml")) {
                    if (bottleEdit.isFocusable()) {
                        if (AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()) > AppUtils.maxCupOz) {
                            Toast.makeText(mContext, "Please enter a value less than 500", Toast.LENGTH_SHORT).show();
                            bottleEdit.setText("" + AppUtils.maxCupOz);
                        } else {
                            bottleSize = bottleEdit.getText().toString().trim();
                        }
                    }
                } else if (bottleEdit.isFocusable()) {
                    if (AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()) > AppUtils.maxDailyMl) {
                        Toast.makeText(mContext, "Please enter a value less than 12000", Toast.LENGTH_SHORT).show();
                        bottleEdit.setText("" + AppUtils.maxDailyMl);
                    } else {
                        bottleSize = bottleEdit.getText().toString().trim();
                    }
                }
            }
        });

        // Returning false lets the EditText handle the touch as usual; SettingsBottleTouchListener
        // attached later takes this listener's place.
        bottleEdit.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // bottleSize first takes the raw text. Done and Next then apply the same checks: an empty
        // field becomes "0" with a toast and bottleSize "0"; an ounce figure above maxCupOz or a
        // millilitre figure above maxDailyMl is replaced by the cap.
        // SettingsBottleEditorActionListener attached later takes this listener's place.
        bottleEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public boolean onEditorAction(TextView v, int ac,
                                                  KeyEvent event) {

                        bottleSize = bottleEdit.getText().toString()
                                .trim();
                        if (ac == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard((Activity) mContext);
                            if (bottleEdit.getText().toString().trim()
                                    .equals("")) {
                                // The text watchers run inside this setText; assigning bottleSize
                                // after it makes "0" the value this path leaves behind.
                                bottleEdit.setText("0");

                                if (isOzUnit) {
                                    Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyOz, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyMl, Toast.LENGTH_SHORT).show();
                                }
                                bottleSize = "0";
                            } else if (unitLabel.getText().toString().equals("ml")) {
                                if (AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()) > AppUtils.maxCupOz) {
                                    Toast.makeText(mContext, "Please enter a value less than 500", Toast.LENGTH_SHORT).show();
                                    bottleEdit.setText("" + AppUtils.maxCupOz);
                                }
                            } else {
                                if (AppUtils.parseIntSafe(bottleEdit.getText()
                                        .toString().trim()) > AppUtils.maxDailyMl) {
                                    Toast.makeText(mContext, "Please enter a value less than 12000", Toast.LENGTH_SHORT).show();
                                    bottleEdit.setText("" + AppUtils.maxDailyMl);
                                }
                            }

                            // Returning true consumes the keyboard action; actions other than Done
                            // and Next return false and keep their default handling.
                            return true;
                        } else if (ac == EditorInfo.IME_ACTION_NEXT) {
                            AppUtils.hideKeyboard((Activity) mContext);
                            if (bottleEdit.getText().toString().trim()
                                    .equals("")) {
                                bottleEdit.setText("0");
                                if (isOzUnit) {
                                    Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyOz, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyMl, Toast.LENGTH_SHORT).show();
                                }
                                bottleSize = "0";
                            } else if (unitLabel.getText().toString().equals("ml")) {
                                if (AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()) > AppUtils.maxCupOz) {
                                    Toast.makeText(mContext, "Please enter a value less than 500", Toast.LENGTH_SHORT).show();
                                    bottleEdit.setText("" + AppUtils.maxCupOz);
                                }
                            } else {
                                if (AppUtils.parseIntSafe(bottleEdit.getText()
                                        .toString().trim()) >= AppUtils.maxDailyMl) {
                                    Toast.makeText(mContext, "Please enter a value less than 12000", Toast.LENGTH_SHORT).show();
                                    bottleEdit.setText("" + AppUtils.maxDailyMl);
                                }
                            }
                            return true;
                        }

                        return false;
                    }
                });
        // On back: hides the keyboard and applies the Done checks without first copying the text
        // into bottleSize, so only the empty case changes bottleSize, to "0".
        bottleEdit.setBackPressedListener(new BackAwareEditText.BackPressedListener() {
            @Override
            public void onBackPressed() {

                AppUtils.hideKeyboard(getActivity());
                if (bottleEdit.getText().toString().trim()
                        .equals("")) {
                    bottleEdit.setText("0");

                    if (isOzUnit) {
                        Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyOz, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyMl, Toast.LENGTH_SHORT).show();
                    }
                    bottleSize = "0";
                } else if (unitLabel.getText().toString().equals("ml")) {
                    if (AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()) > AppUtils.maxCupOz) {
                        Toast.makeText(mContext, "Please enter a value less than 500", Toast.LENGTH_SHORT).show();
                        bottleEdit.setText("" + AppUtils.maxCupOz);
                    }
                } else {
                    if (AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()) > AppUtils.maxDailyMl) {
                        Toast.makeText(mContext, "Please enter a value less than 12000", Toast.LENGTH_SHORT).show();
                        bottleEdit.setText("" + AppUtils.maxDailyMl);
                    }
                }
            }
        });

        // Checks the goal on a tap: in ounces the cap is AppUtils.maxDailyOz, in millilitres
        // AppUtils.maxDailyMl; over the cap the field gets the cap, otherwise suggestedWater takes
        // the text as typed. SettingsQuantityClickListener attached later takes this listener's
        // place.
        quantityEdit.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                if (unitLabel.getText().toString().equals("ml")) {
                    if (quantityEdit.isFocusable()) {
                        if (AppUtils
                                .parseIntSafe(quantityEdit.getText().toString().trim()) > AppUtils.maxDailyOz) {
                            Toast.makeText(mContext, "Please enter a value less than 400", Toast.LENGTH_SHORT).show();
                            quantityEdit.setText("" + AppUtils.maxDailyOz);
                        } else {
                            suggestedWater = quantityEdit.getText()
                                    .toString().trim();
                        }
                    }
                } else {
                    if (quantityEdit.isFocusable()) {
                        if (AppUtils
                                .parseIntSafe(quantityEdit.getText().toString().trim()) > AppUtils.maxDailyMl) {
                            Toast.makeText(mContext, "Please enter a value less than 12000", Toast.LENGTH_SHORT).show();
                            quantityEdit.setText("" + AppUtils.maxDailyMl);
                        } else {
                            suggestedWater = quantityEdit.getText()
                                    .toString().trim();
                        }
                    }
                }

            }
        });

        // Inline quantity watcher; like the bottle one it stays attached next to
        // SettingsQuantityTextWatcher added later. Unlike the bottle watcher it stores the typed
        // figure without converting, so in ounce mode suggestedWater holds ounces after it runs.
        quantityEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Ignored while inputChanged is set; an empty field makes suggestedWater "1" and
                // skips the colouring.
                if (!inputChanged) {
                    if (s.toString().equals("")) {
                        suggestedWater = "1";
                    } else {
                        suggestedWater = String.valueOf(AppUtils.parseIntSafe(
                                s.toString().trim()));
                        // Same leading-zero strip as the bottle watcher: setText re-enters this
                        // watcher with the shorter text until no leading zero remains.
                        if (quantityEdit.getText().toString().trim()
                                .charAt(0) == '0') {
                            quantityEdit.setText(quantityEdit.getText()
                                    .toString().trim()
                                    .substring(1));
                            quantityEdit.setSelection(quantityEdit.getText()
                                    .toString().length());
                        }
                        // Red marks a figure above the daily cap of the shown unit, maxDailyOz in
                        // ounces and maxDailyMl in millilitres.
                        if (unitLabel.getText().toString()
                                .equals("ml")) {
                            if (AppUtils.parseIntSafe(s.toString().trim()) <= AppUtils.maxDailyOz) {
                                quantityEdit.setTextColor(getResources()
                                        .getColor(R.color.color_blue));
                            } else {
                                quantityEdit.setTextColor(getResources().getColor(R.color.color_red));
                            }
                        } else {
                            if (AppUtils.parseIntSafe(s.toString().trim()) <= AppUtils.maxDailyMl) {
                                quantityEdit.setTextColor(getResources()
                                        .getColor(R.color.color_blue));
                            } else {
                                quantityEdit.setTextColor(getResources().getColor(R.color.color_red));
                            }
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // Returning false keeps the EditText's own touch handling; SettingsQuantityTouchListener
        // attached later takes this listener's place.
        quantityEdit.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // suggestedWater first takes the raw text. On Done or Next an empty field becomes "1" with
        // a toast naming the daily cap of the shown unit and suggestedWater "1"; a figure over
        // that cap is replaced by it. SettingsQuantityEditorActionListener attached later takes
        // this listener's place.
        quantityEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {

                        suggestedWater = quantityEdit.getText().toString()
                                .trim();
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard((Activity) mContext);
                            if (quantityEdit.getText().toString().trim()
                                    .equals("")) {
                                if (unitLabel.getText().toString()
                                        .equals("ml")) {
                                    quantityEdit.setText("1");
                                    Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyOz,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    quantityEdit.setText("1");
                                    Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyMl,
                                            Toast.LENGTH_SHORT).show();
                                }
                                suggestedWater = "1";
                            } else {

                                if (unitLabel.getText().toString()
                                        .equals("ml")) {
                                    if (AppUtils.parseIntSafe(quantityEdit
                                            .getText().toString().trim()) > AppUtils.maxDailyOz) {
                                        Toast.makeText(mContext, "Please enter a value less than 400", Toast.LENGTH_SHORT).show();
                                        quantityEdit.setText("" + AppUtils.maxDailyOz);
                                    }
                                } else {
                                    if (AppUtils.parseIntSafe(quantityEdit
                                            .getText().toString().trim()) > AppUtils.maxDailyMl) {
                                        Toast.makeText(mContext, "Please enter a value less than 12000", Toast.LENGTH_SHORT).show();
                                        quantityEdit.setText("" + AppUtils.maxDailyMl);
                                    }
                                }
                            }

                            return true;
                        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            AppUtils.hideKeyboard((Activity) mContext);
                            if (quantityEdit.getText().toString().trim()
                                    .equals("")) {
                                if (unitLabel.getText().toString()
                                        .equals("ml")) {
                                    quantityEdit.setText("1");
                                    Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyOz,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    quantityEdit.setText("1");
                                    Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyMl,
                                            Toast.LENGTH_SHORT).show();
                                }
                                suggestedWater = "1";
                            } else {

                                if (unitLabel.getText().toString()
                                        .equals("ml")) {
                                    if (AppUtils.parseIntSafe(quantityEdit
                                            .getText().toString().trim()) > AppUtils.maxDailyOz) {
                                        Toast.makeText(mContext, "Please enter a value less than 400", Toast.LENGTH_SHORT).show();
                                        quantityEdit.setText("" + AppUtils.maxDailyOz);
                                    }
                                } else {
                                    if (AppUtils.parseIntSafe(quantityEdit
                                            .getText().toString().trim()) > AppUtils.maxDailyMl) {
                                        Toast.makeText(mContext, "Please enter a value less than 12000", Toast.LENGTH_SHORT).show();
                                        quantityEdit.setText("" + AppUtils.maxDailyMl);
                                    }
                                }
                            }

                            return true;
                        }

                        return false;
                    }
                });
        // On back: same empty and cap handling as Done, without first copying the text into
        // suggestedWater.
        quantityEdit
                .setBackPressedListener(new BackAwareEditText.BackPressedListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onBackPressed() {
                        BackAwareEditText editText = quantityEdit;
                        AppUtils.hideKeyboard(getActivity());
                        if (editText.getText().toString().trim().equals("")) {
                            editText.setText("1");
                            if (unitLabel.getText().toString().equals("ml")) {
                                Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyOz, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "Please enter a value less than " + AppUtils.maxDailyMl, Toast.LENGTH_SHORT).show();
                            }
                            suggestedWater = "1";
                        } else {

                            if (unitLabel.getText().toString()
                                    .equals("ml")) {
                                if (AppUtils.parseIntSafe(editText.getText()
                                        .toString().trim()) > AppUtils.maxDailyOz) {
                                    Toast.makeText(mContext, "Please enter a value less than 400", Toast.LENGTH_SHORT).show();
                                    editText.setText("" + AppUtils.maxDailyOz);
                                }
                            } else {
                                if (AppUtils.parseIntSafe(editText.getText()
                                        .toString().trim()) > AppUtils.maxDailyMl) {
                                    Toast.makeText(mContext, "Please enter a value less than 12000", Toast.LENGTH_SHORT).show();
                                    editText.setText("" + AppUtils.maxDailyMl);
                                }
                            }
                        }
                    }

                });

        // The stored bottle figure goes in with inputChanged raised, so the inline watchers ignore
        // it. getFinalBottleWaterMl must hold an integer string here, as Integer.parseInt throws
        // on anything else.
        if (isOzUnit) {
            inputChanged = true;
            ozDisplayed = true;
            int str = AppUtils.convertVolume(Integer.parseInt(mPrefs.getFinalBottleWaterMl()), false);
            AppLog.logError("FragmentSettting", " 1111 " + String.valueOf(str));
            bottleEdit.setText(String.valueOf(str));
            bottleEdit.setSelection(bottleEdit.getText().toString().length());
            // Ounce mode: both amount labels read oz and unitLabel reads ml.
            waterTypeLabel.setText(getResources().getString(
                    R.string.txt_oz));
            quantityTypeLabel.setText(getResources().getString(
                    R.string.txt_oz));
            unitLabel.setText(getResources().getString(
                    R.string.txt_ml));
        } else {
            inputChanged = true;
            ozDisplayed = false;
            int str = Integer.parseInt(mPrefs.getFinalBottleWaterMl());
            AppLog.logError("FragmentSettting", " 2222 " + String.valueOf(str));
            bottleEdit.setText(String.valueOf(str));
            bottleEdit.setSelection(bottleEdit.getText().toString().length());
            // Millilitre mode: both amount labels read ml and unitLabel reads oz.
            waterTypeLabel.setText(getResources().getString(
                    R.string.txt_ml));
            quantityTypeLabel.setText(getResources().getString(
                    R.string.txt_ml));
            unitLabel.setText(getResources().getString(
                    R.string.txt_oz));
        }

        // Attached after the switch was set from preferences, so loading the stored state does not
        // trigger it.
        alertSwitch.setOnCheckedChangeListener(new SettingsAlertSwitchListener(this));

        // The amount fields take the fuller listeners, which replace the inline ones above: they
        // convert ounces to ml, keep the bottle's stored amounts in step and raise unitChanging.
        // Attached after the fields were filled, so opening the screen changes nothing.
        quantityEdit.setOnTouchListener(new SettingsQuantityTouchListener(this));
        quantityEdit.setOnClickListener(new SettingsQuantityClickListener(this));
        quantityEdit.setOnEditorActionListener(new SettingsQuantityEditorActionListener(this));
        quantityEdit.setBackPressedListener(new SettingsQuantityBackListener(this));
        // Adds a second watcher; the inline quantity watcher remains attached and runs as well.
        quantityEdit.addTextChangedListener(new SettingsQuantityTextWatcher(this));
        bottleEdit.setOnTouchListener(new SettingsBottleTouchListener(this));
        bottleEdit.setOnClickListener(new SettingsBottleClickListener(this));
        bottleEdit.setOnEditorActionListener(new SettingsBottleEditorActionListener(this));
        bottleEdit.setBackPressedListener(new SettingsBottleBackListener(this));
        // Adds a second watcher; the inline bottle watcher remains attached and runs as well.
        bottleEdit.addTextChangedListener(new SettingsBottleTextWatcher(this));

        // On a tap, a message longer than AppUtils.maxNotificationLength is cut to that length
        // with an alert; otherwise a focusable field's trimmed text becomes notificationMessage.
        notificationEdit
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (notificationEdit.getText().toString()
                                .length() > AppUtils.maxNotificationLength) {
                            notificationTouched = true;
                            AppUtils.showAlertDialog(mContext, AppUtils.ALERT_MESSAGE);
                            // Keeps the first maxNotificationLength characters, so with a limit of
                            // N a text of N + 5 characters loses its last five.
                            notificationEdit.setText(notificationEdit.getText().toString().substring(0, AppUtils.maxNotificationLength));
                            notificationEdit.setSelection(notificationEdit.getText().toString().length());

                        } else {
                            if (notificationEdit.isFocusable()) {
                                // notificationMessage, which saveSettings stores, also follows
                                // the text watcher, so plain typing followed by Save is kept.
                                notificationMessage = notificationEdit.getText()
                                        .toString().trim();
                                AppLog.logError("notification_message",
                                        notificationMessage);

                            }
                        }

                    }
                });
        notificationEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Here the alert already fires at exactly the limit, where the cut leaves
                        // the text unchanged.
                        if (notificationEdit.getText().toString()
                                .length() >= AppUtils.maxNotificationLength) {
                            notificationTouched = true;
                            AppUtils.showAlertDialog(mContext, AppUtils.ALERT_MESSAGE);
                            notificationEdit.setText(notificationEdit.getText().toString().substring(0, AppUtils.maxNotificationLength));
                            notificationEdit.setSelection(notificationEdit.getText().toString().length());
                        }
                        // Copied before the empty check, so a blank field first sets an empty
                        // message and then the default replaces it.
                        notificationMessage = notificationEdit.getText()
                                .toString().trim();
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard((Activity) mContext);
                            if (notificationEdit.getText().toString().trim()
                                    .equals("")) {
                                // A blank message on Done or Next is replaced by the default text
                                // and reported with a toast; both actions return true so the
                                // keyboard action is consumed.
                                notificationMessage = "Hey! It's time to drink.";
                                notificationEdit.setText(notificationMessage);
                                Toast.makeText(mContext, "Please enter a valid notification title",
                                        Toast.LENGTH_SHORT).show();
                            }

                            return true;
                        } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                            AppUtils.hideKeyboard((Activity) mContext);
                            if (notificationEdit.getText().toString().trim()
                                    .equals("")) {
                                notificationMessage = "Hey! It's time to drink.";
                                notificationEdit.setText(notificationMessage);
                                Toast.makeText(mContext, "Please enter a valid notification title",
                                        Toast.LENGTH_SHORT).show();
                            }

                            return true;
                        }

                        return false;
                    }
                });

        // On back: the length cut runs only after an earlier cut raised notificationTouched; a
        // blank field always gets the default text back.
        notificationEdit.setBackPressedListener(() -> {
            AppUtils.hideKeyboard(getActivity());
            if (notificationTouched) {
                if (notificationEdit.getText().toString()
                        .length() > AppUtils.maxNotificationLength) {
                    notificationTouched = true;
                    AppUtils.showAlertDialog(mContext, AppUtils.ALERT_MESSAGE);
                    notificationEdit.setText(notificationEdit.getText().toString().substring(0, AppUtils.maxNotificationLength));
                    notificationEdit.setSelection(notificationEdit.getText().toString().length());
                }
            }
            if (notificationEdit.getText().toString().trim()
                    .equals("")) {
                notificationMessage = "Hey! It's time to drink.";
                notificationEdit.setText(notificationMessage);
                Toast.makeText(mContext, "Please enter a valid notification title",
                        Toast.LENGTH_SHORT).show();
            }
        });
        // Cuts an over-long message in afterTextChanged; the setText re-enters this method with
        // the shortened text, which is then within the limit and becomes notificationMessage. A
        // blank text leaves notificationMessage unchanged.
        notificationEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > AppUtils.maxNotificationLength) {
                    notificationTouched = true;
                    AppUtils.showAlertDialog(mContext, AppUtils.ALERT_MESSAGE);
                    notificationEdit.setText(notificationEdit.getText().toString().substring(0, AppUtils.maxNotificationLength));
                    notificationEdit.setSelection(notificationEdit.getText().toString().length());
                } else if (!s.toString().trim().isEmpty()) {
                    notificationMessage = s.toString().trim();
                }
            }
        });


        // Must run before the fallback below, because it flags Water Drop from whether ringtoneUri
        // is still empty.
        loadRingtones();
        if (!ringtoneUri.equals("")) {
            ringtoneLabelField.setText(ringtoneTitle);
        } else {
            // No saved sound: Water Drop from the raw folder becomes the title and URI, and
            // saveSettings stores them on the next save.
            ringtoneLabelField.setText("Water Drop");
            ringtoneUri = "android.resource://"
                    + getActivity().getPackageName() + "/raw/"
                    + "water_drop";
            ringtoneTitle = "Water Drop";
        }
        // The weight options are painted from isKgMode: kg when true, lbs otherwise.
        if (isKgMode) {
            resetWeightUnitHighlight();
            kgLayout.setBackground(getResources().getDrawable(
                    R.drawable.rounded_tv));
            kgLabel.setTextColor(getResources().getColor(
                    R.color.color_White));
        } else {
            resetWeightUnitHighlight();
            lbsLayout.setBackground(getResources().getDrawable(
                    R.drawable.rounded_tv));
            lbsLabel.setTextColor(getResources().getColor(
                    R.color.color_White));
        }

        // The water options are painted from isMlMode, which is stored separately from isOzUnit.
        if (isMlMode) {
            resetWaterUnitHighlight();
            mlLayout.setBackground(getResources().getDrawable(
                    R.drawable.rounded_tv));
            mlLabel.setTextColor(getResources().getColor(
                    R.color.color_White));
        } else {
            resetWaterUnitHighlight();
            ozWaterLayout.setBackground(getResources().getDrawable(
                    R.drawable.rounded_tv));
            ozLabel.setTextColor(getResources().getColor(
                    R.color.color_White));
        }

        mPrefs.resetTakeTourSetting();

        // MediaPlayer.create returns null when the source cannot be prepared, for example a
        // removed imported file; the sound then falls back to Water Drop and the label follows.
        alarmPlayer = MediaPlayer.create(
                getContext(), Uri.parse(ringtoneUri));

        if (alarmPlayer == null) {
            ringtoneUri = "android.resource://"
                    + getActivity().getPackageName() + "/raw/"
                    + "water_drop";
            ringtoneTitle = "Water Drop";
            ringtoneLabelField.setText(ringtoneTitle);

            alarmPlayer = MediaPlayer.create(
                    getContext(), Uri.parse(ringtoneUri));
        }

        // Puts the play icon back when playback ends; the play button sets this listener again on
        // each tap.
        alarmPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        playButton
                                .setImageResource(R.drawable.icon_play);
                    }
                });

        return rootView;
    }

    /**
     * Handles both pickers: the system ringtone picker sets the URI and label, the audio picker
     * copies the chosen file into app storage. Any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                  Intent bundle) {
        super.onActivityResult(requestCode, resultCode, bundle);

        if (requestCode == ringtonePickerRequest) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = bundle
                        .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                Ringtone ringtone = RingtoneManager.getRingtone(getActivity(), uri);
                // A null picked URI is replaced by the default notification sound's URI.
                if (uri == null) {
                    uri = RingtoneManager.
                            getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    AppLog.logError("uri", "in side null uri => " + String.valueOf(uri));
                }
                ringtoneUri = String.valueOf(uri);

                ringtoneLabelField.setText(ringtone.getTitle(getActivity()));
                // During the tour the next tooltip points at the play button.
                if (mPrefs.isTakeTourSetting()) {
                    tourGuide.cleanUp();
                    tourGuide
                            .setToolTip(
                                    new ToolTip()
                                            .setTitle("Hey!")
                                            .setDescription(
                                                    "To Play Notification Sound")
                                            .setGravity(
                                                    Gravity.TOP | Gravity.LEFT)
                                            .setBackgroundColor(
                                                    getActivity().getResources()
                                                            .getColor(
                                                                    R.color.color_blue))
                                            .setTextColor(
                                                    getActivity().getResources()
                                                            .getColor(
                                                                    R.color.color_White)))
                            .playOn(playButton);
                }

            }
        } else if (requestCode == audioPickRequest) {
            if (resultCode == Activity.RESULT_OK) {
                // Imported sounds go into a ringtones folder under the app's data directory, built
                // from the data directory path and the package name.
                String directory = Environment.getDataDirectory()
                        .toString()
                        + "/data/"
                        + getContext()
                        .getApplicationContext()
                        .getApplicationInfo().packageName
                        + "/ringtones/";
                Uri uri = bundle.getData();
                String mime = null;
                // content: URIs get their type from the ContentResolver; other schemes get it from
                // the file extension through MimeTypeMap.
                if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                    ContentResolver cr = getContext()
                            .getApplicationContext()
                            .getContentResolver();
                    mime = cr.getType(uri);
                } else {
                    String fileExtension = MimeTypeMap
                            .getFileExtensionFromUrl(uri.toString());
                    mime = MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(
                                    fileExtension.toLowerCase());
                }
                // The display name comes from the OpenableColumns.DISPLAY_NAME column of the first
                // row; a missing column leaves it null.
                Cursor cur = getContext().getContentResolver()
                        .query(uri, null, null,
                                null, null);
                cur.moveToFirst();
                int nameIndex = cur
                        .getColumnIndex(OpenableColumns.DISPLAY_NAME);
                String displayName = null;
                if (nameIndex >= 0) {
                    displayName = cur.getString(nameIndex);
                }
                // Only audio types are copied. Anything else shows a toast and keeps the previous
                // title, URI and player.
                if (mime != null && mime.startsWith("audio")) {
                    ringtoneTitle = displayName;
                    ringtoneLabelField.setText(ringtoneTitle);
                    new File(directory).mkdirs();
                    // getName drops any directory part, and ".mp3" is always appended: a display
                    // name "rain.wav" is stored as ringtones/rain.wav.mp3.
                    String fileName = new File(String.valueOf(displayName)).getName();
                    File file = new File(directory + fileName
                            + ".mp3");
                    // A plain file path rather than a URI string; Uri.parse of it still works for
                    // MediaPlayer.create below.
                    ringtoneUri = directory + fileName + ".mp3";
                    try {
                        InputStream inputStream = getContext()
                                .getContentResolver()
                                .openInputStream(uri);
                        OutputStream outputStream = new FileOutputStream(
                                file);
                        copyStream(inputStream, outputStream);
                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();
                        Toast.makeText(getContext(), "Select As Alert Tone..!", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // A failed copy is only logged; title, URI and player still switch to the
                        // new path.
                        AppLog.logError("tag", e.getMessage());
                    }
                    // The old player is reset and released before a new one is created for the
                    // copied file.
                    if (alarmPlayer != null) {
                        alarmPlayer.reset();
                        alarmPlayer.release();
                    }
                    alarmPlayer = MediaPlayer.create(getContext(),
                            Uri.parse(ringtoneUri));

                } else {
                    Toast.makeText(getContext(), "Select Audio File..!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Stops the preview sound when the fragment is destroyed; alarmPlayer is left as it is.
     */
    @Override
    public void onDestroy() {
        if (previewPlayer != null) {
            previewPlayer.stop();
        }
        super.onDestroy();
    }

    /**
     * Dispatches by comparing the clicked view with the stored option views.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View v) {
        if (v == tourLayout) {
            // Resets the tour preferences so the tour starts over, then sends the user to the home
            // screen.
            mPrefs.setTakeTourAchievement(true);
            mPrefs.resetTakeTourAlertModify();
            mPrefs.setTakeTourDateDetail(true);
            mPrefs.setTakeTourHomeNext(true);
            mPrefs.setTakeTourSelectDate(true);
            mPrefs.setTakeTourSetMyWater(true);
            mPrefs.resetTakeTourSetting();
            mPrefs.resetTakeTourSync();


            mPrefs.setShowLabel();
            showLabelDates.clear();
            Calendar c = Calendar.getInstance();
            // Formats in the Date.toString pattern with English names; each following date is
            // printed with it and parsed back with R.string.currentDateFormat, so the two patterns
            // have to agree for the reformat to read the text.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
            String currentFormat = getResources().getString(
                    R.string.currentDateFormat);
            String dbDateFormat = "yyyy/MM/dd";
            String inputDateStr = AppUtils.getCurrentTimestamp();
            String labeldate = AppUtils.reformatDateOrEmpty(inputDateStr, currentFormat, dbDateFormat);
            // Today first, then four following days: five entries in all, each with its flag
            // false.
            showLabelDates.add(new ShowLabelDates(false, labeldate));
            for (int i = 1; i <= 4; i++) {
                c.add(Calendar.DATE, 1);

                String currentFormat2 = getResources().getString(
                        R.string.currentDateFormat);
                String dbDateFormat2 = "yyyy/MM/dd";
                String inputDateStr2 = sdf.format(c.getTime());
                String labeldate2 = AppUtils.reformatDateOrEmpty(inputDateStr2, currentFormat2, dbDateFormat2);
                showLabelDates.add(new ShowLabelDates(false, labeldate2));
            }
            // The list is serialised with Gson and stored as a JSON array string.
            com.google.gson.JsonArray reminderJsonArray = new com.google.gson.GsonBuilder().create().toJsonTree(showLabelDates).getAsJsonArray();
            AppLog.logError("setShowLabelDates", "setShowLabelDates --> "
                    + reminderJsonArray.toString());
            mPrefs.setShowLabelDates(reminderJsonArray.toString());
            androidx.fragment.app.FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            supportFragmentManager.beginTransaction();
            // Replaces this screen in home_container with a new HomeFragment tagged HOME_FRAGMENT,
            // passing on the current size and typefaces.
            androidx.fragment.app.Fragment currentFragment = HomeFragment.newInstance(screenWidth, screenHeight, regularTypeface, boldTypeface,
                    lightTypeface, numberTypeface);
            FragmentTransaction transaction = supportFragmentManager
                    .beginTransaction();
            transaction.replace(R.id.home_container, currentFragment, "HOME_FRAGMENT");
            transaction.commit();
        } else if (v == uploadLayout) {
            // Uploading needs both a subscription and a network; each missing condition has its
            // own toast.
            if (mPrefs.isSubscriptionActive()) {
                if (AppUtils.isNetworkAvailable(mContext)) {
                    GlobalApplication.getHomeActivity().uploadLogs(true);
                } else {
                    Toast.makeText(mContext, "Network Not Available.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Sorry! you have not purchase any subscription.", Toast.LENGTH_SHORT).show();
            }
        } else if (v == kgLayout) {
            // Selects kg and raises unitChanging; during the tour the flag is dropped and, 30 ms
            // later, the next tooltip points at the water option not currently in use: ml when the
            // fields show ounces, oz otherwise.
            isKgMode = true;
            resetWeightUnitHighlight();
            unitChanging = true;
            kgLayout.setBackground(getResources().getDrawable(
                    R.drawable.rounded_tv));
            kgLabel.setTextColor(getResources().getColor(
                    R.color.color_White));
            if (mPrefs.isTakeTourSetting()) {
                unitChanging = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isOzUnit) {
                            tourGuide.cleanUp();
                            tourGuide
                                    .setToolTip(
                                            new ToolTip()
                                                    .setTitle("Hey!")
                                                    .setDescription(
                                                            "To edit Water Unit")
                                                    .setGravity(
                                                            Gravity.TOP)
                                                    .setBackgroundColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_blue))
                                                    .setTextColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_White)))
                                    .playOn(mlLayout);
                        } else {
                            tourGuide.cleanUp();
                            tourGuide
                                    .setToolTip(
                                            new ToolTip()
                                                    .setTitle("Hey!")
                                                    .setDescription(
                                                            "To edit Water Unit")
                                                    .setGravity(
                                                            Gravity.TOP)
                                                    .setBackgroundColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_blue))
                                                    .setTextColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_White)))
                                    .playOn(ozWaterLayout);
                        }
                    }
                }, 30);

            }

        } else if (v == lbsLayout) {
            // Selects lbs, with the same tour step as the kg option.
            isKgMode = false;
            unitChanging = true;
            resetWeightUnitHighlight();
            lbsLayout.setBackground(getResources().getDrawable(
                    R.drawable.rounded_tv));
            lbsLabel.setTextColor(getResources().getColor(
                    R.color.color_White));
            if (mPrefs.isTakeTourSetting()) {
                unitChanging = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isOzUnit) {
                            tourGuide.cleanUp();
                            tourGuide
                                    .setToolTip(
                                            new ToolTip()
                                                    .setTitle("Hey!")
                                                    .setDescription(
                                                            "To edit Water Unit")
                                                    .setGravity(
                                                            Gravity.TOP)
                                                    .setBackgroundColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_blue))
                                                    .setTextColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_White)))
                                    .playOn(mlLayout);
                        } else {
                            tourGuide.cleanUp();
                            tourGuide
                                    .setToolTip(
                                            new ToolTip()
                                                    .setTitle("Hey!")
                                                    .setDescription(
                                                            "To edit Water Unit")
                                                    .setGravity(
                                                            Gravity.TOP)
                                                    .setBackgroundColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_blue))
                                                    .setTextColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_White)))
                                    .playOn(ozWaterLayout);
                        }
                    }
                }, 30);

            }

        } else if (v == ozWaterLayout) {
            // inputChanged is cleared so the setText calls below pass through the watchers; with
            // unitLabel already reading ml, the bottle watcher converts the ounce figure back into
            // millilitres for bottleSize.
            inputChanged = false;
            isMlMode = false;
            resetWaterUnitHighlight();
            ozWaterLayout.setBackground(getResources().getDrawable(
                    R.drawable.rounded_tv));
            ozLabel.setTextColor(getResources().getColor(
                    R.color.color_White));

            // Converts only when unitLabel reads "oz", meaning the fields were in millilitres;
            // already in ounces, only the highlight changes.
            if (unitLabel.getText().toString().equals("oz")) {
                unitChanging = true;
                unitLabel
                        .setText(getActivity().getResources()
                                .getString(R.string.txt_ml));
                waterTypeLabel.setText(getResources().getString(
                        R.string.txt_oz));
                quantityTypeLabel.setText(getResources().getString(
                        R.string.txt_oz));
                isOzUnit = true;
                rememberOzForWater = true;
                ozDisplayed = true;
                if (!bottleEdit.getText().toString().trim().equals("")) {
                    // The bottle field gets its stored millilitres converted to ounces. The
                    // quantity field is converted from suggestedWater.
                    float bottleOz = AppUtils.convertVolume(AppUtils.parseIntSafe(weightUnit), false);
                    bottleEdit.setText("" + Math.round(bottleOz));
                    bottleEdit.setSelection(bottleEdit.getText().toString().length());
                }
                if (!quantityEdit.getText().toString().trim().equals("")) {
                    // suggestedWater must be an integer string here, since Integer.parseInt throws
                    // on anything else.
                    int suggestedOz = AppUtils.convertVolume(Integer.parseInt(suggestedWater), false);
                    AppLog.logError("FragmentSetting", " final Suggested water in oz -> " + String.valueOf(suggestedOz));
                    quantityEdit.setText("" + Math.round(suggestedOz));
                    quantityEdit.setSelection(quantityEdit.getText().toString().length());
                }
            }

            // The scroll is posted so it runs after pending layout. On first install the next
            // tooltip points at the notification switch after 10 ms; otherwise it points at the
            // message field after nested delays of 20 and 10 ms.
            if (mPrefs.isTakeTourSetting()) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollView.getBottom());
                    }
                });

                if (mPrefs.isFirstTimeInstall()) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tourGuide.cleanUp();
                            tourGuide
                                    .setToolTip(
                                            new ToolTip()
                                                    .setTitle("Hey!")
                                                    .setDescription(
                                                            "To disable Notification")
                                                    .setGravity(
                                                            Gravity.CENTER)
                                                    .setBackgroundColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_blue))
                                                    .setTextColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_White)))
                                    .playOn(alertSwitch);
                        }
                    }, 10);

                } else {


                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    tourGuide.cleanUp();
                                    tourGuide.setPointer(null);
                                    tourGuide
                                            .setToolTip(
                                                    new ToolTip()
                                                            .setTitle("Hey!")
                                                            .setDescription(
                                                                    "To Edit Notification Msg")
                                                            .setGravity(
                                                                    Gravity.CENTER)
                                                            .setBackgroundColor(
                                                                    getActivity().getResources()
                                                                            .getColor(
                                                                                    R.color.color_blue))
                                                            .setTextColor(
                                                                    getActivity().getResources()
                                                                            .getColor(
                                                                                    R.color.color_White)))
                                            .playOn(notificationEdit);
                                }
                            }, 10);

                        }
                    }, 20);
                }
            }

        } else if (v == mlLayout) {
            // Selects ml; the fields are converted back only when unitLabel reads R.string.txt_ml,
            // meaning they held ounces.
            inputChanged = false;
            isOzUnit = false;
            isMlMode = true;
            resetWaterUnitHighlight();
            mlLayout.setBackground(getResources().getDrawable(
                    R.drawable.rounded_tv));
            mlLabel.setTextColor(getResources().getColor(
                    R.color.color_White));

            if (unitLabel
                    .getText()
                    .toString()
                    .equals(getActivity().getResources()
                            .getString(R.string.txt_ml))) {
                unitChanging = true;
                unitLabel.setText("oz");
                waterTypeLabel.setText(getResources().getString(
                        R.string.txt_ml));
                quantityTypeLabel.setText(getResources().getString(
                        R.string.txt_ml));
                isOzUnit = false;
                rememberOzForWater = false;
                ozDisplayed = false;
                // The bottle field gets its stored millilitres back. The quantity field gets
                // suggestedWater as it stands.
                if (!bottleEdit.getText().toString().trim().equals("")) {
                    bottleEdit.setText("" + weightUnit);
                    bottleEdit.setSelection(bottleEdit.getText().toString().length());
                }

                if (!quantityEdit.getText().toString().trim().equals("")) {
                    quantityEdit.setText(suggestedWater);
                    quantityEdit.setSelection(quantityEdit.getText().toString().length());
                }
            }
            // Same tour step as the oz option.
            if (mPrefs.isTakeTourSetting()) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, scrollView.getBottom());
                    }
                });

                if (mPrefs.isFirstTimeInstall()) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            tourGuide.cleanUp();
                            tourGuide
                                    .setToolTip(
                                            new ToolTip()
                                                    .setTitle("Hey!")
                                                    .setDescription(
                                                            "To disable Notification")
                                                    .setGravity(
                                                            Gravity.CENTER)
                                                    .setBackgroundColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_blue))
                                                    .setTextColor(
                                                            getActivity().getResources()
                                                                    .getColor(
                                                                            R.color.color_White)))
                                    .playOn(alertSwitch);
                        }
                    }, 10);

                } else {


                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    tourGuide.cleanUp();
                                    tourGuide.setPointer(null);
                                    tourGuide
                                            .setToolTip(
                                                    new ToolTip()
                                                            .setTitle("Hey!")
                                                            .setDescription(
                                                                    "To Edit Notification Msg")
                                                            .setGravity(
                                                                    Gravity.CENTER)
                                                            .setBackgroundColor(
                                                                    getActivity().getResources()
                                                                            .getColor(
                                                                                    R.color.color_blue))
                                                            .setTextColor(
                                                                    getActivity().getResources()
                                                                            .getColor(
                                                                                    R.color.color_White)))
                                            .playOn(notificationEdit);
                                }
                            }, 10);

                        }
                    }, 20);
                }
            }

        } else if (v == ozLayout) {
            // The unit-label toggle flips the fields either way and repaints the water-unit
            // options to match. Unlike the water-unit options, it converts the quantity from the
            // field's current text instead of from suggestedWater.
            inputChanged = false;
            if (unitLabel.getText().toString()
                    .equals("oz")) {
                unitLabel.setText(getActivity().getResources()
                        .getString(R.string.txt_ml));
                waterTypeLabel.setText(getResources().getString(
                        R.string.txt_oz));
                quantityTypeLabel.setText(getResources().getString(
                        R.string.txt_oz));
                isOzUnit = true;
                rememberOzForWater = true;
                ozDisplayed = true;
                if (!bottleEdit.getText().toString().trim()
                        .equals("")) {
                    float bottleOz = AppUtils.convertVolume(AppUtils.parseIntSafe(weightUnit), false);
                    bottleEdit.setText("" + Math.round(bottleOz));
                    bottleEdit.setSelection(bottleEdit.getText().toString().length());
                }

                isMlMode = false;
                isOzUnit = true;
                resetWaterUnitHighlight();
                ozWaterLayout.setBackground(getResources().getDrawable(
                        R.drawable.rounded_tv));
                ozLabel.setTextColor(getResources().getColor(
                        R.color.color_White));

                if (!quantityEdit.getText().toString().trim().equals("")) {
                    // The quantity field must hold an integer here; Integer.parseInt throws on
                    // anything else.
                    int suggestedOz = AppUtils.convertVolume(Integer.parseInt(quantityEdit.getText().toString().trim()), false);
                    AppLog.logError("FragmentSetting", " final Suggested water in oz -> " + String.valueOf(suggestedOz));
                    quantityEdit.setText("" + Math.round(suggestedOz));
                    quantityEdit.setSelection(
                            quantityEdit.getText()
                                    .toString().length());
                }

            } else if (unitLabel.getText().toString()
                    .equals(getActivity().getResources()
                            .getString(R.string.txt_ml))) {

                // Ounces to millilitres: the bottle field gets weightUnit back and the quantity
                // figure is converted with convertVolume(..., true).
                unitLabel.setText("oz");
                waterTypeLabel.setText(getResources().getString(
                        R.string.txt_ml));
                quantityTypeLabel.setText(getResources().getString(
                        R.string.txt_ml));
                isOzUnit = false;
                rememberOzForWater = false;
                ozDisplayed = false;
                if (!bottleEdit.getText().toString().trim()
                        .equals("")) {
                    bottleEdit.setText("" + weightUnit);
                    bottleEdit.setSelection(
                            bottleEdit.getText()
                                    .toString().length());
                }

                if (!quantityEdit.getText().toString().trim()
                        .equals("")) {
                    int suggestedMl = AppUtils.convertVolume(Integer.parseInt(quantityEdit.getText().toString().trim()), true);
                    AppLog.logError("FragmentSetting",
                            " final Suggested water in oz -> "
                                    + String.valueOf(suggestedMl));
                    quantityEdit.setText("" + Math.round(suggestedMl));
                    quantityEdit.setSelection(
                            quantityEdit.getText()
                                    .toString().length());
                }

                isOzUnit = false;
                isMlMode = true;
                resetWaterUnitHighlight();
                mlLayout.setBackground(getResources().getDrawable(
                        R.drawable.rounded_tv));
                mlLabel.setTextColor(getResources().getColor(
                        R.color.color_White));

            }
            // During the tour the next tooltip points at the weight option not currently selected:
            // lbs when kg is active, kg otherwise.
            if (mPrefs.isTakeTourSetting()) {
                tourGuide.cleanUp();
                if (isKgMode) {
                    tourGuide
                            .setToolTip(
                                    new ToolTip()
                                            .setTitle("Hey!")
                                            .setDescription(
                                                    "To edit Weight Unit")
                                            .setGravity(
                                                    Gravity.CENTER)
                                            .setBackgroundColor(
                                                    getActivity().getResources()
                                                            .getColor(
                                                                    R.color.color_blue))
                                            .setTextColor(
                                                    getActivity().getResources()
                                                            .getColor(
                                                                    R.color.color_White)))
                            .playOn(lbsLayout);
                } else {
                    tourGuide
                            .setToolTip(
                                    new ToolTip()
                                            .setTitle("Hey!")
                                            .setDescription(
                                                    "To edit Weight Unit")
                                            .setGravity(
                                                    Gravity.CENTER)
                                            .setBackgroundColor(
                                                    getActivity().getResources()
                                                            .getColor(
                                                                    R.color.color_blue))
                                            .setTextColor(
                                                    getActivity().getResources()
                                                            .getColor(
                                                                    R.color.color_White)))
                            .playOn(kgLayout);
                }
            }

        } else if (v == editLayout) {
            // Opens the sound dialog and raises unitChanging. The index is looked up in
            // defaultRingtones and used on ringtones, which loadRingtones keeps in the same order
            // and length.
            unitChanging = true;
            selectedRingtoneIndex = findRingtoneIndex(
                    defaultRingtones, ringtoneTitle);
            AppLog.logError("selected name", "selected name --> "
                    + defaultRingtones.get(selectedRingtoneIndex).getTitle() + " -- " + selectedRingtoneIndex);
            ringtoneDialog = new Dialog(
                    getActivity(), R.style.FullHeightDialog);
            ringtoneDialog.setContentView(R.layout.dialog_ringtone);
            ringtoneDialog.getWindow().setLayout(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ringtoneDialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ringtoneDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            // Not cancelable, so the back key and outside taps do not close it; only Done or
            // Cancel dismiss it.
            ringtoneDialog.setCancelable(false);

            final RingtoneDialogViews ringtoneViews = new RingtoneDialogViews();

            // From here mediumAdFrame and mediumAdLayout point into this dialog, so later ad
            // placement goes into it.
            mediumAdFrame = ringtoneDialog.findViewById(R.id.frame_native_medium);
            mediumAdLayout = ringtoneDialog.findViewById(R.id.llNativeMediumAd);
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.showAd(mediumAdFrame, this, this, 3);
            }
            ringtoneViews.ringtoneLayout = ringtoneDialog
                    .findViewById(R.id.Linear_ringtone);
            ringtoneViews.mainLayout = ringtoneDialog.findViewById(R.id.linear_main);
            ringtoneViews.mainLayout.getLayoutParams().width = dialogWidth;
            ringtoneViews.mainLayout.setPadding(editHeight, layoutWidth, editHeight, 0);
            ringtoneViews.chooseLabel = ringtoneDialog
                    .findViewById(R.id.tv_chooseItem);
            ringtoneViews.chooseLabel.setPadding(0, 0, 0, layoutWidth);
            ringtoneViews.listLayout = ringtoneDialog
                    .findViewById(R.id.Linear_list);
            ringtoneViews.ringtoneList = ringtoneDialog
                    .findViewById(R.id.List_ringtone);
            // The adapter shows ringtones, the list holding the saved sound's URI, rather than
            // defaultRingtones.
            RingToneAdapter spinnerAdapter = new RingToneAdapter(getActivity(), ringtones,
                    screenWidth, screenHeight, regularTypeface,
                    boldTypeface, numberTypeface, lightTypeface);
            // The static selectedPosition is primed with the current index here and read back on
            // Done.
            RingToneAdapter.selectedPosition = selectedRingtoneIndex;
            ringtoneViews.ringtoneList.setAdapter(spinnerAdapter);
            spinnerAdapter.notifyDataSetChanged();
            ringtoneViews.addRingtoneButton = ringtoneDialog
                    .findViewById(R.id.btn_addRingTone);
            // Asks for the storage permission before opening the audio picker.
            ringtoneViews.addRingtoneButton.setOnClickListener(new SettingsAddRingtoneClickListener(this));
            ringtoneViews.buttonLayout = ringtoneDialog
                    .findViewById(R.id.Linear_btn);
            ringtoneViews.buttonLayout.getLayoutParams().width = dialogWidth;
            ringtoneViews.buttonLayout.setPadding(0, verticalGap, 0, verticalGap);
            ringtoneViews.doneButton = ringtoneDialog.findViewById(R.id.txt_done);
            ringtoneViews.doneButton.setTypeface(regularTypeface);
            ringtoneViews.doneButton.setPadding(0, top2x, 0, top2x);
            // Done: stops the preview, closes the dialog and takes the title and URI of the entry
            // at RingToneAdapter.selectedPosition, then rebuilds alarmPlayer for the new sound.
            // saveSettings stores the choice later.
            ringtoneViews.doneButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (previewPlayer != null) {
                        previewPlayer.stop();
                    }
                    ringtoneDialog.dismiss();

                    selectedRingtoneIndex = RingToneAdapter.selectedPosition;
                    ringtoneTitle = ringtones
                            .get(selectedRingtoneIndex).getTitle();
                    ringtoneUri = ringtones
                            .get(selectedRingtoneIndex).getUri_Ringtone();
                    AppLog.logError("ringtone", "ringtone name select here "
                            + ringtoneTitle + " ringtoneuri-> " + ringtoneUri);
                    ringtoneLabelField
                            .setText(ringtoneTitle);
                    // The old player is released before the new one is created.
                    if (alarmPlayer != null) {
                        alarmPlayer.release();
                    }
                    alarmPlayer = MediaPlayer
                            .create(getContext(),
                                    Uri.parse(ringtoneUri));
                }
            });
            ringtoneViews.cancelButton = ringtoneDialog.findViewById(R.id.txt_cancel);
            ringtoneViews.cancelButton.setTypeface(regularTypeface);
            ringtoneViews.cancelButton.setPadding(0, top2x, 0, top2x);
            // Cancel stops the preview and closes the dialog, leaving the title, URI and player as
            // they were.
            ringtoneViews.cancelButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (previewPlayer != null) {
                                previewPlayer.stop();
                            }
                            ringtoneDialog.dismiss();
                        }
                    });
            ringtoneDialog.show();
            // Stops the preview on every dismissal, whichever button closed the dialog.
            ringtoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (previewPlayer != null) {
                        previewPlayer.stop();
                    }

                }

            });

        } else if (v == saveLayout) {
            saveSettings();
        } else if (v == playButton) {
            // Play toggles alarmPlayer between pause and start and swaps the icon; with no player
            // it does nothing.
            if (alarmPlayer == null) {
                return;
            }
            if (alarmPlayer.isPlaying()) {
                alarmPlayer.pause();
                playButton
                        .setImageResource(R.drawable.icon_play);
            } else {
                alarmPlayer.start();
                playButton
                        .setImageResource(R.drawable.icon_pause);
            }
            // The completion listener is set again on each tap, so the icon returns to play when
            // the sound ends.
            alarmPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playButton
                                    .setImageResource(R.drawable.icon_play);
                        }
                    });
            // The last settings tour step: clears the overlay, disables scrolling through
            // AppUtils.setScrollEnabled and resets the settings tour preference.
            if (mPrefs.isTakeTourSetting()) {
                tourGuide.cleanUp();
                AppUtils.setScrollEnabled(scrollView, false);
                mPrefs.resetTakeTourSetting();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops the preview before the superclass call, as onDestroy() does.
     */
    @Override
    public void onPause() {
        if (previewPlayer != null) {
            previewPlayer.stop();
        }
        super.onPause();
    }

    /**
     * Stops the preview before the superclass call, as onDestroy() does.
     */
    @Override
    public void onStop() {
        if (previewPlayer != null) {
            previewPlayer.stop();
        }
        super.onStop();
    }

    /**
     * Holder for the sound dialog's views, filled while the dialog is built in onClick.
     */
    static final class RingtoneDialogViews {
        LinearLayout mainLayout, ringtoneLayout, listLayout, buttonLayout;
        WrappingListView ringtoneList;
        Button addRingtoneButton;
        TextView chooseLabel, doneButton, cancelButton;
    }

    /**
     * Shows a progress dialog, copies the switch state into notificationDirty off the main
     * thread, then dismisses the dialog.
     */
    final class ProgressDialogTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... arg0) {
            notificationDirty = alertSwitch.isChecked();
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            AppUtils.dismissDialog(progressDialog);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the progress dialog is showing
            // while the background step runs.
            progressDialog = AppUtils.createProgressDialog(
                    getActivity(), screenWidth);
        }
    }

}
