/*
 * Shows the tour step that follows a notification switch toggle and runs from the delayed Handler
 * post in SettingsAlertSwitchListener. It reuses the static tourGuide and reaches the fragment's
 * activity and notificationEdit view through the listener it was built with.
 */
package com.brivodex.waterreminder.home;

import android.view.Gravity;

import com.brivodex.waterreminder.R;

import tourguide.tourguide.ToolTip;

/**
 * Delayed tour step that points at the notification message field.
 */
final class SettingsAlertSwitchTourRunnable implements Runnable {
    final SettingsAlertSwitchListener listener;

    SettingsAlertSwitchTourRunnable(SettingsAlertSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The fragment is read when the runnable runs, after the delay, not when it was posted, so
        // getActivity must still return the activity at that point.
        com.brivodex.waterreminder.home.SettingsFragment.tourGuide.cleanUp();
        // This step has no pointer, only a centred tooltip. Gravity 17 is Gravity.CENTER.
        com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setPointer(null);
        // cleanUp runs first so the previous step's overlay is removed before the new one plays.
        com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setToolTip(new ToolTip().setTitle("Hey!").setDescription("To Edit Notification Msg").setGravity(Gravity.CENTER).setBackgroundColor(this.listener.fragment.getActivity().getResources().getColor(R.color.color_blue)).setTextColor(this.listener.fragment.getActivity().getResources().getColor(R.color.color_White))).playOn(this.listener.fragment.notificationEdit);
    }
}
