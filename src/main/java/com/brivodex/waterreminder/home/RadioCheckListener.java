/*
 * Turns vibration on through GlobalApplication whenever the checked button in a radio group
 * changes, whichever group or button it is.
 */
package com.brivodex.waterreminder.home;

import android.widget.RadioGroup;

import com.brivodex.waterreminder.globalapplication.GlobalApplication;

final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    private final SetMyWaterFragment2 fragment;

    RadioCheckListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        GlobalApplication.setVibrationEnabled(true);
    }
}
