package com.brivodex.waterreminder.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.utility.AppUtils;

/**
 * Mirrors the bottle-size text field into the seekbar: keeps the entered amount, sets the
 * seekbar range for the current volume unit and updates its progress for values below 2000.
 * An empty field is reset to "0". Extracted from an anonymous TextWatcher.
 */
final class QuantityTextWatcher implements TextWatcher {

    final SetMyWaterFragment2 fragment;

    QuantityTextWatcher(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Text changes made before viewReady leave the vibration setting alone.
        if (fragment.viewReady) {
            GlobalApplication.setVibrationEnabled(true);
        }
        if (!SetMyWaterFragment2.bottleEdit.getText().toString().equals("")) {
            SetMyWaterFragment2.savedBottleAmount = SetMyWaterFragment2.bottleEdit.getText().toString().trim();
            if (SetMyWaterFragment2.isVolumeMl) {
                // The range is reapplied on every edit, so a unit switch takes effect with the
                // next change to the text.
                fragment.bottleSeekBar.setMin(8);
                fragment.bottleSeekBar.setMax(67);
            } else {
                fragment.bottleSeekBar.setMin(50);
                fragment.bottleSeekBar.setMax(2000);
            }
            // Values of 2000 or more leave the progress where it was.
            if (AppUtils.parseIntSafe(SetMyWaterFragment2.bottleEdit.getText().toString().trim()) < 2000) {
                fragment.bottleSeekBar.setProgress(AppUtils.parseIntSafe(SetMyWaterFragment2.bottleEdit.getText().toString().trim()));
            }
        } else {
            // Writing "0" fires this watcher again. The text is then non-empty, so it stops after
            // one extra pass, and that pass stores "0" as savedBottleAmount.
            SetMyWaterFragment2.bottleEdit.setText("0");
        }
    }
}
