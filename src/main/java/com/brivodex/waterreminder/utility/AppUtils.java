/*
 * Static helpers shared across the app: unit conversions, date and time formatting with
 * SimpleDateFormat, dialogs, typefaces, share intents, and the JSON that records the current day's
 * drinks. The day log lives as a JSON string in AppPreferences; buildDayLogJson and
 * restoreTodayDrinkJson refresh it from DbHelper's per-date statistics rows, and buildDayLogJson
 * then extends it and writes it back. applySyncResponse runs the other way: it copies a server
 * reply into preferences, replaces stored reminders and merges achievement flags into the
 * database. Helpers that parse or format report failure by returning "", null, 0 or the current
 * time rather than by throwing.
 */
package com.brivodex.waterreminder.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tapadoo.alerter.Alerter;
import com.brivodex.log.AppLog;
import com.brivodex.database.DbHelper;
import com.brivodex.database.WaterSettings;
import com.brivodex.log.model.ReminderEntry;
import com.brivodex.log.model.StringQuad;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.home.SettingsFragment;
import com.brivodex.waterreminder.model.Achievement_Model;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {
    /**
     * These limits and percentages are public, static and not final, so every part of the process
     * shares one copy and any assignment changes the value for all later readers.
     */
    public static int maxDailyMl = 1000;
    public static int cupMl = 32;
    public static int hundredPercent = 100;
    public static int minTemperature = -120;
    public static int lowGoalPercent = 80;
    public static int mediumPercent = 55;
    public static int goalPercent = 60;
    public static int highPercent = 85;
    public static int fullPercent = 100;
    public static int alertPercent = 80;
    public static int warnPercent = 80;
    public static int minOffset = -42;
    public static int nearFullPercent = 95;
    public static int glassCount = 8;
    public static int halfPercent = 50;
    public static int styleOne = 1;
    public static int styleTwo = 2;
    public static int styleThree = 3;
    public static int styleFour = 4;
    /**
     * Index 0 is January; formatDayCountAsMonth looks up its label here with the same zero-based
     * month index that daysInMonth uses.
     */
    public static String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * The cast truncates instead of rounding, so 1000 ml gives 33.814 and then 33. convertVolume
     * rounds the same product to 34.
     */
    public static int mlToFlOz(int ml) {
        return (int) ((float) ml * 0.033814F);
    }

    // Months are zero-based; years before 1582 use the Julian leap-year rule.
    private static int daysInMonth(int month, int year) {
        boolean leapYear;
        // Only February (index 1) needs the year. Indexes 3, 5, 8 and 10 are April, June,
        // September and November, which have 30 days; every other month has 31.
        if (month != 1) {
            return month != 3 && month != 5 && month != 8 && month != 10 ? 31 : 30;
        }

        if (year < 1582) {
            // For year 0 and earlier the test shifts by one, so year 0 is not a leap year and year
            // -1 is (since -1 + 1 = 0).
            leapYear = year > 0 ? year % 4 == 0 : (year + 1) % 4 == 0;
        } else {
            // This is the Gregorian rule, so 1900 gives 28 days and 2000 gives 29. Year 1582
            // itself is never treated as a leap year, and 1582 is not divisible by 4 anyway.
            leapYear = year > 1582 && year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        }

        return leapYear ? 29 : 28;
    }

    /**
     * A true flag multiplies by millilitres per fluid ounce, so 10 gives 295.735 and rounds to
     * 296. A false flag multiplies by ounces per millilitre, so 1000 gives 33.814 and rounds to
     * 34.
     */
    public static int convertVolume(int value, boolean flOzToMl) {
        return flOzToMl ? Math.round((float) value * 29.5735F) : Math.round((float) value * 0.033814F);
    }

    /**
     * The indicator size scales with the width passed in. For 1080 px, 1080 × 3.125 / 100 = 33.75,
     * which truncates to 33, so the indicator becomes 165 × 165 px.
     */
    public static Dialog createProgressDialog(Context context, int widthPx) {
        int dialogHeight = (int) ((double) widthPx * 3.125 / 100.0D);
        Dialog dialog = new Dialog(context);

        try {
            AppLog.logError("openProgressDialogBar", "openProgressDialogBar");
            // The dialog is shown before its content is set. A BadTokenException is only logged,
            // and the method still sets up and returns a dialog that is not showing.
            dialog.show();
        } catch (WindowManager.BadTokenException exception) {
            AppLog.logError("BadTokenException", "BadTokenException --> " + exception.getMessage());
        }

        dialog.setCancelable(false);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        AVLoadingIndicatorView indicatorView = dialog.findViewById(R.id.avi);
        // The layout params are changed after setContentView, so the layout must contain a view
        // with id avi or this line throws a NullPointerException.
        indicatorView.getLayoutParams().width = dialogHeight * 5;
        indicatorView.getLayoutParams().height = dialogHeight * 5;
        return dialog;
    }

    /**
     * Each call builds a new Typeface from the asset path named in the string resource, so callers
     * that reuse a face should keep the result.
     */
    public static Typeface getBoldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_bold));
    }

    public static Uri saveBitmapForShare(Context context, Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 80 has no effect. The whole image is held in
        // memory before it is written.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
        File imageDir = new File(context.getFilesDir(), "sharing");

        // The directory sits in app-private storage. Each call overwrites the same file name, so a
        // URI returned earlier now points at the newest image.
        if (imageDir.isDirectory() || imageDir.mkdirs()) {
            File imageFile = new File(imageDir, "shared_img.png");

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                fileOutputStream.write(outputStream.toByteArray());
                fileOutputStream.close();
                // The authority string has to match a FileProvider declared in the manifest;
                // otherwise getUriForFile throws IllegalArgumentException, which this catch does
                // not handle.
                return FileProvider.getUriForFile(context, "com.brivodex.waterreminder.utility.fileprovider", imageFile);
            } catch (IOException ignored) {
            }
        }

        // Reached when the directory cannot be created or the write fails, so callers must handle
        // a null URI.
        return null;
    }

    public static String getCurrentTimestamp() {
        // Locale.ENGLISH keeps the day and month names and the zone abbreviation in English
        // whatever the device language is; "zzz" prints the short name of the default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        return formatter.format(Calendar.getInstance().getTime());
    }

    // Turns a day count counted from January 2016 into a "day month year" label; empty when the day part is zero.
    public static String formatDayCountAsMonth(float dayCount) {
        // The float is truncated toward zero, so 45.9 counts as day 45.
        int totalDays = (int) dayCount;
        int year = yearForDayCount(totalDays);
        int daysProcessed = 0;
        int month = -1;

        // Adds month lengths until the running total reaches the day count, so month ends as the
        // month that contains that day. For day 45: January adds 31, giving 31; February in 2016
        // adds 29, giving 60, which is at least 45, so month = 1.
        while (daysProcessed < totalDays) {
            month++;
            if (month >= 12) {
                month = 0;
            }
            // The year comes from the days counted so far, so each February is checked against the
            // year it falls in. January is looked up as 2015, which makes no difference because
            // January always has 31 days.
            int monthYear = yearForDayCount(daysProcessed);
            daysProcessed += daysInMonth(month, monthYear);
        }

        // If the day count is zero or negative, the loop never runs and month stays -1; clamping
        // it to 0 picks "Jan".
        int monthIndex = Math.max(month, 0);
        String monthLabel = monthNames[monthIndex % monthNames.length];
        String yearText = String.valueOf(year);
        // Counts months since January 2016, 12 for each whole year; February 2017 gives 1 + 12 =
        // 13.
        int monthsFromBase = monthIndex + (year - 2016) * 12;
        int totalDays2 = 0;

        // Sums the lengths of all months before the target month, using index % 12 as the month of
        // the year. For day 45 this adds only January, giving 31.
        for (int index = 0; index < monthsFromBase; index++) {
            int monthYear = yearForDayCount(totalDays2);
            totalDays2 += daysInMonth(index % 12, monthYear);
        }

        // The day within the month: 45 - 31 = 14, which gives "14 Feb 2016". With a day count of 0
        // the year is 2015, no months are summed and target is 0, so the result is "".
        int target = totalDays - totalDays2;
        return target == 0 ? "" : target + " " + monthLabel + " " + yearText;
    }

    /**
     * Refreshes the cached day log from the statistics row for date. If logType is non-empty it
     * records one drink event and returns the updated JSON; if logType is empty it only returns
     * the cached log for that date. consume accumulates autoAdd, each drink key accumulates
     * intakeMl, and overtaken is consume minus goal, never below 0.
     */
    public static String buildDayLogJson(AppPreferences appPreferences, String date, int waterTarget, String logType, int autoAdd, int intakeMl, String timeStamp, DbHelper dbHelper) {
        int logValue = 0;
        JSONObject user;

        // Statistics with an empty "log" field give their label as a starting water amount.
        // Otherwise the stored JSON replaces the preference. No statistics at all clear the
        // preference.
        if (dbHelper.hasStatisticsForDate(date)) {
            WaterSettings stats = dbHelper.getStatisticsForDate(date);
            if (stats.log.isEmpty()) {
                // parseIntSafe returns 0 for a label that does not parse, so a non-numeric or
                // negative label adds no water.
                logValue = parseIntSafe(stats.label) > 0 ? parseIntSafe(stats.label) : 0;
            } else {
                appPreferences.setTodayDrinkJson(stats.log);
            }
        } else {
            appPreferences.setTodayDrinkJson("");
        }

        if (!logType.equals("")) {
            try {
                JSONObject dailyLog;
                JSONArray logArray;
                // No cached log: a new object is built, and any water in the statistics label
                // counts toward consume.
                if (appPreferences.getTodayDrinkJson().equals("")) {
                    dailyLog = new JSONObject();
                    logArray = new JSONArray();
                    // autoAdd itself is reassigned, so the event built below also reports the
                    // combined amount in drink_water. For a label of 500 and an autoAdd of 250,
                    // both consume and drink_water become 750.
                    autoAdd += logValue;
                    int totalWater = autoAdd;
                    // The clamp keeps overtaken at or above zero. For a goal of 2000 and 2100
                    // consumed it is 100; for 1500 consumed it is 0.
                    int remaining = totalWater - waterTarget;
                    if (remaining < 0) {
                        remaining = 0;
                    }
                    dailyLog.put("date", date);
                    dailyLog.put("goal", waterTarget);
                    dailyLog.put("consume", totalWater);
                    dailyLog.put("overtaken", remaining);
                    dailyLog.put("water", 0);
                    dailyLog.put("tea", 0);
                    dailyLog.put("coffee", 0);
                    dailyLog.put("softdrink", 0);
                    dailyLog.put("beer", 0);
                    dailyLog.put("juice", 0);
                    dailyLog.put("milk", 0);
                    dailyLog.put("smoothie", 0);
                    dailyLog.put("wine", 0);
                    dailyLog.put("coconut", 0);
                    // Overwrites the zero set above for a known type. A logType that is not one of
                    // the ten names adds a new key instead.
                    dailyLog.put(logType, intakeMl);
                } else {
                    dailyLog = new JSONObject(appPreferences.getTodayDrinkJson());
                    // A cached log from another date is discarded and started again; here the
                    // statistics label is not added to consume. If the cached object has no "date"
                    // key, getString throws and the catch below takes over.
                    if (!dailyLog.getString("date").equals(date)) {
                        dailyLog = new JSONObject();
                        logArray = new JSONArray();
                        int totalWater = autoAdd;
                        int remaining = totalWater - waterTarget;
                        if (remaining < 0) {
                            remaining = 0;
                        }
                        dailyLog.put("date", date);
                        dailyLog.put("goal", waterTarget);
                        dailyLog.put("consume", totalWater);
                        dailyLog.put("overtaken", remaining);
                        dailyLog.put("water", 0);
                        dailyLog.put("tea", 0);
                        dailyLog.put("coffee", 0);
                        dailyLog.put("softdrink", 0);
                        dailyLog.put("beer", 0);
                        dailyLog.put("juice", 0);
                        dailyLog.put("milk", 0);
                        dailyLog.put("smoothie", 0);
                        dailyLog.put("wine", 0);
                        dailyLog.put("coconut", 0);
                        dailyLog.put(logType, intakeMl);
                    } else {
                        // Same date: both totals grow. For a cached consume of 1800, an autoAdd of
                        // 300 and a goal of 2000, consume becomes 2100 and overtaken 100.
                        int totalWater = dailyLog.getInt("consume") + autoAdd;
                        int remaining = totalWater - waterTarget;
                        if (remaining < 0) {
                            remaining = 0;
                        }
                        dailyLog.put("consume", totalWater);
                        dailyLog.put("overtaken", remaining);
                        String current;
                        // The switch limits per-drink updates to the ten known keys; for an
                        // unknown type, consume still grows but no drink key changes.
                        switch (logType) {
                            case "water":
                                current = "water";
                                break;
                            case "tea":
                                current = "tea";
                                break;
                            case "coffee":
                                current = "coffee";
                                break;
                            case "softdrink":
                                current = "softdrink";
                                break;
                            case "beer":
                                current = "beer";
                                break;
                            case "juice":
                                current = "juice";
                                break;
                            case "milk":
                                current = "milk";
                                break;
                            case "smoothie":
                                current = "smoothie";
                                break;
                            case "wine":
                                current = "wine";
                                break;
                            case "coconut":
                                current = "coconut";
                                break;
                            default:
                                current = "";
                                break;
                        }
                        if (!current.equals("")) {
                            // getInt throws JSONException if the cached object lacks that drink
                            // key, and the whole update is then dropped.
                            dailyLog.put(current, dailyLog.getInt(current) + intakeMl);
                        }
                        // The existing event list is reused, so new events are appended after
                        // earlier ones of the same day.
                        logArray = dailyLog.getJSONArray("log");
                    }
                }

                JSONObject eventObject = new JSONObject();
                eventObject.put("type", logType);
                eventObject.put("time", timeStamp);
                eventObject.put("drink_bav", intakeMl);
                eventObject.put("drink_water", autoAdd);
                // Water stored in the statistics for this date is logged as its own water entry.
                if (logValue > 0) {
                    // Only the first space-separated part of the stored bed time is used as the
                    // event time, so "10:00 PM" is logged as "10:00".
                    String sleepTime = appPreferences.getSleepTime();
                    String[] sleepParts = new String[0];
                    try {
                        sleepParts = sleepTime.split(" ");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    JSONObject autoEvent = new JSONObject();
                    autoEvent.put("type", "water");
                    autoEvent.put("time", sleepParts[0]);
                    autoEvent.put("drink_bav", logValue);
                    autoEvent.put("drink_water", logValue);
                    // The statistics water entry goes into the list before the new drink event.
                    logArray.put(autoEvent);
                }
                logArray.put(eventObject);
                dailyLog.put("log", logArray);
                // Writing the log back means the next call for the same date extends this object
                // instead of starting over.
                appPreferences.setTodayDrinkJson(String.valueOf(dailyLog));
                return String.valueOf(dailyLog);
            } catch (JSONException exception) {
                // After a JSON failure, execution falls through to the final return, which gives
                // back whatever the preference holds, possibly the statistics log stored at the
                // start.
                exception.printStackTrace();
            }
        } else {
            // Read-only path: returns "" when nothing is cached or the cached log belongs to
            // another date, so callers never get a stale day.
            if (appPreferences.getTodayDrinkJson().equals("")) {
                return "";
            }
            try {
                user = new JSONObject(appPreferences.getTodayDrinkJson());
                if (!user.getString("date").equals(date)) {
                    return "";
                }
                return appPreferences.getTodayDrinkJson();
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        return appPreferences.getTodayDrinkJson();
    }

    /**
     * Builds a one-event log from scratch and touches neither preferences nor the database. The
     * whole intake is counted as water whatever logType is, so a goal of 2000 and an intake of
     * 2500 give consume 2500, water 2500 and overtaken 500.
     */
    public static String buildDayLogJson(String date, int waterTarget, String logType, int intakeMl, String timeStamp) {
        try {
            JSONObject dailyLog = new JSONObject();
            JSONArray logArray = new JSONArray();
            int remaining = intakeMl - waterTarget;
            if (remaining < 0) {
                remaining = 0;
            }
            dailyLog.put("date", date);
            dailyLog.put("goal", waterTarget);
            dailyLog.put("consume", intakeMl);
            dailyLog.put("overtaken", remaining);
            dailyLog.put("water", intakeMl);
            dailyLog.put("tea", 0);
            dailyLog.put("coffee", 0);
            dailyLog.put("softdrink", 0);
            dailyLog.put("beer", 0);
            dailyLog.put("juice", 0);
            dailyLog.put("milk", 0);
            dailyLog.put("smoothie", 0);
            dailyLog.put("wine", 0);
            dailyLog.put("coconut", 0);
            JSONObject eventObject = new JSONObject();
            eventObject.put("type", logType);
            eventObject.put("time", timeStamp);
            eventObject.put("drink_bav", intakeMl);
            eventObject.put("drink_water", intakeMl);
            logArray.put(eventObject);
            dailyLog.put("log", logArray);
            return String.valueOf(dailyLog);
        } catch (JSONException exception) {
            exception.printStackTrace();
            // "" is the failure value; callers must check for it before they parse the result.
            return "";
        }
    }

    /**
     * Both formats use the device's default locale, so month or day names in either pattern follow
     * the device language. Input that does not parse gives "".
     */
    public static String reformatDate(String dateInput, String inputPattern, String outputPattern) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String result = "";
        try {
            result = outputFormat.format(inputFormat.parse(dateInput));
        } catch (ParseException ignored) {
        }
        return result;
    }

    public static Date parseSlashDate(String dateInput) {
        Date date = null;
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over; month 13
            // becomes January of the next year instead of failing.
            date = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).parse(dateInput);
            AppLog.logError("date", "date --> " + date);
        } catch (ParseException exception) {
            AppLog.logError("getDateFormat", "exception --> " + exception);
        }
        // Null means the input did not match "yyyy/MM/dd".
        return date;
    }

    public static Date parseDateFormat(String dateInput, String pattern) {
        AppLog.logError("toDateConvert ", "dateTime, " + dateInput + " formate " + pattern);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        Date date = null;
        try {
            // The catch covers every Exception, so a null input or a bad pattern also leads to a
            // null return.
            date = format.parse(dateInput);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return date;
    }

    public static JSONObject buildSettingsJson(AppPreferences appPreferences) {
        JSONObject json = null;
        try {
            // Starting from the stored JSON keeps any keys this method does not set, such as
            // reminders and achievements, while the listed keys take the current preference
            // values.
            json = new JSONObject(appPreferences.getAppSettingsJson());
            // Booleans are stored as 1 or 0 because applySyncResponse reads them back with getInt
            // and compares with 1.
            json.put(SettingsFragment.prefKeyAllOz, appPreferences.isAllOz() ? 1 : 0);
            json.put(SettingsFragment.prefKeyIsMl, appPreferences.isMl() ? 1 : 0);
            json.put(SettingsFragment.prefKeyIsKg, appPreferences.isKg() ? 1 : 0);
            json.put(SettingsFragment.prefKeySuggestedWater, appPreferences.getFinalSuggestedWaterMl());
            json.put(SettingsFragment.prefKeyBottleSize, appPreferences.getWaterBottleSize());
            json.put(SettingsFragment.prefKeyShowNotification, appPreferences.isNotificationOnOff() ? 1 : 0);
            json.put(SettingsFragment.prefKeyAlertStyle, appPreferences.getAlertStyle());
            json.put(SettingsFragment.prefKeyNotificationMessage, appPreferences.getNotificationMessage());
            json.put(SettingsFragment.prefKeyNotificationSound, appPreferences.getNotificationSound());
            json.put(SettingsFragment.prefKeyNotificationSoundName, appPreferences.getNotificationSoundName());
            json.put(SettingsFragment.prefKeyWeight, appPreferences.getWeight());
            json.put(SettingsFragment.prefKeyGender, appPreferences.getGender());
            json.put(SettingsFragment.prefKeyWorkingType, appPreferences.getWorkingType());
            json.put(SettingsFragment.prefKeyIsHot, appPreferences.getHot());
            json.put(SettingsFragment.prefKeyWakeupTime, appPreferences.getWakeupTime());
            json.put(SettingsFragment.prefKeyBedTime, appPreferences.getSleepTime());
            json.put(SettingsFragment.prefKeyNotificationInterval, appPreferences.getNotificationInterval());
            // Written back only after every put has succeeded.
            appPreferences.setAppSettingsJson(String.valueOf(json));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // Null if the stored settings string is not valid JSON, since the constructor threw before
        // anything was assigned.
        return json;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, a new View created here gives the call a receiver for
            // getWindowToken.
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void shareToFacebook(Activity activity, String shareUrl) {
        boolean didShared = false;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareUrl));

        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);

        // The first resolved activity whose package name contains the app's package is addressed
        // directly through its component, and the search stops there.
        for (ResolveInfo app : resInfos) {
            if (app.activityInfo.packageName.contains("com.facebook.katana")) {
                ActivityInfo appActivity = app.activityInfo;
                ComponentName name = new ComponentName(appActivity.applicationInfo.packageName, appActivity.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setComponent(name);
                didShared = true;
                break;
            }
        }

        if (!didShared) {
            // The fallback opens the web sharer page; shareUrl is appended without URL encoding.
            String urlToShare = "https://www.facebook.com/sharer/sharer.php?u=" + shareUrl;
            shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToShare));
        }

        // Either intent may have no handler, and startActivity would then throw
        // ActivityNotFoundException, which nothing here catches.
        activity.startActivity(shareIntent);
    }

    public static void shareImageToTwitter(Activity activity, String text, Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Setting the package sends the intent only to that app, so when the app is missing the
        // catch below shows a toast instead of a chooser.
        shareIntent.setPackage("com.twitter.android");
        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(activity.getApplicationContext(), "Twitter have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareTweet(Activity activity, String text, String appUrl, String twitterHandle, String hashtag) {
        StringBuilder intentText = new StringBuilder("https://twitter.com/intent/tweet?text=");
        // An empty text becomes one space, which URL-encodes to "+", so the text parameter is
        // never empty.
        String safeText = TextUtils.isEmpty(text) ? " " : text;
        intentText.append(urlEncode(safeText));
        if (!TextUtils.isEmpty(appUrl)) {
            intentText.append("&url=").append(urlEncode(appUrl));
        }
        if (!TextUtils.isEmpty(twitterHandle)) {
            intentText.append("&via=").append(urlEncode(twitterHandle));
        }
        if (!TextUtils.isEmpty(hashtag)) {
            intentText.append("&hashtags=").append(urlEncode(hashtag));
        }
        Uri url = Uri.parse(intentText.toString());
        Intent shareIntent = new Intent(Intent.ACTION_VIEW, url);
        List<ResolveInfo> matches = activity.getPackageManager().queryIntentActivities(shareIntent, 0);

        // Every match whose package starts with "com.twitter" overwrites the package, so the last
        // one found wins. With no match, the intent stays open to any browser.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                shareIntent.setPackage(info.activityInfo.packageName);
            }
        }

        activity.startActivity(shareIntent);
    }

    /**
     * Both checks keep dismiss from running on a null dialog or one that is not showing;
     * hideDialog has the same logic.
     */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showAlertDialog(Context context, String title, String message, Typeface titleTypeface, Typeface messageTypeface) {
        Alerter alertDialog;
        // Custom fonts are applied only when both are given; otherwise the library's default fonts
        // are used. The context must be an Activity or the cast throws ClassCastException.
        if (titleTypeface != null && messageTypeface != null) {
            alertDialog = Alerter.create((Activity) context)
                    .setTitle(String.valueOf(title))
                    .setTitleTypeface(titleTypeface)
                    .setText(String.valueOf(message))
                    .setTextTypeface(messageTypeface);
        } else {
            alertDialog = Alerter.create((Activity) context)
                    .setTitle(String.valueOf(title))
                    .setText(String.valueOf(message));
        }
        // The warning icon and yellow background are applied on both branches.
        alertDialog.setIcon(R.drawable.icon_warning2).setBackgroundColorRes(R.color.color_yellow).show();
    }

    // Returning true consumes the touch, which keeps the view from scrolling.
    public static void setScrollEnabled(ScrollView scrollView, final boolean enabled) {
        // A view holds only one touch listener, so this replaces any listener set on the scroll
        // view before.
        scrollView.setOnTouchListener((v, event) -> enabled);
    }

    /**
     * Reloads today's log from the statistics row keyed by today's "yyyy/MM/dd" date. It clears
     * the preference when the row is missing or its "log" field is empty.
     */
    public static void restoreTodayDrinkJson(AppPreferences appPreferences, DbHelper dbHelper) {
        Calendar calendar = Calendar.getInstance();
        // The date is built the same way as the "yyyy/MM/dd" key passed to buildDayLogJson, so
        // both look up the same statistics row.
        String date = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(calendar.getTime());
        String json = "";
        if (dbHelper.hasStatisticsForDate(date)) {
            WaterSettings stats = dbHelper.getStatisticsForDate(date);
            if (!stats.log.isEmpty()) {
                json = stats.log;
            }
        }
        appPreferences.setTodayDrinkJson(json);
    }

    /**
     * Applies a server reply in a fixed order: subscription, profile, settings, reminders,
     * achievements, weight change date. Every exception is caught, so a missing key stops
     * processing at that point and leaves the earlier writes in place.
     */
    public static void applySyncResponse(JSONObject response, AppPreferences appPreferences, DbHelper dbHelper) {
        try {
            JSONObject userData = response.getJSONObject("data");
            if (userData == null) {
                return;
            }

            String subscriptionStatus = userData.getString("subscriptionstatus");
            // Any value other than "Yes" or "No", compared without regard to case, leaves the
            // subscription flag unchanged.
            if (subscriptionStatus.equalsIgnoreCase("Yes")) {
                appPreferences.setSubscriptionActive(true);
            } else if (subscriptionStatus.equalsIgnoreCase("No")) {
                appPreferences.setSubscriptionActive(false);
            }

            String productId = userData.getString("productid");
            String orderId = userData.getString("orderid");
            int remainingDays = userData.getInt("days");
            // These keys are written straight through the shared editor, and each commit writes to
            // disk synchronously before the next line runs.
            appPreferences.editor.putString(appPreferences.productId, productId).commit();
            appPreferences.editor.putString(appPreferences.orderId, orderId).commit();
            appPreferences.editor.putInt(appPreferences.subscriptionRemainingDays, remainingDays).commit();

            String firstName = userData.getString("firstname");
            appPreferences.setFirstName(firstName);

            String lastName = userData.getString("lastname");
            appPreferences.setLastName(lastName);

            int weightValue = userData.getInt("weight");
            // This profile weight is the value compared with the settings weight at the end of the
            // method.
            appPreferences.editor.putInt(appPreferences.userWeight, weightValue).commit();

            String gender = userData.getString("gender");
            // Empty strings from the server do not overwrite the values already stored for this
            // and the following profile fields.
            if (!gender.isEmpty()) {
                appPreferences.setGender(gender);
            }

            String mobile = userData.getString("mobile");
            if (!mobile.isEmpty()) {
                appPreferences.setMobile(mobile);
            }

            String prefixMobile = userData.getString("mobprefix");
            if (!prefixMobile.isEmpty()) {
                appPreferences.setPrefixMobile(prefixMobile);
            }

            String bloodGroup = userData.getString("bloodgroup");
            if (!bloodGroup.isEmpty()) {
                appPreferences.setBloodGroup(bloodGroup);
            }

            String dob = userData.getString("birthdate");
            if (!dob.isEmpty()) {
                appPreferences.setDateOfBirth(dob);
            }

            String appSettings = userData.getString("appsettings");
            // Without server settings the method marks the trial and the settings call and returns
            // here, leaving settings, reminders and achievements as they are.
            if (appSettings.isEmpty() && appSettings.equalsIgnoreCase("")) {
                appPreferences.setShowTrial(true);
                appPreferences.setAppSettingsCall(true);
                return;
            }

            appPreferences.setShowTrial(false);
            appPreferences.setAppSettingsJsonSet(true);
            // The reply's settings replace the stored settings JSON as a whole, so keys missing
            // from the reply are gone afterwards.
            JSONObject settings = new JSONObject(appSettings);
            appPreferences.setAppSettingsJson(String.valueOf(settings));

            int allOz = settings.getInt(SettingsFragment.prefKeyAllOz);
            int ml = settings.getInt(SettingsFragment.prefKeyIsMl);
            int kg = settings.getInt(SettingsFragment.prefKeyIsKg);
            String finalSuggestedWaterMl = settings.getString(SettingsFragment.prefKeySuggestedWater);
            String waterBottleSize = settings.getString(SettingsFragment.prefKeyBottleSize);
            int showNotification = settings.getInt(SettingsFragment.prefKeyShowNotification);
            String alertStyle = settings.getString(SettingsFragment.prefKeyAlertStyle);
            String notificationMessage = settings.getString(SettingsFragment.prefKeyNotificationMessage);
            String notificationSound = settings.getString(SettingsFragment.prefKeyNotificationSound);
            String notificationSoundName = settings.getString(SettingsFragment.prefKeyNotificationSoundName);
            int weight = settings.getInt(SettingsFragment.prefKeyWeight);
            String gender1 = settings.getString(SettingsFragment.prefKeyGender);
            int workingType = settings.getInt(SettingsFragment.prefKeyWorkingType);
            int hot = settings.getInt(SettingsFragment.prefKeyIsHot);
            String notificationInterval = settings.getString(SettingsFragment.prefKeyNotificationInterval);
            String achievement = settings.getString(SettingsFragment.prefKeyAchievement);
            // to12HourTime returns "" for times that do not parse, and the checks further down
            // then keep the current wake and bed times.
            String wakeupTime = to12HourTime(settings.getString(SettingsFragment.prefKeyWakeupTime));
            String bedTime = to12HourTime(settings.getString(SettingsFragment.prefKeyBedTime));
            settings.getString(SettingsFragment.prefKeyReminder);

            appPreferences.setAllOz(allOz == 1);
            appPreferences.setMl(ml == 1);
            appPreferences.setKg(kg == 1);
            appPreferences.setFinalSuggestedWaterMl(finalSuggestedWaterMl);
            appPreferences.setWaterBottleSize(waterBottleSize);
            appPreferences.setNotificationOnOff(showNotification == 1);
            appPreferences.setAlertStyle(alertStyle);
            appPreferences.setNotificationMessage(notificationMessage);
            if (!notificationSound.isEmpty()) {
                appPreferences.setNotificationSound(notificationSound);
            } else {
                // An empty sound from the server writes back the sound already stored, leaving it
                // unchanged.
                appPreferences.setNotificationSound(appPreferences.getNotificationSound());
            }
            appPreferences.setNotificationSoundName(notificationSoundName);
            appPreferences.setWeight(weight);
            if (!gender1.isEmpty()) {
                appPreferences.setGender(gender1);
            }
            appPreferences.setWorkingType(workingType);
            appPreferences.setHot(hot);
            appPreferences.setNotificationInterval(notificationInterval);
            appPreferences.setAchievementData(achievement);
            if (!wakeupTime.isEmpty()) {
                appPreferences.setWakeupTime(wakeupTime);
            }
            if (!bedTime.isEmpty()) {
                appPreferences.setSleepTime(bedTime);
            }

            JSONArray remindersArray = settings.getJSONArray(SettingsFragment.prefKeyReminder);
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat timeFormat;
            // Local reminders are deleted only when the server sends at least one, so an empty
            // array keeps the current reminders.
            if (remindersArray.length() > 0) {
                dbHelper.deleteAllNotifications();
            }
            for (int index = 0; index < remindersArray.length(); index++) {
                // "HH:mm" parses a time on the epoch day; the Calendar set up above is reused, and
                // only its hour, minute and AM/PM fields are read.
                timeFormat = new SimpleDateFormat("HH:mm");
                JSONObject reminder = remindersArray.getJSONObject(index);
                boolean enable = reminder.getInt("is_enable") == 1;
                calendar.setTime(timeFormat.parse(reminder.getString("time")));
                int amPm = calendar.get(Calendar.AM_PM);
                // Calendar.HOUR is 0–11 and AM_PM 1 means PM; hour 0 is stored as 12, as the
                // other writers and the reminder tick ("hh") read it. So "12:15" becomes 12 PM and
                // "00:15" becomes 12 AM.
                ReminderEntry entry = new ReminderEntry(enable, calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR), amPm == 1 ? "PM" : "AM", calendar.get(Calendar.MINUTE));
                dbHelper.insertNotification(entry);
            }

            // Achievement merge: each id the server marks enabled is switched on in the locally
            // stored list, and none is ever switched off. For server items {id 3, enabled} and {id
            // 5, disabled}, only model 3 is enabled and the stored id list is [3].
            StringQuad userSettings = dbHelper.getUserSettings();
            Gson local = new Gson();
            Type achievementType = new TypeToken<ArrayList<Achievement_Model>>() {
            }.getType();
            ArrayList<Achievement_Model> list = local.fromJson(userSettings.achievementData, achievementType);
            JSONArray achievementGot = new JSONArray(achievement);
            ArrayList<Integer> mainID = new ArrayList<>();
            Gson gson = new Gson();
            for (int index = 0; index < achievementGot.length(); index++) {
                JSONObject item = achievementGot.getJSONObject(index);
                if (item.getInt("is_enable") == 1) {
                    int serverID = item.getInt("id");
                    for (int i = 0; i < list.size(); i++) {
                        Achievement_Model model = list.get(i);
                        if (model.getArchiveID() == serverID) {
                            model.setIs_enable(true);
                        }
                    }
                    mainID.add(serverID);
                }
            }
            // The stored value is the JSON text of the enabled server ids, not of the merged list.
            appPreferences.setAchievementGot(gson.toJson(mainID));
            dbHelper.updateAchievementData(new GsonBuilder().create().toJsonTree(list).getAsJsonArray().toString());

            // Skipped when either weight is 0. Differing weights record today's date once and keep
            // it on later syncs; equal weights clear it.
            if (appPreferences.getWeight() != 0 && appPreferences.getUserWeight() != 0) {
                if (appPreferences.getWeight() != appPreferences.getUserWeight()) {
                    if (appPreferences.getWeightChangeDate().isEmpty()) {
                        SimpleDateFormat changeFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                        appPreferences.setWeightChangeDate(changeFormat.format(Calendar.getInstance().getTime()));
                    }
                } else {
                    appPreferences.setWeightChangeDate("");
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Any package the package manager can resolve counts as installed; GET_ACTIVITIES only fills
     * in extra details that are never read.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Maps a day count from the start of 2016 (day 1 is 2016/01/01) to its year: 366 is 2016, 367
     * is 2017, 3700 is 2026.
     */
    private static int yearForDayCount(int dayCount) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2015, Calendar.DECEMBER, 31);
        calendar.add(Calendar.DATE, dayCount);
        return calendar.get(Calendar.YEAR);
    }

    public static int convertWeight(int value, boolean kgToLbs) {
        // A true flag multiplies by 0.453592, so 150 gives 68.04 and rounds to 68. A false flag
        // multiplies by 2.2046, so 70 gives 154.32 and rounds to 154.
        return kgToLbs ? Math.round((float) value * 0.453592F) : Math.round((float) value * 2.2046F);
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_reguler));
    }

    /**
     * Parses "hh:mm a" with the English AM/PM marker the app stores, whatever the device locale.
     * For example "07:30 PM" gives "19:30".
     */
    public static String to24HourTime(String time12) {
        // The 24-hour output pattern has no AM/PM marker, so only the parsing format needs the
        // English locale.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            date = timeFormat2.parse(time12);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeFormat.format(date);
    }

    /**
     * Both formats use English names; an empty input is returned as it is, and input that does not
     * parse gives "".
     */
    public static String reformatDateOrEmpty(String value, String inputPattern, String outputPattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(inputPattern, Locale.ENGLISH);
        SimpleDateFormat formatter2 = new SimpleDateFormat(outputPattern, Locale.ENGLISH);
        if (value.isEmpty()) {
            return value;
        }
        String result = "";
        try {
            result = formatter2.format(formatter.parse(value));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public static Date parseDateOrNow(String value, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        Date date = null;
        try {
            date = simpleDateFormat.parse(value);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Input that does not parse falls back to the current moment, so every Date this method
        // returns is non-null.
        if (date == null) {
            date = Calendar.getInstance().getTime();
        }
        return date;
    }

    public static void shareImageToFacebook(Activity activity, String text, Uri imageUri) {
        AppLog.logError("imageUri", "imageUri --> " + imageUri);
        AppLog.logError("strImg", "strImg ---> " + Uri.parse("I am using Water Reminder app to drink enough water. app schedule in the times to remind you throughout the day. great app to help you \\\\n#drinkmorewater.  Download app https://play.google.com/store/apps/details?id=com.brivodex.waterreminder"));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // The grant lets the receiving app read the FileProvider content URI for the duration of
        // that activity.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setPackage("com.facebook.katana");
        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(activity.getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    public static void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Null, empty, non-numeric and out-of-range input all give 0; "12a" and "3000000000" both
     * return 0, the same as "0".
     */
    public static int parseIntSafe(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    public static Typeface getSemiboldTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_semibold));
    }

    public static void shareImageToWhatsapp(Activity activity, String text, Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // Limited to one package; without it installed the catch shows a toast.
        shareIntent.setPackage("com.whatsapp");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            Toast.makeText(activity.getApplicationContext(), "Mail have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    public static Typeface getLightTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_light));
    }

    public static void shareImageChooser(Activity activity, String text, Uri imageUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The chooser always appears, even when only one app can handle the image.
        activity.startActivity(Intent.createChooser(shareIntent, "Share Using"));
    }

    public static boolean isValidUrl(String url) {
        // find() accepts a match anywhere in the string, so "see ab.cd now" is true. Each label
        // needs two or more characters, so "a.bc" is false. The dot after "www" is not escaped and
        // matches any character.
        Pattern urlPattern = Pattern.compile("((http:\\/\\/|https:\\/\\/)?(www.)?(([a-zA-Z0-9-]){2,}\\.){1,4}([a-zA-Z]){2,6}(\\/([a-zA-Z-_\\/\\.0-9#:?=&;,]*)?)?)");
        Matcher matcher = urlPattern.matcher(url);
        return matcher.find();
    }

    private static String urlEncode(String s) {
        try {
            // Form encoding turns spaces into "+". Every Java platform must support UTF-8, so the
            // catch only turns the checked exception into an unchecked one.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.wtf("wtf", "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return null != networkInfo && networkInfo.isConnectedOrConnecting();
    }

    public static Dialog createAdsLoadDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Content is set before showing here, unlike createProgressDialog; a BadTokenException is
        // ignored and an unshown dialog is returned.
        dialog.setContentView(R.layout.ads_load_dialog);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {
        }
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * "19:30" gives "07:30 PM". The marker is the English one the app stores. Input that does not
     * parse gives "".
     */
    private static String to12HourTime(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        Date date = null;
        try {
            // Lenient parsing rolls out-of-range hours forward, so "25:00" gives "01:00 AM"
            // instead of "".
            date = simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return simpleDateFormat1.format(date);
    }

    // Longest reminder message, and the alert shown when a longer one is typed.
    public static int maxNotificationLength = 100;
    /**
     * The text states the limit separately, so changing maxNotificationLength does not update it.
     */
    public static String ALERT_MESSAGE = "The reminder message can be at most 100 characters long.";
    // Largest daily goal and bottle size accepted in ounces (the screens' toasts say 400 and 500).
    public static int maxDailyOz = 400;
    public static int maxCupOz = 500;
    // Water a half portion of each drink counts for, in ml (Home's category dialog): the unused
    // figures above, water in full, the drinks that dry out (beer, wine) below zero.
    public static int waterIcon = fullPercent;
    /**
     * Each icon field copies its source value once, when the class is initialized; later
     * assignments to fields such as highPercent do not reach these copies.
     */
    public static int teaIcon = highPercent;
    public static int coffeeIcon = lowGoalPercent;
    public static int softDrinkIcon = goalPercent;
    public static int beerIcon = minTemperature;
    public static int juiceIcon = alertPercent;
    public static int milkIcon = warnPercent;
    public static int smoothieIcon = mediumPercent;
    public static int wineIcon = minOffset;
    public static int coconutIcon = nearFullPercent;

    public static void showAlertDialog(Context context, String message) {
        // Both typefaces are null, so the plain branch runs with the title "Alert".
        showAlertDialog(context, "Alert", message, null, null);
    }

    public static Typeface getItalicTypeface(Context context) {
        // The italic style is derived from the regular asset face instead of being loaded from a
        // separate font file.
        return Typeface.create(getRegularTypeface(context), Typeface.ITALIC);
    }
}
