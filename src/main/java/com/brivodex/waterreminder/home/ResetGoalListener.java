package com.brivodex.waterreminder.home;

import android.app.Dialog;
import android.view.View;

import com.brivodex.waterreminder.utility.AppUtils;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.settings;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isWeightLbs;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.weightEdit;

/**
 * Puts the stored user weight back into the current weight and hides the changed-weight marker.
 */
final class ResetGoalListener implements View.OnClickListener {
    private final SetMyWaterFragment2 fragment;
    private final Dialog dialog;

    ResetGoalListener(SetMyWaterFragment2 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Settings are updated first, so the field shows what settings now hold, in the field's
        // unit (the stored weight is kg; the field shows pounds while isWeightLbs is false).
        settings.setWeight(settings.getUserWeight());
        weightEdit.setText((isWeightLbs ? settings.getWeight() : AppUtils.convertWeight(settings.getWeight(), false)) + "");
        fragment.weightChangeImage.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
