/*
 * Clears the fragment's inputChanged flag when the water quantity field is touched, matching the
 * bottle field's touch listener. The quantity click listener clears the same flag.
 */
package com.brivodex.waterreminder.home;

import android.view.MotionEvent;
import android.view.View;

import com.brivodex.waterreminder.R;

/**
 * Touch listener for the water quantity field.
 */
final class SettingsQuantityTouchListener implements View.OnTouchListener {
    final SettingsFragment fragment;

    SettingsQuantityTouchListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Only a touch on edt_water_quantity clears inputChanged.
        if (v.getId() == R.id.edt_water_quantity) {
            this.fragment.inputChanged = false;
        }
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor.
        return false;
    }
}
