/*
 * After each edit of weightEdit, recomputes the suggested water from the weight, the weather flag
 * and the normal, pregnant or nursing flags. It then writes the result to suggestEdit and moves
 * the weight seek bar to the typed weight. It does nothing until the fragment's view is ready, and
 * on each run it overwrites fragment.waterPerKg, calculatedWeight and suggestedWater.
 */
package com.brivodex.waterreminder.home;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.utility.AppUtils;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isHotWeather;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNormalGender;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNursing;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isPregnant;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isVolumeMl;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isWeightLbs;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suggestEdit;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.weightEdit;

final class WeightTextWatcher implements TextWatcher {
    private final SetMyWaterFragment2 fragment;

    WeightTextWatcher(SetMyWaterFragment2 fragment) {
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
        // waterPerKg is set before the empty check, so it is updated even when the field is only
        // refilled.
        fragment.waterPerKg = isHotWeather ? 40 : 38;
        // An empty field is refilled with the txt_default_weight string, and the rest of this call
        // is skipped.
        if (weightEdit.getText().toString().equals("")) {
            weightEdit.setText(fragment.getString(R.string.txt_default_weight));
            return;
        }

        // Pounds are turned into whole kilograms: 100 lbs times 0.453592 is 45.36, rounded to 45.
        if (!isWeightLbs) {
            float weightKg = AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 0.453592f;
            fragment.calculatedWeight = Math.round(weightKg);
        } else {
            fragment.calculatedWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
        }

        // With 45 kg and a rate of 38, normal gives 1710. Pregnant, or no flag set, gives 45 times
        // 43 = 1935, and nursing gives 45 times 45 = 2025.
        if (isNormalGender) {
            fragment.suggestedWater = fragment.calculatedWeight * fragment.waterPerKg;
        } else if (isPregnant) {
            fragment.suggestedWater = fragment.calculatedWeight * (fragment.waterPerKg + 5);
        } else if (isNursing) {
            fragment.suggestedWater = fragment.calculatedWeight * (fragment.waterPerKg + 7);
        } else {
            fragment.suggestedWater = fragment.calculatedWeight * (fragment.waterPerKg + 5);
        }

        if (isVolumeMl) {
            fragment.suggestedWater = AppUtils.convertVolume(fragment.suggestedWater, false);
        }

        // Above the unit's maximum (200 kg or 441 lbs), suggestedWater is still updated, but the
        // goal field and seek bar are left alone.
        if (AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) > (isWeightLbs ? 200 : 441)) {
            return;
        }
        suggestEdit.setText(fragment.suggestedWater + "");
        fragment.weightSeekBar.setProgress(AppUtils.parseIntSafe(weightEdit.getText().toString().trim()));
    }
}
