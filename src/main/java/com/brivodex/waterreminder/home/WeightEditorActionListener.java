/*
 * On the keyboard's Done action, applies the same weight range as the back-press handling: an
 * empty or out-of-range value is replaced by the nearest limit of the current unit, and an alert
 * explains why. It returns false on every path, so the action is never consumed.
 */
package com.brivodex.waterreminder.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brivodex.waterreminder.utility.AppUtils;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isWeightLbs;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.typefaceBody;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.typefaceTitle;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.weightEdit;

final class WeightEditorActionListener implements TextView.OnEditorActionListener {
    private final SetMyWaterFragment2 fragment;

    WeightEditorActionListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions are passed on untouched.
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }

        // An empty field counts as below the minimum: 5 while isWeightLbs is true, 11 otherwise.
        if (weightEdit.getText().toString().equals("")) {
            if (isWeightLbs) {
                weightEdit.setText("5");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be more than or eqaul 5 kg", typefaceTitle, typefaceBody);
            } else {
                weightEdit.setText("11");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be more than or eqaul 11 lbs", typefaceTitle, typefaceBody);
            }
            return false;
        }

        // While isWeightLbs is true the limits are 5 to 200 kg, so 3 becomes 5 and 250 becomes
        // 200.
        if (isWeightLbs) {
            if (AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) > 200) {
                weightEdit.setText("200");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be less than or eqaul 200 kg", typefaceTitle, typefaceBody);
                return false;
            }

            if (AppUtils.parseIntSafe(weightEdit.getText().toString()) < 5) {
                weightEdit.setText("5");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be more than or eqaul 5 kg", typefaceTitle, typefaceBody);
            }
            return false;
        }

        // Pounds are limited to 11 through 441, and because the maximum check returns first, at
        // most one alert appears per Done press.
        if (AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) > 441) {
            weightEdit.setText("441");
            AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be less than or eqaul 441 lbs", typefaceTitle, typefaceBody);
            return false;
        }

        // A value that passes both checks keeps its text and shows no alert.
        if (AppUtils.parseIntSafe(weightEdit.getText().toString()) < 11) {
            weightEdit.setText("11");
            AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be more than or eqaul 11 lbs", typefaceTitle, typefaceBody);
        }
        return false;
    }
}
