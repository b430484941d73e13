/*
 * Handles the buttons of a reset dialog. The negative button resets the fill animation state,
 * stores progress 100, clears the stored wave margin and last amount, restores the drink button,
 * and posts an AnimationRunnable after tickDelay. The positive button opens the change-bottle
 * dialog through showChangeBottleDialog. Any other button id does nothing.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.utility.AppUtils;

final class ResetDialogClickListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    ResetDialogClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                // Unlike the confirm and dismiss listeners, this branch clears the wave margin and
                // last amount to empty strings and saves no new bottle amount.
                this.fragment.currentAmount2 = AppUtils.parseIntSafe(settings.getFinalBottleWaterMl());
                fragment.bottleTopStart = (-1) * fragment.maxTop;
                fragment.bottomOffset = 0;
                fragment.animStep = 1;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.waveView.getLayoutParams();
                fragment.levelStepA = layoutParams.topMargin - (-1 * fragment.maxTop);
                fragment.fillHandler.removeCallbacksAndMessages(null);
                fragment.tickHandler.removeCallbacksAndMessages(null);
                fragment.animating = true;
                fragment.fillDelta = fragment.baseOffset;
                settings.setWaveProgress(100);
                settings.setProgress("100");
                settings.setWaveViewMargin("");
                settings.setFillLineMargin("0");
                // dailyGoal2 is set from currentAmount.
                fragment.dailyGoal2 = fragment.currentAmount;
                settings.setLastWaterMl("");
                HomeFragment.actionButton.setText(fragment.getResources().getString(R.string.txt_drink));
                HomeFragment.actionButton.setTextColor(fragment.getResources().getColor(R.color.white));
                HomeFragment.checkIcon.setVisibility(View.GONE);
                fragment.drinkButton.setBackground(fragment.getResources().getDrawable(R.drawable.rounded_tv));
                // The fragment is not reloaded here. Instead, the animation restarts on
                // fillHandler, which was cleared above, so at this point only this runnable is
                // queued on it.
                fragment.fillHandler.postDelayed(fragment.new AnimationRunnable(), fragment.tickDelay);
                return;
            case DialogInterface.BUTTON_POSITIVE:
                // The change-bottle dialog is opened before this dialog is dismissed.
                HomeFragment.showChangeBottleDialog(fragment);
                dialogInterface.dismiss();
                return;
            default:
                return;
        }
    }
}
