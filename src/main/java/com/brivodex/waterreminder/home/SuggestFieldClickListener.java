/*
 * On a click, moves the cursor in suggestEdit to the end of its text, so typing continues after
 * the current value.
 */
package com.brivodex.waterreminder.home;

import android.view.View;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suggestEdit;

final class SuggestFieldClickListener implements View.OnClickListener {
    private final SetMyWaterFragment2 fragment;

    SuggestFieldClickListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        suggestEdit.setSelection(suggestEdit.getText().toString().length());
    }
}
