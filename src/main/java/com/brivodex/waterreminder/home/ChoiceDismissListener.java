/*
 * When the choice dialog closes, recomputes the suggested water from the weight in weightEdit, the
 * weather flag and the normal, pregnant or nursing flags set by the choice buttons. It then
 * highlights the chosen option in blue and writes the result to suggestEdit and the fragment's
 * water seek bar. Along the way it overwrites waterPerKg, calculatedWeight and suggestedWater on
 * the fragment.
 */
package com.brivodex.waterreminder.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isHotWeather;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNormalGender;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNursing;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isPregnant;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isVolumeMl;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isWeightLbs;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suggestEdit;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.weightEdit;

final class ChoiceDismissListener implements DialogInterface.OnDismissListener {
    private final SetMyWaterFragment2 fragment;
    private final SetMyWaterFragment2.FemaleTypeViews femaleViews;
    private final Dialog dialog;

    /**
     * The dialog stored here is the one dismissed below; the onDismiss parameter of the same name
     * shadows it and is not used.
     */
    ChoiceDismissListener(SetMyWaterFragment2 fragment, SetMyWaterFragment2.FemaleTypeViews femaleViews, Dialog dialog) {
        this.fragment = fragment;
        this.femaleViews = femaleViews;
        this.dialog = dialog;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.waterPerKg = isHotWeather ? 40 : 38;
        // While isWeightLbs is false the field holds pounds: 150 lbs times 0.453592 is 68.04,
        // rounded to 68 kg. A failed parse leaves lastWeight at 0, so the weight becomes 0.
        if (!isWeightLbs) {
            int lastWeight = 0;
            try {
                lastWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.calculatedWeight = Math.round(0.453592f * lastWeight);
        } else {
            // Here a failed parse skips the assignment and keeps the previous calculatedWeight.
            try {
                fragment.calculatedWeight = AppUtils.parseIntSafe(weightEdit.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each chosen option calls resetFemaleColors, tints its own icon and text blue, gives it
        // the blue border and dismisses the dialog. With 68 kg and a rate of 38, normal gives
        // 2584, pregnant gives 68 times 43 = 2924 and nursing gives 68 times 45 = 3060.
        if (isNormalGender) {
            fragment.resetFemaleColors(femaleViews);
            femaleViews.normalImage.setColorFilter(null);
            femaleViews.normalImage.setColorFilter(fragment.getActivity().getResources().getColor(R.color.color_blue),
                    PorterDuff.Mode.SRC_ATOP);
            femaleViews.normalText.setTextColor(fragment.getActivity().getResources().getColor(R.color.color_blue));
            femaleViews.normalImageLayout.setBackground(fragment.getActivity().getResources().getDrawable(R.drawable.border_blue));
            fragment.suggestedWater = fragment.calculatedWeight * fragment.waterPerKg;
            this.dialog.dismiss();
        } else if (isPregnant) {
            fragment.resetFemaleColors(femaleViews);
            femaleViews.pregnantImage.setColorFilter(null);
            femaleViews.pregnantImage.setColorFilter(fragment.getActivity().getResources().getColor(
                    R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            femaleViews.pregnantText.setTextColor(fragment.getActivity().getResources().getColor(
                    R.color.color_blue));
            femaleViews.pregnantImageLayout.setBackground(fragment.getActivity().getResources().
                    getDrawable(R.drawable.border_blue));
            fragment.suggestedWater = fragment.calculatedWeight * (fragment.waterPerKg + 5);
            this.dialog.dismiss();
        } else if (isNursing) {
            fragment.resetFemaleColors(femaleViews);
            femaleViews.nursingImage.setColorFilter(null);
            femaleViews.nursingImage.setColorFilter(fragment.getActivity().getResources().getColor(
                    R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            femaleViews.nursingText.setTextColor(fragment.getActivity().getResources().getColor(
                    R.color.color_blue));
            femaleViews.nursingImageLayout.setBackground(fragment.getActivity().getResources().
                    getDrawable(R.drawable.border_blue));
            fragment.suggestedWater = fragment.calculatedWeight * (fragment.waterPerKg + 7);
            this.dialog.dismiss();
        } else {
            fragment.suggestedWater = fragment.calculatedWeight * (fragment.waterPerKg + 5);
        }

        // AppUtils.convertVolume is applied only while isVolumeMl is true, and suggestEdit and the
        // seek bar then receive the same number.
        if (isVolumeMl) {
            fragment.suggestedWater = AppUtils.convertVolume(fragment.suggestedWater, false);
        }

        suggestEdit.setText(fragment.suggestedWater + "");
        fragment.waterSeekBar.setProgress(fragment.suggestedWater);
    }
}
