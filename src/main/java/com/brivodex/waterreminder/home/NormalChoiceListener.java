/*
 * Handles a click on the normal option: it shows the normal picture on femaleImage, closes the
 * dialog and sets the shared flags so that only isNormalGender is true.
 */
package com.brivodex.waterreminder.home;

import android.app.Dialog;
import android.view.View;

import com.brivodex.waterreminder.R;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNormalGender;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isNursing;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isPregnant;

final class NormalChoiceListener implements View.OnClickListener {
    private final SetMyWaterFragment2 fragment;
    private final Dialog dialog;

    NormalChoiceListener(SetMyWaterFragment2 fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.femaleImage.setImageResource(R.drawable.normal);
        dialog.dismiss();
        // All three flags are written, so a pregnant or nursing choice made earlier is cleared.
        isNormalGender = true;
        isNursing = false;
        isPregnant = false;
    }
}
