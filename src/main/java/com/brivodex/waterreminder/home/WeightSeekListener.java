/*
 * Links a seek bar to weightEdit and records the weight in the shared convertedWeight. User moves
 * write the value into the field, while other progress changes set the bar's maximum from the unit
 * and read the field back.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.utility.AppUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.convertedWeight;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isWeightLbs;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.weightEdit;

final class WeightSeekListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final SetMyWaterFragment2 fragment;

    WeightSeekListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (fragment.viewReady) {
            GlobalApplication.setVibrationEnabled(true);
        }

        if (!fromUser) {
            // The maximum is 200 while isWeightLbs is true and 441 otherwise, and convertedWeight
            // takes the parsed field value.
            seekBar.setMax(isWeightLbs ? 200 : 441);
            seekBar.setProgress(AppUtils.parseIntSafe(weightEdit.getText().toString().trim()));
            convertedWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
            return;
        }

        GlobalApplication.setVibrationEnabled(true);
        weightEdit.setSelection(weightEdit.getText().toString().length());
        // Only a value of 0 changes the text, to 5, while convertedWeight still gets the raw
        // value, so that case leaves 5 in the field and 0 in convertedWeight.
        if (value >= 5) {
            weightEdit.setText(String.valueOf(value));
            weightEdit.setSelection(weightEdit.getText().toString().length());
            convertedWeight = value;
        } else if (value == 0) {
            weightEdit.setText("5");
            weightEdit.setSelection(weightEdit.getText().toString().length());
            convertedWeight = value;
        } else {
            weightEdit.setText(String.valueOf(value));
            weightEdit.setSelection(weightEdit.getText().toString().length());
            convertedWeight = value;
        }
    }
}
