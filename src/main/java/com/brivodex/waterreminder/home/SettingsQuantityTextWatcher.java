/*
 * Recomputes the static suggestedWater from the quantity field after every edit and sets
 * unitChanging, so the stored value follows the field without waiting for Done or back. The other
 * two TextWatcher callbacks do nothing.
 */
package com.brivodex.waterreminder.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivodex.waterreminder.utility.AppUtils;

/**
 * Keeps suggestedWater in step with every edit to the quantity field.
 */
final class SettingsQuantityTextWatcher implements TextWatcher {
    final SettingsFragment fragment;

    SettingsQuantityTextWatcher(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Any edit marks the settings as changed, with no inputChanged check.
        com.brivodex.waterreminder.home.SettingsFragment.unitChanging = true;
        // In oz mode the value goes through parseIntSafe and convertVolume. In ml mode the
        // untrimmed text is stored.
        if (com.brivodex.waterreminder.home.SettingsFragment.isOzUnit) {
            // Because the text is parsed before conversion, oz mode always stores a number, while
            // ml mode stores whatever text is in the field.
            com.brivodex.waterreminder.home.SettingsFragment.suggestedWater = "" + AppUtils.convertVolume(AppUtils.parseIntSafe(this.fragment.quantityEdit.getText().toString().trim()), true);
        } else {
            // Clearing the field stores an empty string here. Only the back listener turns blank
            // input into "0".
            com.brivodex.waterreminder.home.SettingsFragment.suggestedWater = "" + this.fragment.quantityEdit.getText().toString();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
