/*
 * On a click in the field, it moves the cursor to the end of the text and sets the fragment's
 * isPaused flag. WaterQuantityEditorActionListener and WaterQuantityBackPressedListener set that
 * flag back to false.
 */
package com.brivodex.waterreminder.home;

import android.view.View;

import com.brivodex.waterreminder.widget.BackAwareEditText;

final class CursorToEndClickListener implements View.OnClickListener {
    final BackAwareEditText text;
    final HomeFragment fragment;

    CursorToEndClickListener(HomeFragment homeFragment, BackAwareEditText backAwareEditText) {
        this.fragment = homeFragment;
        this.text = backAwareEditText;
    }

    public final void onClick(View v) {
        this.text.setSelection(this.text.getText().toString().length());
        this.fragment.isPaused = true;
    }
}
