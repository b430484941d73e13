package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;
import com.brivodex.waterreminder.widget.BackAwareEditText;

/**
 * Runs when the reset dialog closes. Refills the bottle and saves the field's amount in the unit
 * shown on the label.
 */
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
        // The redraw uses the previously stored capacity. The field's text is saved only further
        // down.
        this.fragment.bottleCapacityMl = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
        fragment.bottleTopStart = (-1) * fragment.maxTop;
        fragment.updateBottleLevel();
        fragment.updateWaveLevel();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
        // For example, a wave margin of -250 with maxTop 400 gives levelStepA 150.
        fragment.levelStepA = layoutParams.topMargin - (-1 * fragment.maxTop);
        fragment.fillHandler.removeCallbacks(fragment.new FillRunnable());
        fragment.tickHandler.removeCallbacks(fragment.new TickRunnable());
        fragment.resetFillLevel();
        fragment.fillDelta = fragment.baseOffset;
        settings.setWaveProgress(100);
        settings.setProgress("100");
        // Stores the wave at its top position, the negated maxTop. For example, maxTop 400 stores
        // "-400".
        settings.setWaveViewMargin("" + (fragment.maxTop * -1));
        settings.setFillLineMargin("0");
        // Saved as typed first. When the label reads "oz", this is replaced with the convertVolume
        // result below.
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
