/*
 * Switches an amount field between ml and oz. The unitLabel shows the unit to switch to: a click
 * while it reads "oz" moves into ounces, and a click while it reads the ml string moves back. Each
 * branch swaps both labels, updates inOunces and the oz setting together, and converts any
 * non-empty typed value into the new unit.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.view.View;
import android.widget.TextView;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

final class UnitToggleClickListener implements View.OnClickListener {
    final HomeFragment fragment;
    final TextView otherUnitLabel;
    final TextView unitLabel;
    final BackAwareEditText amountInput;

    UnitToggleClickListener(HomeFragment homeFragment, TextView textView, TextView textView2, BackAwareEditText backAwareEditText) {
        this.fragment = homeFragment;
        this.unitLabel = textView;
        this.otherUnitLabel = textView2;
        this.amountInput = backAwareEditText;
    }

    public final void onClick(View v) {
        // Label texts are compared exactly. A label holding neither "oz" nor the ml string leaves
        // everything unchanged.
        if (this.unitLabel.getText().toString().equals("oz")) {
            this.unitLabel.setText(this.fragment.getActivity().getResources().getString(R.string.txt_ml));
            this.otherUnitLabel.setText("oz");
            this.fragment.inOunces = true;
            settings.setAllOz(true);
            if (!this.amountInput.getText().toString().trim().equals("")) {
                // The typed ml value is converted to ounces. It is raised to 8, the ounce bar
                // minimum, when below that, and otherwise rounded; for example, 343 ml gives 11.6,
                // which becomes 12.
                float ounces = AppUtils.parseIntSafe(this.amountInput.getText().toString().trim()) * 0.033814F;
                if (ounces < 8.0f) {
                    this.amountInput.setText("8");
                } else {
                    // Math.round on a float returns an int, so the field gets a whole number such
                    // as "12", never "11.6".
                    this.amountInput.setText("" + Math.round(ounces));
                }
                // The cursor is put after the new text so that further typing appends to it.
                this.amountInput.setSelection(this.amountInput.getText().toString().length());
            }
        } else if (this.unitLabel.getText().toString().equals(this.fragment.getActivity().getResources().getString(R.string.txt_ml))) {
            this.unitLabel.setText("oz");
            this.otherUnitLabel.setText(this.fragment.getActivity().getResources().getString(R.string.txt_ml));
            settings.setAllOz(false);
            this.fragment.inOunces = false;
            // An empty field is left empty, as in the ounce branch.
            if (!this.amountInput.getText().toString().trim().equals("")) {
                // Switching back to ml converts what was typed.
                this.amountInput.setText("" + AppUtils.convertVolume(AppUtils.parseIntSafe(this.amountInput.getText().toString().trim()), true));
                this.amountInput.setSelection(this.amountInput.getText().toString().length());
            }
        }
    }
}
