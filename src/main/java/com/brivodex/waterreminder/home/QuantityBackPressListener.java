/*
 * Runs when back is pressed in the bottle-quantity field and puts back a minimum quantity if the
 * entry is empty or too small. It reads and writes static state on SetMyWaterFragment2 (the field,
 * the unit flag, the saved goal and setting strings, the typefaces) and uses the held fragment
 * only to get an Activity for the alert dialog. The minimum is AppUtils.glassCount when isVolumeMl
 * is set and AppUtils.halfPercent when it is clear.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

/**
 * Restores a valid water quantity when back is pressed while the field is empty or below the
 * minimum for the current volume unit. Extracted from an anonymous BackPressedListener.
 */
final class QuantityBackPressListener implements BackAwareEditText.BackPressedListener {

    /**
     * Used only to supply getActivity() as the host of the alert dialog.
     */
    final SetMyWaterFragment2 fragment;

    QuantityBackPressListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackPressed() {
        // Cleared before validation so that a corrected minimum is also written to savedSetting
        // further down.
        SetMyWaterFragment2.suppressSave = false;
        // An empty field only gets its text reset and a dialog; savedWaterGoal and savedSetting
        // keep their earlier values in this case.
        if (SetMyWaterFragment2.bottleEdit.getText().toString().equals("")) {
            if (SetMyWaterFragment2.isVolumeMl) {
                SetMyWaterFragment2.bottleEdit.setText(AppUtils.glassCount + "");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Water Quantity",
                        "water quantity should be more than or eqaul 8 oz",
                        SetMyWaterFragment2.typefaceTitle, SetMyWaterFragment2.typefaceBody);
            } else {
                SetMyWaterFragment2.bottleEdit.setText(AppUtils.halfPercent + "");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Water Quantity",
                        "water quantity should be more than or eqaul 50 ml",
                        SetMyWaterFragment2.typefaceTitle, SetMyWaterFragment2.typefaceBody);
            }
        } else if (SetMyWaterFragment2.isVolumeMl) {
            // Entries equal to or above the minimum fall through with no change and no dialog.
            // Example: an entry one below glassCount is replaced by glassCount itself.
            if (AppUtils.parseIntSafe(SetMyWaterFragment2.bottleEdit.getText().toString().trim()) < AppUtils.glassCount) {
                SetMyWaterFragment2.bottleEdit.setText(AppUtils.glassCount + "");
                // The field shows the raw glassCount, but the saved strings store it after
                // convertVolume(glassCount, true).
                SetMyWaterFragment2.savedWaterGoal = AppUtils.convertVolume(AppUtils.glassCount, true) + "";
                if (!SetMyWaterFragment2.suppressSave) {
                    SetMyWaterFragment2.savedSetting = AppUtils.convertVolume(AppUtils.glassCount, true) + "";
                }
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Water Quantity",
                        "water quantity should be more than or eqaul 8 oz",
                        SetMyWaterFragment2.typefaceTitle, SetMyWaterFragment2.typefaceBody);
            }
        } else {
            if (AppUtils.parseIntSafe(SetMyWaterFragment2.bottleEdit.getText().toString().trim()) < AppUtils.halfPercent) {
                SetMyWaterFragment2.bottleEdit.setText(AppUtils.halfPercent + "");
                // In this branch the saved strings hold halfPercent unconverted, matching what the
                // field shows.
                SetMyWaterFragment2.savedWaterGoal = AppUtils.halfPercent + "";
                if (!SetMyWaterFragment2.suppressSave) {
                    SetMyWaterFragment2.savedSetting = AppUtils.halfPercent + "";
                }
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Water Quantity",
                        "water quantity should be more than or eqaul 50 ml",
                        SetMyWaterFragment2.typefaceTitle, SetMyWaterFragment2.typefaceBody);
            }
        }
    }
}
