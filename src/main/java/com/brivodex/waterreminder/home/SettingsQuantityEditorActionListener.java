/*
 * On the keyboard's Done action for the quantity field, clears both fragment flags and writes the
 * field into the static suggestedWater, converting it in oz mode. This is the same value the
 * quantity text watcher already keeps in step. Any other action id changes nothing.
 */
package com.brivodex.waterreminder.home;

import android.view.KeyEvent;
import android.widget.TextView;

import com.brivodex.waterreminder.utility.AppUtils;

/**
 * Handles the Done action on the water quantity field.
 */
final class SettingsQuantityEditorActionListener implements TextView.OnEditorActionListener {
    final SettingsFragment fragment;

    SettingsQuantityEditorActionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE, the same value the message field's listener tests.
        if (actionId == 6) {
            // Unlike the back key, Done also clears inputChanged and valueEdited, ending the
            // editing state for this field.
            this.fragment.inputChanged = false;
            this.fragment.valueEdited = false;
            // In oz mode suggestedWater is stored after convertVolume, parsed with
            // AppUtils.parseIntSafe.
            if (com.brivodex.waterreminder.home.SettingsFragment.isOzUnit) {
                com.brivodex.waterreminder.home.SettingsFragment.suggestedWater = "" + AppUtils.convertVolume(AppUtils.parseIntSafe(this.fragment.quantityEdit.getText().toString().trim()), true);
            } else {
                // Otherwise the untrimmed text is stored as typed.
                com.brivodex.waterreminder.home.SettingsFragment.suggestedWater = "" + this.fragment.quantityEdit.getText().toString();
            }
        }
        // Returning false lets the default Done handling run.
        return false;
    }
}
