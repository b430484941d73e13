/*
 * After each edit of suggestEdit, stores the amount in fragment.suggestedWater and moves the water
 * seek bar to the typed number, with the bar's maximum set by the volume unit. Nothing happens
 * until the fragment's view is ready.
 */
package com.brivodex.waterreminder.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.utility.AppUtils;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isVolumeMl;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suggestEdit;

final class SuggestTextWatcher implements TextWatcher {
    private final SetMyWaterFragment2 fragment;

    SuggestTextWatcher(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!fragment.viewReady) {
            return;
        }

        GlobalApplication.setVibrationEnabled(true);
        // An empty field is set to 0 and the rest of this call is skipped.
        if (suggestEdit.getText().toString().equals("")) {
            suggestEdit.setText("0");
            return;
        }

        // With isVolumeMl the typed number goes through AppUtils.convertVolume before being stored
        // and the maximum is 339; otherwise it is stored as typed with a maximum of 10026.
        if (isVolumeMl) {
            fragment.suggestedWater = AppUtils.convertVolume(AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()), true);
            fragment.waterSeekBar.setMax(339);
        } else {
            fragment.suggestedWater = AppUtils.parseIntSafe(suggestEdit.getText().toString());
            fragment.waterSeekBar.setMax(10026);
        }

        // Numbers above 10026 still update suggestedWater but leave the bar where it was; 12000,
        // for example, is stored but not shown.
        if (AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()) > 10026) {
            return;
        }
        AppLog.logError("edt_suggest", "after edt_suggest => " + suggestEdit.getText());
        AppLog.logError("setProgress", " after setProgress" +
               AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()));
        fragment.waterSeekBar.setProgress(AppUtils.parseIntSafe(suggestEdit.getText().toString().trim()));
    }
}
