/*
 * Normalises the bottle size field when the user presses back with the keyboard open, then
 * advances the tour. An empty field is refilled with a default, and the shared static strings
 * bottleSize, weightUnit and waterUnit are updated. A non-empty value below the minimum is raised
 * to it. The body mirrors SettingsBottleEditorActionListener's Done handling, so any change to the
 * defaults or clamps must be made in both.
 */
package com.brivodex.waterreminder.home;

import android.view.Gravity;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;

/**
 * Back key on the bottle field while the keyboard is open. It applies the same defaults and
 * minimum clamps as the Done action.
 */
final class SettingsBottleBackListener implements BackAwareEditText.BackPressedListener {
    /**
     * The owning fragment. Its bottleEdit, ozLayout, ozDisplayed and edit flags are read and
     * written here.
     */
    final SettingsFragment fragment;

    SettingsBottleBackListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackPressed() {
        // Clearing inputChanged here means the waterUnit updates below always run.
        this.fragment.valueEdited = false;
        this.fragment.inputChanged = false;
        // An empty field gets halfPercent when ozDisplayed is false and glassCount when it is
        // true.
        if (this.fragment.bottleEdit.getText().toString().equals("")) {
            if (!this.fragment.ozDisplayed) {
                this.fragment.bottleEdit.setText("" + AppUtils.halfPercent);
                // bottleSize is written only for an empty field. The clamp branches below change
                // weightUnit and waterUnit but leave bottleSize as it was.
                com.brivodex.waterreminder.home.SettingsFragment.bottleSize = "" + AppUtils.halfPercent;
                com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.halfPercent;
                if (!this.fragment.inputChanged) {
                    com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.halfPercent;
                }
            } else {
                this.fragment.bottleEdit.setText("" + AppUtils.glassCount);
                com.brivodex.waterreminder.home.SettingsFragment.bottleSize = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
                // The shown value is glassCount, while bottleSize, weightUnit and waterUnit store
                // its convertVolume result.
                com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
                if (!this.fragment.inputChanged) {
                    com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
                }
            }
        } else if (!com.brivodex.waterreminder.home.SettingsFragment.isOzUnit) {
            // Smaller values are raised to the minimum. Text that is not an integer makes
            // Integer.parseInt throw.
            if (Integer.parseInt(this.fragment.bottleEdit.getText().toString().trim()) < AppUtils.halfPercent) {
                // The test is strict less-than, so a value equal to halfPercent is kept. Any value
                // at or above it leaves the text, weightUnit and waterUnit untouched.
                this.fragment.bottleEdit.setText("" + AppUtils.halfPercent);
                com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.halfPercent;
                if (!this.fragment.inputChanged) {
                    com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.halfPercent;
                }
            }
        } else if (Integer.parseInt(this.fragment.bottleEdit.getText().toString().trim()) < AppUtils.glassCount) {
            this.fragment.bottleEdit.setText("" + AppUtils.glassCount);
            // As in the empty path, the text gets glassCount while weightUnit and waterUnit get
            // convertVolume(glassCount, true).
            com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
            if (!this.fragment.inputChanged) {
                com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.convertVolume(AppUtils.glassCount, true);
            }
        }
        // With the tour active, the next step highlights ozLayout with a centred tooltip and a
        // pointer.
        if (com.brivodex.waterreminder.home.SettingsFragment.mPrefs.isTakeTourSetting()) {
            // Nothing here resets the tour setting, so this step plays again on every back press
            // while the tour stays on.
            com.brivodex.waterreminder.home.SettingsFragment.tourGuide.cleanUp();
            com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setPointer(new Pointer());
            com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setToolTip(new ToolTip().setTitle("Hey!").setDescription("To Edit Bottle Water Unit").setGravity(Gravity.CENTER).setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.color_blue)).setTextColor(this.fragment.getActivity().getResources().getColor(R.color.color_White))).playOn(this.fragment.ozLayout);
        }
    }
}
