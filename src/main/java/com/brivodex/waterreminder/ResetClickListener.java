/*
 * Click handler that hides the keyboard, saves the current Android version from preferences as the
 * skipped version, and then closes the dialog.
 */
package com.brivodex.waterreminder;

import android.app.Dialog;
import android.view.View;

import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;

final class ResetClickListener implements View.OnClickListener {

    final HomeActivity homeActivity;
    final Dialog dialog;

    ResetClickListener(HomeActivity activity, Dialog dialog) {
        this.homeActivity =activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.hideKeyboard(homeActivity);
        AppPreferences appPreferences = HomeActivity.prefs;
        int androidCurrentVersion = appPreferences.getAndroidCurrentVersion();
        // The value read from getAndroidCurrentVersion is written back unchanged as the skip
        // version.
        appPreferences.setAndroidSkipVersion(androidCurrentVersion);
        dialog.dismiss();
    }
}
