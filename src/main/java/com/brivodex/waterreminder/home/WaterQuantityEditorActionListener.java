/*
 * Checks an amount field when the keyboard's Done action fires, with the same checks as
 * WaterQuantityBackPressedListener. isPaused is cleared. An empty field is refilled with the
 * minimum for the unit chosen by inOunces (halfPercent for ml, glassCount for oz). A value below
 * the minimum for the unit chosen by settings.isAllOz is raised to it and stored as the bottle and
 * last amounts. Each correction shows an alert.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

final class WaterQuantityEditorActionListener implements TextView.OnEditorActionListener {
    final BackAwareEditText text;
    final HomeFragment fragment;

    WaterQuantityEditorActionListener(HomeFragment homeFragment, BackAwareEditText backAwareEditText) {
        this.fragment = homeFragment;
        this.text = backAwareEditText;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // Any other action id is ignored, and isPaused keeps its value.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.fragment.isPaused = false;
            // Only a truly empty field takes this branch. Text made only of spaces parses as 0 in
            // the branches below and is raised to the minimum.
            if (this.text.getText().toString().equals("")) {
                if (!this.fragment.inOunces) {
                    this.text.setText("" + AppUtils.halfPercent);
                    AppUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Water Quantity", "water quantity should be more than or eqaul 50 ml", HomeFragment.accentFont, HomeFragment.headerFont);
                } else {
                    this.text.setText("" + AppUtils.glassCount);
                    AppUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Water Quantity", "water quantity should be more than or eqaul 8 oz", HomeFragment.accentFont, HomeFragment.headerFont);
                }
            } else if (!settings.isAllOz()) {
                if (AppUtils.parseIntSafe(this.text.getText().toString().trim()) < AppUtils.halfPercent) {
                    this.text.setText("" + AppUtils.halfPercent);
                    // The ml minimum is stored as it is, with no conversion.
                    settings.setFinalBottleWaterMl("" + AppUtils.halfPercent);
                    settings.setLastWaterMl("" + AppUtils.halfPercent);
                    AppUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Water Quantity", "water quantity should be more than or eqaul 50 ml", HomeFragment.accentFont, HomeFragment.headerFont);
                }
            } else if (AppUtils.parseIntSafe(this.text.getText().toString().trim()) < AppUtils.glassCount) {
                this.text.setText("" + AppUtils.glassCount);
                // In oz mode the stored amount is convertVolume(glassCount, true), not the ounce
                // figure shown in the field.
                settings.setFinalBottleWaterMl("" + AppUtils.convertVolume(AppUtils.glassCount, true));
                settings.setLastWaterMl("" + AppUtils.convertVolume(AppUtils.glassCount, true));
                AppUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Water Quantity", "water quantity should be more than or eqaul 8 oz", HomeFragment.accentFont, HomeFragment.headerFont);
            }
        }
        // Returning false leaves the action unconsumed, so the default handling of Done still
        // runs.
        return false;
    }
}
