/*
 * When back is pressed, forces weightEdit into the allowed range for the current unit and explains
 * any correction in an alert dialog. While isWeightLbs is true the range is 5 to 200 with kilogram
 * messages; otherwise it is 11 to 441 with pound messages.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

import static com.brivodex.waterreminder.home.SetMyWaterFragment2.isWeightLbs;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.typefaceBody;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.typefaceTitle;
import static com.brivodex.waterreminder.home.SetMyWaterFragment2.weightEdit;

final class WeightBackListener implements BackAwareEditText.BackPressedListener {
    private final SetMyWaterFragment2 fragment;

    WeightBackListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // An empty field gets the unit's minimum, along with the minimum-weight alert.
        if (weightEdit.getText().toString().equals("")) {
            if (isWeightLbs) {
                weightEdit.setText("5");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be more than or eqaul 5 kg", typefaceTitle, typefaceBody);
            } else {
                weightEdit.setText("11");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be more than or eqaul 11 lbs", typefaceTitle, typefaceBody);
            }
            return;
        }

        if (isWeightLbs) {
            // The upper limit is checked first and ends the call, so one back press shows at most
            // one alert; for example, 250 becomes 200.
            if (AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) > 200) {
                weightEdit.setText("200");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be less than or eqaul 200 kg", typefaceTitle, typefaceBody);
                return;
            }

            if (AppUtils.parseIntSafe(weightEdit.getText().toString()) < 5) {
                weightEdit.setText("5");
                AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be more than or eqaul 5 kg", typefaceTitle, typefaceBody);
            }
            return;
        }

        // In pounds, 500 becomes 441 and 7 becomes 11, each with an alert; values from 11 to 441
        // stay unchanged and show no alert.
        if (AppUtils.parseIntSafe(weightEdit.getText().toString().trim()) > 441) {
            weightEdit.setText("441");
            AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be less than or eqaul 441 lbs", typefaceTitle, typefaceBody);
            return;
        }

        if (AppUtils.parseIntSafe(weightEdit.getText().toString()) < 11) {
            weightEdit.setText("11");
            AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Weight", "Weight should be more than or eqaul 11 lbs", typefaceTitle, typefaceBody);
        }
    }
}
