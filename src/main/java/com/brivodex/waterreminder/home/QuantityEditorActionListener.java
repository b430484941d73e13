/*
 * Handles the keyboard Done action on the bottle-quantity field with the same minimum check as the
 * back-press handler. An empty or too-small entry is replaced by AppUtils.halfPercent when
 * isVolumeMl is clear, or by AppUtils.glassCount when it is set, and an alert dialog is shown.
 * Corrections to a non-empty entry also update the static savedWaterGoal and savedSetting strings
 * on SetMyWaterFragment2. Every path returns false, so the action is never reported as consumed
 * and the editor's default Done handling still runs.
 */
package com.brivodex.waterreminder.home;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brivodex.waterreminder.utility.AppUtils;

/**
 * Validates water quantity against the minimum oz/ml ({@link AppUtils#glassCount} /
 * {@link AppUtils#halfPercent}) when the IME Done action is pressed. Extracted from an
 * anonymous OnEditorActionListener.
 */
final class QuantityEditorActionListener implements TextView.OnEditorActionListener {

    /**
     * Supplies getActivity() for the alert dialog; all other state used here is static on
     * SetMyWaterFragment2.
     */
    final SetMyWaterFragment2 fragment;

    QuantityEditorActionListener(SetMyWaterFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other action IDs skip validation entirely and reach the final return false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Cleared first so that the corrected value below is also copied into savedSetting.
            SetMyWaterFragment2.suppressSave = false;
            if (SetMyWaterFragment2.bottleEdit.getText().toString().equals("")) {
                // The branches test !isVolumeMl first, the reverse order of the back-press
                // handler, but each flag value gets the same minimum.
                if (!SetMyWaterFragment2.isVolumeMl) {
                    SetMyWaterFragment2.bottleEdit.setText(AppUtils.halfPercent + "");
                    AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Water Quantity",
                            "water quantity should be more than or eqaul 50 ml",
                            SetMyWaterFragment2.typefaceTitle, SetMyWaterFragment2.typefaceBody);
                } else {
                    SetMyWaterFragment2.bottleEdit.setText(AppUtils.glassCount + "");
                    AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Water Quantity",
                            "water quantity should be more than or eqaul 8 oz",
                            SetMyWaterFragment2.typefaceTitle, SetMyWaterFragment2.typefaceBody);
                }
            } else if (!SetMyWaterFragment2.isVolumeMl) {
                // Example: with isVolumeMl clear and an entry of halfPercent minus one, the text
                // becomes halfPercent and both saved strings get halfPercent unconverted; an entry
                // equal to halfPercent passes unchanged.
                if (AppUtils.parseIntSafe(SetMyWaterFragment2.bottleEdit.getText().toString().trim()) < AppUtils.halfPercent) {
                    SetMyWaterFragment2.bottleEdit.setText(AppUtils.halfPercent + "");
                    SetMyWaterFragment2.savedWaterGoal = AppUtils.halfPercent + "";
                    if (!SetMyWaterFragment2.suppressSave) {
                        SetMyWaterFragment2.savedSetting = AppUtils.halfPercent + "";
                    }
                    AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Water Quantity",
                            "water quantity should be more than or eqaul 50 ml",
                            SetMyWaterFragment2.typefaceTitle, SetMyWaterFragment2.typefaceBody);

                } else {
                    // A valid entry is left as typed and no saved string is touched.
                    return false;
                }
            } else {
                if (AppUtils.parseIntSafe(SetMyWaterFragment2.bottleEdit.getText().toString().trim()) < AppUtils.glassCount) {
                    SetMyWaterFragment2.bottleEdit.setText(AppUtils.glassCount + "");
                    // Unlike the other unit branch, the stored value goes through
                    // convertVolume(glassCount, true) while the field shows glassCount as is.
                    SetMyWaterFragment2.savedWaterGoal = AppUtils.convertVolume(AppUtils.glassCount, true) + "";
                    if (!SetMyWaterFragment2.suppressSave) {
                        SetMyWaterFragment2.savedSetting = AppUtils.convertVolume(AppUtils.glassCount, true) + "";
                    }

                    AppUtils.showAlertDialog(fragment.getActivity(), "Invalid Water Quantity",
                            "water quantity should be more than or eqaul 8 oz",
                            SetMyWaterFragment2.typefaceTitle, SetMyWaterFragment2.typefaceBody);
                } else {
                    return false;
                }
            }
        }
        // Reached after any correction and for every non-Done action.
        return false;
    }
}
