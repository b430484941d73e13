/*
 * Links a seek bar to bottleEdit: user moves write the value into the field and clear
 * suppressSave. Other progress changes set the bar's range from the unit and read the field back.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.utility.AppUtils;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.bottleEdit;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isVolumeMl;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suppressSave;

final class UnitToggleSeekListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final SetMyWaterFragment2 fragment;

    UnitToggleSeekListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (fragment.viewReady) {
            GlobalApplication.setVibrationEnabled(true);
        }

        if (!fromUser) {
            // The range is 8 to 67 while isVolumeMl is true and 50 to 2000 otherwise.
            seekBar.setMin(isVolumeMl ? 8 : 50);
            seekBar.setMax(isVolumeMl ? 67 : 2000);
            seekBar.setProgress(AppUtils.parseIntSafe(bottleEdit.getText().toString().trim()));
            return;
        }

        suppressSave = false;
        bottleEdit.setSelection(bottleEdit.getText().toString().length());
        // Only a value of 0 is replaced, by 5; values from 1 to 4 and from 5 upward are written as
        // they are. After each write the cursor moves to the end.
        if (value >= 5) {
            bottleEdit.setText(String.valueOf(value));
            bottleEdit.setSelection(bottleEdit.getText().toString().length());
        } else if (value == 0) {
            bottleEdit.setText("5");
            bottleEdit.setSelection(bottleEdit.getText().toString().length());
        } else {
            bottleEdit.setText(String.valueOf(value));
            bottleEdit.setSelection(bottleEdit.getText().toString().length());
        }
    }
}
