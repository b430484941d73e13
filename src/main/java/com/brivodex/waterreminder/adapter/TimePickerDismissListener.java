/*
 * Runs when the reminder time picker closes, whether or not a time was set. While the alert tour
 * preference is on, it clears the current tour step. It then points the guided tour, with a
 * circular overlay, at the switch of the row whose time was tapped, prompting the user to toggle
 * that reminder next.
 */
package com.brivodex.waterreminder.adapter;

import android.content.DialogInterface;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.home.AlertSettingsFragment;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;

final class TimePickerDismissListener implements DialogInterface.OnDismissListener {
    final AlertSettingAdapter adapter;
    final AlertSettingAdapter.AlertViewHolder holder;

    TimePickerDismissListener(AlertSettingAdapter alertSettingAdapter, AlertSettingAdapter.AlertViewHolder alertViewHolder) {
        this.adapter = alertSettingAdapter;
        this.holder = alertViewHolder;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (this.adapter.settings.isTakeTourAlertModify()) {
            // holder is the one bound when the row was tapped, and AlertSettingsFragment.tourGuide
            // must be set before this runs.
            Overlay overlay = new Overlay().setStyle(Overlay.Style.CIRCLE);
            AlertSettingsFragment.tourGuide.cleanUp();
            AlertSettingsFragment.tourGuide.setPointer(new Pointer());
            AlertSettingsFragment.tourGuide.setOverlay(overlay);
            AlertSettingsFragment.tourGuide.setToolTip(new ToolTip().setTitle("Tap").setDescription("to on or off notification").setGravity(17).setBackgroundColor(this.adapter.context.getResources().getColor(R.color.color_blue)).setTextColor(this.adapter.context.getResources().getColor(R.color.color_White))).playOn(this.holder.alertSwitch);
        }
    }
}
