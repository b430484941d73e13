/*
 * Runs one step of the settings tour. It clears the overlay on the shared static tourGuide and
 * replays it with a pointer and a tooltip anchored on the fragment's editLayout. It reaches the
 * fragment through the back listener that posted it, so it runs 100 ms after the back key.
 */
package com.brivodex.waterreminder.home;

import android.view.Gravity;

import com.brivodex.waterreminder.R;

import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;

/**
 * Delayed tour step that points at the ringtone field, reached from the back key.
 */
final class SettingsMessageBackTourRunnable implements Runnable {
    final SettingsMessageBackListener listener;

    SettingsMessageBackTourRunnable(SettingsMessageBackListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // getActivity() is used below without a null check, so the fragment must still be attached
        // when this delayed run fires.
        com.brivodex.waterreminder.home.SettingsFragment.tourGuide.cleanUp();
        // A pointer and a tooltip above the target. Gravity 48 is Gravity.TOP.
        com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setPointer(new Pointer());
        // cleanUp removes the previous step's overlay first.
        com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setToolTip(new ToolTip().setTitle("Hey!").setDescription("To Edit Notification Sound").setGravity(Gravity.TOP).setBackgroundColor(this.listener.fragment.getActivity().getResources().getColor(R.color.color_blue)).setTextColor(this.listener.fragment.getActivity().getResources().getColor(R.color.color_White))).playOn(this.listener.fragment.editLayout);
    }
}
