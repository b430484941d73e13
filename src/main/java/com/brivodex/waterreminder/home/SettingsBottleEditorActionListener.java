/*
 * Normalises the bottle size field when the keyboard's Done action fires, then moves the tour on.
 * An empty field gets a default value, written to the text and to the static bottleSize,
 * weightUnit and waterUnit. A value under the minimum is raised to it, and a value at or above the
 * minimum is left alone. The body matches SettingsBottleBackListener, so the defaults, clamps and
 * tour step must be changed in both places to keep back and Done consistent.
 */
package com.brivodex.waterreminder.home;

import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;

import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;

/**
 * Handles the keyboard action on the bottle field.
 */
final class SettingsBottleEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * The fragment whose bottleEdit text, ozDisplayed and edit flags drive the checks below.
     */
    final SettingsFragment fragment;

    SettingsBottleEditorActionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE. Other actions do nothing here.
        if (actionId == 6) {
            // inputChanged is cleared first, so the waterUnit updates below always run.
            this.fragment.inputChanged = false;
            // This undoes the valueEdited that SettingsBottleClickListener set when the field was
            // tapped.
            this.fragment.valueEdited = false;
            // An empty field is refilled with a default. It uses halfPercent when ozDisplayed is
            // false and glassCount when it is true.
            if (this.fragment.bottleEdit.getText().toString().equals("")) {
                if (!this.fragment.ozDisplayed) {
                    // Worked path: empty text with ozDisplayed false sets the text, bottleSize,
                    // weightUnit and waterUnit all to the string form of halfPercent. waterUnit is
                    // included because inputChanged is false.
                    this.fragment.bottleEdit.setText("" + AppUtils.halfPercent);
                    // Only the empty-field paths write bottleSize. The clamp branches further down
                    // leave it unchanged.
                    com.brivodex.waterreminder.home.SettingsFragment.bottleSize = "" + AppUtils.halfPercent;
                    com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.halfPercent;
                    if (!this.fragment.inputChanged) {
                        com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.halfPercent;
                    }
                } else {
                    // The field shows glassCount as typed, but the stored strings hold the value
                    // after convertVolume.
                    this.fragment.bottleEdit.setText("" + AppUtils.glassCount);
                    com.brivodex.waterreminder.home.SettingsFragment.bottleSize = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
                    com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
                    if (!this.fragment.inputChanged) {
                        com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
                    }
                }
            } else if (!com.brivodex.waterreminder.home.SettingsFragment.isOzUnit) {
                // Values below the minimum are raised to it, for example 10 becomes halfPercent.
                // Non-numeric text makes Integer.parseInt throw.
                if (Integer.parseInt(this.fragment.bottleEdit.getText().toString().trim()) < AppUtils.halfPercent) {
                    // The comparison is strict, so exactly halfPercent stays as typed, and no
                    // static string is touched for values at or above it.
                    this.fragment.bottleEdit.setText("" + AppUtils.halfPercent);
                    com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.halfPercent;
                    if (!this.fragment.inputChanged) {
                        com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.halfPercent;
                    }
                }
            } else if (Integer.parseInt(this.fragment.bottleEdit.getText().toString().trim()) < AppUtils.glassCount) {
                // This branch covers isOzUnit true, a different flag from the ozDisplayed test
                // used for the empty case. Here the text gets glassCount and the stored strings
                // get its convertVolume result.
                this.fragment.bottleEdit.setText("" + AppUtils.glassCount);
                com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
                if (!this.fragment.inputChanged) {
                    com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
                }
            }
            // While the tour is running, it moves on to the unit layout with a centred tooltip.
            // Gravity 17 is Gravity.CENTER.
            if (com.brivodex.waterreminder.home.SettingsFragment.mPrefs.isTakeTourSetting()) {
                // The tour flag is only read here, never cleared, so each Done press during the
                // tour replays the unit step on ozLayout.
                com.brivodex.waterreminder.home.SettingsFragment.tourGuide.cleanUp();
                com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setPointer(new Pointer());
                com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setToolTip(new ToolTip().setTitle("Hey!").setDescription("To Edit Bottle Water Unit").setGravity(Gravity.CENTER).setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.color_blue)).setTextColor(this.fragment.getActivity().getResources().getColor(R.color.color_White))).playOn(this.fragment.ozLayout);
            }
        }
        // Returning false lets the default Done handling run, so the keyboard still closes.
        return false;
    }
}
