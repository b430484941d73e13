/*
 * Handles the server reply to a password change started from ProfileFragment's onClick. The
 * reply's JSON carries a status and a message. A true status shows a toast and stores the new
 * password in preferences, so the saved copy matches the server. A false status shows the server's
 * own message instead. The progress dialog is dismissed on every path, including a JSON parse
 * failure and onError, which shows nothing to the user.
 */
package com.brivodex.waterreminder.home;

import cz.msebera.android.httpclient.Header;

import android.app.Dialog;
import android.widget.Toast;

import com.h.cloudsync.callback.ResponseCallback;
import com.brivodex.waterreminder.utility.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PasswordChangeCallback implements ResponseCallback {
    final ProfileFragment profileFragment;
    final String newPassword;
    final Dialog dialog;

    PasswordChangeCallback(ProfileFragment profileFragment, String newPassword, Dialog dialog) {
        this.profileFragment = profileFragment;
        this.newPassword = newPassword;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Header[] headers, String responseString) {
        try {

            JSONObject jsonObj = new JSONObject(responseString);
            boolean status = jsonObj.getBoolean("status");
            String message = jsonObj.getString("message");

            if (status) {
                Toast.makeText(ProfileFragment.context, "Successfully Changed.", Toast.LENGTH_SHORT).show();
                ProfileFragment.userPrefs.setPassword(newPassword);
            } else {
                Toast.makeText(ProfileFragment.context, message, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        AppUtils.dismissDialog(dialog);
    }

    @Override
    public void onError(Throwable throwable) {
        AppUtils.dismissDialog(dialog);
    }
}
