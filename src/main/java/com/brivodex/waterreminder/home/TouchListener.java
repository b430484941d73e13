/*
 * Touch listener that returns false for every event, so no touch is consumed and the view's normal
 * touch handling still runs.
 */
package com.brivodex.waterreminder.home;

import android.view.MotionEvent;
import android.view.View;

final class TouchListener implements View.OnTouchListener {
    final HomeFragment fragment;

    TouchListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        view.getId();
        return false;
    }
}
