/*
 * Clears the shared suppressSave flag when the edt_bottel view is touched, without consuming the
 * touch.
 */
package com.brivodex.waterreminder.home;

import android.view.MotionEvent;
import android.view.View;

import com.brivodex.waterreminder.R;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.suppressSave;

final class BottleTouchListener implements View.OnTouchListener {
    private final SetMyWaterFragment2 fragment;

    BottleTouchListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the view with id edt_bottel clears the flag; touches on other views leave it as it
        // is.
        if (v.getId() == R.id.edt_bottel) {
            suppressSave = false;
        }
        // Returning false does not consume the touch, so the view still gets its normal touch
        // handling.
        return false;
    }
}
