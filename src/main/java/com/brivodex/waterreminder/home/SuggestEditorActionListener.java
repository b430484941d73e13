/*
 * On the keyboard's Done action, replaces an empty or non-positive value in suggestEdit with one
 * computed from weightEdit, using the same rates as the other water calculations; a positive value
 * is left as typed. It returns false on every path, so the action is never consumed and the
 * editor's default handling still runs.
 */
package com.brivodex.waterreminder.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.utility.AppUtils;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isHotWeather;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNormalGender;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNursing;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isPregnant;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isVolumeMl;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isWeightLbs;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suggestEdit;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.weightEdit;

final class SuggestEditorActionListener implements TextView.OnEditorActionListener {
    private final SetMyWaterFragment2 fragment;

    SuggestEditorActionListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions are passed on untouched.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        AppLog.logError("onEditorAction", "key board close");
        // The text is parsed here, so a typed 0 is treated like an empty field and replaced.
        if (!suggestEdit.getText().toString().equals("") && AppUtils.parseIntSafe(suggestEdit.getText().toString()) > 0) {
            return false;
        }

        fragment.waterPerKg = isHotWeather ? 40 : 38;
        // Example: 176 lbs times 0.453592 is 79.83, rounded to 80 kg; in mild weather a normal
        // profile then gets 80 times 38 = 3040.
        if (!isWeightLbs) {
            float weightKg = AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 0.453592f;
            fragment.calculatedWeight = Math.round(weightKg);
        } else {
            fragment.calculatedWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
        }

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

        // The logged value is the one after AppUtils.convertVolume, which is the same number
        // written to the field.
        AppLog.logError("suggested_water", "suggested_water --> " + fragment.suggestedWater);
        suggestEdit.setText(fragment.suggestedWater + "");
        return false;
    }
}
