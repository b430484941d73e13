/*
 * Confirm handler of a dialog that sets a new amount. It dismisses the dialog, resets the
 * fragment's fill animation state and writes a full state to settings. It then saves the typed
 * amount, passed through convertVolume when the unit label reads oz, restores the drink button,
 * and detaches and attaches the fragment. The detach and attach make the fragment rebuild its
 * views from the new settings.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

final class ResetConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final TextView unitLabel;
    final BackAwareEditText amountInput;
    final HomeFragment fragment;

    ResetConfirmClickListener(HomeFragment homeFragment, Dialog dialog, BackAwareEditText backAwareEditText, TextView textView) {
        this.fragment = homeFragment;
        this.dialog = dialog;
        this.amountInput = backAwareEditText;
        this.unitLabel = textView;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        // currentAmount2 takes the amount that was stored before this click, because the new
        // amount is only saved further down.
        this.fragment.currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
        fragment.bottleTopStart = (-1) * fragment.maxTop;
        fragment.bottomOffset = 0;
        fragment.animStep = 1;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
        // levelStepA is the wave view's current top margin measured from -maxTop. For example, a
        // margin of -200 with maxTop 500 gives -200 - (-500) = 300.
        fragment.levelStepA = layoutParams.topMargin - (-1 * fragment.maxTop);
        // Pending callbacks on both handlers are dropped before animating is set, so no step
        // posted earlier runs against the reset state.
        fragment.fillHandler.removeCallbacksAndMessages(null);
        fragment.tickHandler.removeCallbacksAndMessages(null);
        fragment.animating = true;
        fragment.fillDelta = fragment.baseOffset;
        // These four writes store a full state: progress 100, a wave margin of -maxTop (for
        // example "-500" when maxTop is 500) and a fill line margin of "0".
        settings.setWaveProgress(100);
        settings.setProgress("100");
        settings.setWaveViewMargin("" + (fragment.maxTop * -1));
        settings.setFillLineMargin("0");
        // The raw field text is saved first. In the oz branch below it is overwritten, so in oz
        // mode the stored value is the convertVolume result rather than the typed number.
        settings.setFinalBottleWaterMl(this.amountInput.getText().toString());
        settings.setLastWaterMl("" + this.amountInput.getText().toString());
        HomeFragment.actionButton.setText(fragment.getResources().getString(R.string.txt_drink));
        HomeFragment.actionButton.setTextColor(fragment.getResources().getColor(R.color.white));
        fragment.drinkButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_tv));
        // The unit is taken from the label's text, not from settings, and only the exact text "oz"
        // selects ounces.
        if (this.unitLabel.getText().toString().equals("oz")) {
            settings.setAllOz(true);
            // An empty or non-numeric field counts as 0.
            settings.setFinalBottleWaterMl("" + AppUtils.convertVolume(AppUtils.parseIntSafe(this.amountInput.getText().toString().trim()), true));
            settings.setLastWaterMl("" + AppUtils.convertVolume(AppUtils.parseIntSafe(this.amountInput.getText().toString().trim()), true));
        } else {
            settings.setAllOz(false);
        }
        HomeFragment.actionButton.setText(fragment.getResources().getString(R.string.txt_drink));
        HomeFragment.actionButton.setTextColor(fragment.getResources().getColor(R.color.white));
        HomeFragment.checkIcon.setVisibility(View.GONE);
        fragment.drinkButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_tv));
        // The fragment is reloaded (detached and attached again) only while it has a manager.
        if (fragment.getFragmentManager() != null) {
            fragment.getFragmentManager().beginTransaction().detach(this.fragment).attach(this.fragment).commit();
        }
    }
}
