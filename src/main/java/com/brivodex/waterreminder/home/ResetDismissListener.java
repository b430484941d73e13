/*
 * Runs whenever the dialog is dismissed, however that happens. It resets the fragment's fill
 * animation state, writes a full state to settings, saves the typed amount (through convertVolume
 * when the unit label reads oz), restores the drink button, and detaches and attaches the
 * fragment. The steps match ResetConfirmClickListener step for step, so a change to one usually
 * needs the same change in the other.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

final class ResetDismissListener implements DialogInterface.OnDismissListener {
    final TextView unitLabel;
    final BackAwareEditText amountInput;
    final HomeFragment fragment;

    ResetDismissListener(HomeFragment homeFragment, BackAwareEditText backAwareEditText, TextView textView) {
        this.fragment = homeFragment;
        this.amountInput = backAwareEditText;
        this.unitLabel = textView;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        // currentAmount2 takes the stored amount before the field's value overwrites it below.
        this.fragment.currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
        fragment.bottleTopStart = (-1) * fragment.maxTop;
        fragment.bottomOffset = 0;
        fragment.animStep = 1;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
        // levelStepA is the distance of the wave view's top margin from -maxTop. With maxTop 400
        // and a margin of -100, it is 300.
        fragment.levelStepA = layoutParams.topMargin - (-1 * fragment.maxTop);
        fragment.fillHandler.removeCallbacksAndMessages(null);
        fragment.tickHandler.removeCallbacksAndMessages(null);
        fragment.animating = true;
        fragment.fillDelta = fragment.baseOffset;
        settings.setWaveProgress(100);
        settings.setProgress("100");
        settings.setWaveViewMargin("" + (fragment.maxTop * -1));
        settings.setFillLineMargin("0");
        // The raw text is stored even when it is empty. In the oz branch below it is replaced by
        // the convertVolume result.
        settings.setFinalBottleWaterMl(this.amountInput.getText().toString());
        settings.setLastWaterMl("" + this.amountInput.getText().toString());
        HomeFragment.actionButton.setText(fragment.getResources().getString(R.string.txt_drink));
        HomeFragment.actionButton.setTextColor(fragment.getResources().getColor(R.color.white));
        fragment.drinkButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_tv));
        // Only the exact label text "oz" counts here. The earlier value of settings.isAllOz is not
        // read, and it is overwritten in both branches.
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
