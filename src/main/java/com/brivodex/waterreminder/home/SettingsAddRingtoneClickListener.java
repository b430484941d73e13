/*
 * Checks storage read permission when this option is tapped. From API 23 with the permission
 * missing, it asks TedPermission for both storage permissions and lets the fragment's
 * permissionListener receive the answer. Otherwise it calls that listener's onPermissionGranted
 * itself, so both paths end in the same callback.
 */
package com.brivodex.waterreminder.home;

import android.os.Build;
import android.view.View;

import com.gun0912.tedpermission.TedPermission;

/**
 * Click handler that opens ringtones stored on the device.
 */
final class SettingsAddRingtoneClickListener implements View.OnClickListener {
    /**
     * Source of the activity, the context and permissionListener. The static ringtoneDialog is
     * reached through the class instead.
     */
    final SettingsFragment fragment;

    SettingsAddRingtoneClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // checkSelfPermission returns 0 for a granted permission. Runtime checks exist only from
        // API 23, so older devices go straight to the list.
        if (Build.VERSION.SDK_INT >= 23 && this.fragment.getActivity()
                .checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            SettingsFragment settingsFragment = this.fragment;
            TedPermission.Builder permissionRequest = TedPermission.with(settingsFragment.getContext());
            permissionRequest.setPermissionListener(this.fragment.permissionListener);
            permissionRequest.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]");
            // Both storage permissions are requested together in one TedPermission call.
            String[] strArr = new String[2];
            strArr[0] = "android.permission.WRITE_EXTERNAL_STORAGE";
            strArr[1] = "android.permission.READ_EXTERNAL_STORAGE";
            permissionRequest.setPermissions(strArr);
            // check() only starts the request and the listener is called later, so the dismiss
            // below runs before the user answers.
            permissionRequest.check();
        } else {
            this.fragment.permissionListener.onPermissionGranted();
        }
        // The ringtone dialog closes on both paths, whether or not the permission prompt is still
        // showing.
        com.brivodex.waterreminder.home.SettingsFragment.ringtoneDialog.dismiss();
    }
}
