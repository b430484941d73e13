/*
 * Responds to the notification switch by flagging a settings change, saving the new checked state
 * in the fragment's notificationDirty and starting the fragment's ProgressDialogTask with no
 * arguments. When the tour setting is on, it then clears unitChanging again and queues
 * SettingsAlertSwitchTourRunnable for the next tour step.
 */
package com.brivodex.waterreminder.home;

import android.os.Handler;
import android.widget.CompoundButton;

/**
 * Notification switch listener.
 */
final class SettingsAlertSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsFragment fragment;

    SettingsAlertSwitchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        com.brivodex.waterreminder.home.SettingsFragment.unitChanging = true;
        // notificationDirty records the new switch state before the task starts.
        this.fragment.notificationDirty = isChecked;
        this.fragment.new ProgressDialogTask().execute(new Void[0]);
        // On the first toggle during the tour, unitChanging is reset and the tour is turned off,
        // so this branch runs once.
        if (com.brivodex.waterreminder.home.SettingsFragment.mPrefs.isTakeTourSetting()) {
            // unitChanging was set true above, so a toggle during the tour ends with it false.
            com.brivodex.waterreminder.home.SettingsFragment.unitChanging = false;
            com.brivodex.waterreminder.home.SettingsFragment.mPrefs.resetTakeTourSetting();
            // The next tour step is posted after 300 ms on the calling thread's Looper.
            new Handler().postDelayed(new SettingsAlertSwitchTourRunnable(this), 300);
        }
    }
}
