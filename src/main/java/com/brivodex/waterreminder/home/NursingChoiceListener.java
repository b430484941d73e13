/*
 * Handles a click on the nursing option: it closes the dialog, shows the nursing picture on
 * femaleImage and sets the shared flags so that only isNursing is true.
 */
package com.brivodex.waterreminder.home;

import android.app.Dialog;
import android.view.View;

import com.brivodex.waterreminder.R;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNormalGender;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNursing;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isPregnant;

final class NursingChoiceListener implements View.OnClickListener {
    private final SetMyWaterFragment2 fragment;
    private final Dialog dialog;

    NursingChoiceListener(SetMyWaterFragment2 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.femaleImage.setImageResource(R.drawable.nurcing_mother);
        // All three flags are written, so a normal or pregnant choice made earlier is cleared.
        isNormalGender = false;
        isNursing = true;
        isPregnant = false;
    }
}
