/*
 * Keeps a seek bar and suggestEdit in step: user moves write the value into the field, while other
 * progress changes reset the bar from the field.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isVolumeOz;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suggestEdit;

final class SuggestSeekListener implements DiscreteSeekBar.OnProgressChangeListener {
    private final SetMyWaterFragment2 fragment;

    SuggestSeekListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        if (fragment.viewReady) {
            GlobalApplication.setVibrationEnabled(true);
        }

        if (!fromUser) {
            // The maximum is 10026 while isVolumeOz is true and 339 otherwise, and progress is
            // then read from the field's text, so the typed value wins.
            seekBar.setMax(isVolumeOz ? 10026 : 339);
            seekBar.setProgress(AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()));
            return;
        }

        suggestEdit.setText(String.valueOf(value));
        suggestEdit.setSelection(suggestEdit.getText().toString().length());
    }
}
