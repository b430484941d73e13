/*
 * On a click, moves the cursor in the fragment's weightEdit to the end of its text, so typing
 * continues the current number.
 */
package com.brivodex.waterreminder.home;

import android.view.View;

final class WeightFieldClickListener implements View.OnClickListener {
    private final SetMyWaterFragment2 fragment;

    WeightFieldClickListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.weightEdit.setSelection(fragment.weightEdit.getText().toString().length());
    }
}
