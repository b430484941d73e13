/*
 * Copies the bottle size field into static strings on SettingsFragment after each edit, converting
 * them with AppUtils.convertVolume when isOzUnit is set. The watcher reads the fragment's
 * inputChanged flag, which the bottle touch listener clears, to decide whether unitChanging and
 * waterUnit follow the edit. Only afterTextChanged does any work; the other two callbacks only
 * log.
 */
package com.brivodex.waterreminder.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.utility.AppUtils;

/**
 * Watches the bottle size field and keeps the shared unit strings in step with it.
 */
final class SettingsBottleTextWatcher implements TextWatcher {
    /**
     * The fragment whose bottleEdit, inputChanged and static values this watcher reads and writes;
     * the watcher holds no state of its own.
     */
    final SettingsFragment fragment;

    SettingsBottleTextWatcher(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        AppLog.logError("after", "after text changed");
        // If the edit did not come from a flagged input change, the settings are marked as
        // changed.
        if (!this.fragment.inputChanged) {
            com.brivodex.waterreminder.home.SettingsFragment.unitChanging = true;
        }
        // Blank or whitespace-only text leaves all the stored values as they were.
        if (!this.fragment.bottleEdit.getText().toString().trim().equals("")) {
            // bottleSize gets the trimmed text first, and in oz mode the converted value below
            // overwrites it.
            com.brivodex.waterreminder.home.SettingsFragment.bottleSize = this.fragment.bottleEdit.getText().toString().trim();
            // In oz mode the stored values pass through AppUtils.convertVolume(value, true). The
            // field must hold only digits, or Integer.parseInt throws NumberFormatException.
            if (com.brivodex.waterreminder.home.SettingsFragment.isOzUnit) {
                // weightUnit and bottleSize get the same converted number, so after this block the
                // two hold identical strings.
                com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + AppUtils.convertVolume(Integer.parseInt(this.fragment.bottleEdit.getText().toString().trim()), true);
                com.brivodex.waterreminder.home.SettingsFragment.bottleSize = "" + AppUtils.convertVolume(Integer.parseInt(this.fragment.bottleEdit.getText().toString().trim()), true);
                // waterUnit follows the field only under the same condition that set unitChanging
                // above. Both paths return, so the ml code below never runs in oz mode.
                if (!this.fragment.inputChanged) {
                    com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + AppUtils.convertVolume(Integer.parseInt(this.fragment.bottleEdit.getText().toString().trim()), true);
                    return;
                }
                return;
            }
            // Outside oz mode the raw, untrimmed text is stored. Only bottleSize was trimmed,
            // above.
            com.brivodex.waterreminder.home.SettingsFragment.weightUnit = "" + this.fragment.bottleEdit.getText().toString();
            // As in oz mode, waterUnit follows the field only while inputChanged is clear, but
            // weightUnit is always written.
            if (!this.fragment.inputChanged) {
                com.brivodex.waterreminder.home.SettingsFragment.waterUnit = "" + this.fragment.bottleEdit.getText().toString();
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        AppLog.logError("beforeTextChanged", "beforeTextChanged changed");
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLog.logError("ontextchanged", "ontextchanged");
    }
}
