/*
 * When back is pressed, fills suggestEdit with a computed amount if it is empty or not positive; a
 * positive entry is kept as typed. The amount is the weight in kilograms times a per-kilogram rate
 * chosen from the weather flag and the normal, pregnant or nursing flags.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isHotWeather;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNormalGender;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNursing;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isPregnant;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isVolumeMl;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isWeightLbs;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suggestEdit;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.weightEdit;

final class SuggestBackListener implements BackAwareEditText.BackPressedListener {
    private final SetMyWaterFragment2 fragment;

    SuggestBackListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // An empty field and a parsed value of zero or less both trigger the recalculation.
        if (suggestEdit.getText().toString().equals("") || AppUtils.parseIntSafe(suggestEdit.getText().toString()) <= 0) {
            fragment.waterPerKg = isHotWeather ? 40 : 38;

            // With isWeightLbs false the field holds pounds: 200 lbs times 0.453592 is 90.72,
            // rounded to 91 kg.
            if (!isWeightLbs) {
                float weightKg = AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) * 0.453592f;
                fragment.calculatedWeight = Math.round(weightKg);
            } else {
                fragment.calculatedWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
            }

            // In hot weather the rate is 40, so 91 kg gives 3640 for normal. It gives 91 times 45
            // = 4095 for pregnant or when no flag is set, and 91 times 47 = 4277 for nursing.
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
            suggestEdit.setText(fragment.suggestedWater + "");
        }
    }
}
