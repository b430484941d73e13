/*
 * Links a DiscreteSeekBar to an amount field. A change made by the user writes the bar's value
 * into the field with the cursor at the end. A change made in code resets the bar's range for the
 * unit given by inOunces and moves the thumb back to the field's value.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

final class WaterSeekBarChangeListener implements DiscreteSeekBar.OnProgressChangeListener {
    final BackAwareEditText text;
    final HomeFragment fragment;

    WaterSeekBarChangeListener(HomeFragment homeFragment, BackAwareEditText backAwareEditText) {
        this.fragment = homeFragment;
        this.text = backAwareEditText;
    }

    public final void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean z) {
        // This branch runs for changes not made by the user, such as setProgress calls. Setting
        // the progress again from the field's parsed text keeps the bar and the field in
        // agreement.
        if (!z) {
            if (this.fragment.inOunces) {
                discreteSeekBar.setMin(8);
                discreteSeekBar.setMax(67);
            } else {
                discreteSeekBar.setMin(50);
                discreteSeekBar.setMax(2000);
            }
            discreteSeekBar.setProgress(AppUtils.parseIntSafe(this.text.getText().toString().trim()));
            return;
        }
        this.text.setSelection(this.text.getText().toString().length());
        // A value of 0 puts "5" in the field. Any other value, including 1 to 4, is written as it
        // is, so the two outer branches give the same result.
        if (i >= 5) {
            this.text.setText(String.valueOf(i));
            this.text.setSelection(this.text.getText().toString().length());
        } else if (i == 0) {
            this.text.setText("5");
            this.text.setSelection(this.text.getText().toString().length());
        } else {
            this.text.setText(String.valueOf(i));
            this.text.setSelection(this.text.getText().toString().length());
        }
    }

    public final void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }

    public final void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
    }
}
