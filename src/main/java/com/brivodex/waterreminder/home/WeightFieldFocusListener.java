/*
 * On a click, moves the cursor to the end of the fragment's bottleEdit and clears the shared
 * suppressSave flag, as the edt_bottel touch handling also does.
 */
package com.brivodex.waterreminder.home;

import android.view.View;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suppressSave;

final class WeightFieldFocusListener implements View.OnClickListener {
    private final SetMyWaterFragment2 fragment;

    WeightFieldFocusListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.bottleEdit.setSelection(fragment.bottleEdit.getText().toString().length());
        suppressSave = false;
    }
}
