/*
 * Handles the back key on the quantity field. Blank input is turned into "0", then the field is
 * stored in the static suggestedWater, converted with AppUtils.convertVolume when isOzUnit is set.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

/**
 * Back key on the quantity field.
 */
final class SettingsQuantityBackListener implements BackAwareEditText.BackPressedListener {
    final SettingsFragment fragment;

    SettingsQuantityBackListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Unlike the Done action, the back key leaves inputChanged and valueEdited as they were.
     */
    @Override
    public final void onBackPressed() {
        // Empty or blank input becomes "0" in the field. The "0" stored here is replaced just
        // below.
        if (this.fragment.quantityEdit.getText().toString().trim().isEmpty()) {
            this.fragment.quantityEdit.setText("0");
            com.brivodex.waterreminder.home.SettingsFragment.suggestedWater = "0";
        }
        // suggestedWater is recomputed from the field, so oz mode also stores the converted value
        // of a defaulted "0".
        if (com.brivodex.waterreminder.home.SettingsFragment.isOzUnit) {
            // The trimmed text goes through AppUtils.parseIntSafe, so the "0" from the blank case
            // becomes convertVolume(0, true).
            com.brivodex.waterreminder.home.SettingsFragment.suggestedWater = "" + AppUtils.convertVolume(AppUtils.parseIntSafe(this.fragment.quantityEdit.getText().toString().trim()), true);
            return;
        }
        // In ml mode the untrimmed field text is stored, so " 500" keeps its leading space.
        com.brivodex.waterreminder.home.SettingsFragment.suggestedWater = "" + this.fragment.quantityEdit.getText().toString();
    }
}
