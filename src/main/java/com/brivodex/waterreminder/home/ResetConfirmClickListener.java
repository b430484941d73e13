package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

/**
 * Confirm button of the reset dialog. Closes the dialog, refills the bottle and saves the typed
 * amount in the unit shown on the label.
 */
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
        // The dialog is closed before any state changes.
        this.dialog.dismiss();
        // The redraw reads the old stored capacity. The typed amount is saved only afterwards, so
        // the new size takes effect on the next read.
        this.fragment.bottleCapacityMl = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
        fragment.bottleTopStart = (-1) * fragment.maxTop;
        fragment.updateBottleLevel();
        fragment.updateWaveLevel();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
        // levelStepA is the wave's top margin plus maxTop. For example, a margin of -300 with
        // maxTop 400 gives 100.
        fragment.levelStepA = layoutParams.topMargin - (-1 * fragment.maxTop);
        fragment.fillHandler.removeCallbacks(fragment.new FillRunnable());
        fragment.tickHandler.removeCallbacks(fragment.new TickRunnable());
        fragment.resetFillLevel();
        fragment.fillDelta = fragment.baseOffset;
        settings.setWaveProgress(100);
        settings.setProgress("100");
        // Stores the wave at its top position, the negated maxTop.
        settings.setWaveViewMargin("" + (fragment.maxTop * -1));
        settings.setFillLineMargin("0");
        // Saved as typed, then replaced with the convertVolume result when the label reads "oz".
        settings.setFinalBottleWaterMl(this.amountInput.getText().toString());
        settings.setLastWaterMl("" + this.amountInput.getText().toString());
        HomeFragment.drinkText.setText(fragment.l().getString(R.string.txt_drink));
        HomeFragment.drinkText.setTextColor(fragment.l().getColor(R.color.white));
        fragment.drinkButton.setBackground(fragment.l().getDrawable(R.drawable.rounded_tv));
        if (this.unitLabel.getText().toString().equals("oz")) {
            settings.setAllOz(true);
            // Precondition: the field holds only digits. Integer.parseInt throws
            // NumberFormatException on empty or other text.
            settings.setFinalBottleWaterMl("" + AppUtils.convertVolume(Integer.parseInt(this.amountInput.getText().toString().trim()), true));
            settings.setLastWaterMl("" + AppUtils.convertVolume(Integer.parseInt(this.amountInput.getText().toString().trim()), true));
        } else {
            settings.setAllOz(false);
        }
        HomeFragment.drinkText.setText(fragment.l().getString(R.string.txt_drink));
        HomeFragment.drinkText.setTextColor(fragment.l().getColor(R.color.white));
        HomeFragment.refillHintView.setVisibility(View.GONE);
        fragment.drinkButton.setBackground(fragment.l().getDrawable(R.drawable.rounded_tv));
        // The chained call on B runs only when B is set.
        if (fragment.B != null) {
            fragment.B.a().b(this.fragment).c(this.fragment).b();
        }
    }
}
