/*
 * Keeps a DiscreteSeekBar in step with a typed amount. After every non-empty edit it saves the
 * trimmed text as the water bottle size, sets the bar's range for the current unit and moves the
 * thumb to the typed value.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.text.Editable;
import android.text.TextWatcher;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

final class WaterQuantityTextWatcher implements TextWatcher {
    final BackAwareEditText text;
    final DiscreteSeekBar seekBar;
    final HomeFragment fragment;

    WaterQuantityTextWatcher(HomeFragment homeFragment, BackAwareEditText backAwareEditText, DiscreteSeekBar discreteSeekBar) {
        this.fragment = homeFragment;
        this.text = backAwareEditText;
        this.seekBar = discreteSeekBar;
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void afterTextChanged(Editable editable) {
        // An empty field changes nothing, so the last saved size stays in place.
        if (!this.text.getText().toString().equals("")) {
            settings.setWaterBottleSize(this.text.getText().toString().trim());
            // The range follows settings.isAllOz, not the fragment's inOunces, so it relies on the
            // setting having been updated before the text changes.
            if (settings.isAllOz()) {
                this.seekBar.setMin(8);
                this.seekBar.setMax(67);
            } else {
                this.seekBar.setMin(50);
                this.seekBar.setMax(2000);
            }
            // Values of 2000 or more are saved but leave the thumb where it is; for example, 2500
            // is stored but not shown. Values below the bar's minimum are still passed to
            // setProgress.
            if (AppUtils.parseIntSafe(this.text.getText().toString().trim()) < 2000) {
                this.seekBar.setProgress(AppUtils.parseIntSafe(this.text.getText().toString().trim()));
            }
        }
    }
}
