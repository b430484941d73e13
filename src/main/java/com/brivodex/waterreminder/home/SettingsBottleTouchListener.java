/*
 * Clears the fragment's inputChanged flag when the bottle field is touched, so the bottle text
 * watcher then sets unitChanging and waterUnit for the edits that follow.
 */
package com.brivodex.waterreminder.home;

import android.view.MotionEvent;
import android.view.View;

import com.brivodex.waterreminder.R;

/**
 * Touch listener for the bottle field.
 */
final class SettingsBottleTouchListener implements View.OnTouchListener {
    final SettingsFragment fragment;

    SettingsBottleTouchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only a touch on edt_bottel clears inputChanged.
        if (v.getId() == R.id.edt_bottel) {
            this.fragment.inputChanged = false;
        }
        // Returning false lets the EditText handle the touch as usual.
        return false;
    }
}
