/*
 * When the field reports a back press, this listener clears the fragment's isPaused flag and
 * enforces a minimum amount: AppUtils.halfPercent in ml mode and AppUtils.glassCount in oz mode.
 * The empty case picks the unit from inOunces, while the other cases use settings.isAllOz.
 * UnitToggleClickListener sets both together. Each correction shows an alert.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

final class WaterQuantityBackPressedListener implements BackAwareEditText.BackPressedListener {
    final BackAwareEditText text;
    final HomeFragment fragment;

    WaterQuantityBackPressedListener(HomeFragment homeFragment, BackAwareEditText backAwareEditText) {
        this.fragment = homeFragment;
        this.text = backAwareEditText;
    }

    @Override
    public final void onBackPressed() {
        this.fragment.isPaused = false;
        // An empty field only gets new text, and nothing is written to settings. Text made only of
        // spaces is not equal to "", so it falls to the checks below, where it parses as 0 and is
        // raised to the minimum.
        if (this.text.getText().toString().equals("")) {
            if (!this.fragment.inOunces) {
                this.text.setText("" + AppUtils.halfPercent);
                AppUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Water Quantity", "water quantity should be more than or eqaul 50 ml", HomeFragment.accentFont, HomeFragment.headerFont);
                return;
            }
            this.text.setText("" + AppUtils.glassCount);
            AppUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Water Quantity", "water quantity should be more than or eqaul 8 oz", HomeFragment.accentFont, HomeFragment.headerFont);
        } else if (!settings.isAllOz()) {
            if (AppUtils.parseIntSafe(this.text.getText().toString().trim()) < AppUtils.halfPercent) {
                this.text.setText("" + AppUtils.halfPercent);
                // In ml mode the minimum is stored unconverted, whereas the oz branch below stores
                // convertVolume(glassCount, true).
                settings.setFinalBottleWaterMl("" + AppUtils.halfPercent);
                settings.setLastWaterMl("" + AppUtils.halfPercent);
                AppUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Water Quantity", "water quantity should be more than or eqaul 50 ml", HomeFragment.accentFont, HomeFragment.headerFont);
            }
        } else if (AppUtils.parseIntSafe(this.text.getText().toString().trim()) < AppUtils.glassCount) {
            this.text.setText("" + AppUtils.glassCount);
            settings.setFinalBottleWaterMl("" + AppUtils.convertVolume(AppUtils.glassCount, true));
            settings.setLastWaterMl("" + AppUtils.convertVolume(AppUtils.glassCount, true));
            AppUtils.showAlertDialog(this.fragment.getActivity(), "Invalid Water Quantity", "water quantity should be more than or eqaul 8 oz", HomeFragment.accentFont, HomeFragment.headerFont);
        }
    }
}
