// Stand-in for kobakei's Android-RateThisApp (com.kobakei.ratethisapp): counts launches and shows
// a dialog that asks the user to rate the app in the store.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches in shared preferences and shows a three-button rating dialog whose buttons only
 * notify the callback, "Rate now" also opening the store; unlike the library, no button records an
 * opt-out or resets the counters, and nothing here reads the counters to decide when to show the
 * dialog.
 */
public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static Config sConfig = new Config();
    private static Callback sCallback;

    public interface Callback {
        void onYesClicked();

        default void onNoClicked() {
        }

        default void onCancelClicked() {
        }
    }

    public static class Config {
        private String mUrl;

        /** Store page opened by "Rate now"; the app's Play page when not set. */
        public void setUrl(String url) {
            mUrl = url;
        }
    }

    public static void init(Config config) {
        sConfig = config;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    /** Notes the install time on the first launch and counts every launch. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong("install_date", 0) == 0) {
            editor.putLong("install_date", System.currentTimeMillis());
        }
        editor.putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    /** Shows the rating dialog; "Rate now" opens the store page. */
    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy using this app, would you mind taking a moment to rate it? Thanks for your support!")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    if (sCallback != null) {
                        sCallback.onYesClicked();
                    }
                    String url = sConfig.mUrl != null ? sConfig.mUrl
                            : "market://details?id=" + context.getPackageName();
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .setNeutralButton("Later", (dialog, which) -> {
                    if (sCallback != null) {
                        sCallback.onCancelClicked();
                    }
                })
                .setNegativeButton("No, thanks", (dialog, which) -> {
                    if (sCallback != null) {
                        sCallback.onNoClicked();
                    }
                })
                .show();
    }
}
