package com.brivodex.waterreminder.home;

import android.app.Dialog;
import android.view.View;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.settings;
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
        // Settings are updated first, so the field shows exactly what settings now hold.
        settings.setWeight(settings.getUserWeight());
        weightEdit.setText(settings.getWeight() + "");
        fragment.weightChangeImage.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
