/*
 * Handles a tap on a reminder row's switch. It flips the entry's enabled flag in memory and
 * repaints that row's switch and time texts, gray when off and black when on. While the alert tour
 * preference is on, it moves the guided tour from the row to the fragment's master on/off switch.
 */
package com.brivodex.waterreminder.adapter;

import android.view.View;

import com.brivodex.log.model.ReminderEntry;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.home.AlertSettingsFragment;

import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;

final class AlertSwitchClickListener implements View.OnClickListener {
    final AlertSettingAdapter adapter;
    final ReminderEntry entry;
    final AlertSettingAdapter.AlertViewHolder holder;

    AlertSwitchClickListener(AlertSettingAdapter alertSettingAdapter, ReminderEntry reminderEntry, AlertSettingAdapter.AlertViewHolder alertViewHolder) {
        this.adapter = alertSettingAdapter;
        this.entry = reminderEntry;
        this.holder = alertViewHolder;
    }

    @Override
    public void onClick(View v) {
        // Marks that a reminder switch has been used, whichever way the toggle goes.
        AlertSettingAdapter.firstAlertShown = true;
        if (this.entry.enabled) {
            this.entry.enabled = false;
            this.holder.alertSwitch.setChecked(false);
            this.holder.timeTypeText.setTextColor(this.adapter.context.getResources().getColor(R.color.color_gray));
            this.holder.timeText.setTextColor(this.adapter.context.getResources().getColor(R.color.color_gray));
        } else {
            this.entry.enabled = true;
            this.holder.alertSwitch.setChecked(true);
            this.holder.timeTypeText.setTextColor(this.adapter.context.getResources().getColor(R.color.color_black));
            this.holder.timeText.setTextColor(this.adapter.context.getResources().getColor(R.color.color_black));
        }
        // cleanUp removes the current tour step before the pointer and tooltip move to
        // AlertSettingsFragment.onOffSwitch; both it and tourGuide must already be set.
        if (this.adapter.settings.isTakeTourAlertModify()) {
            AlertSettingsFragment.tourGuide.cleanUp();
            AlertSettingsFragment.tourGuide.setPointer(new Pointer());
            AlertSettingsFragment.tourGuide.setToolTip(new ToolTip().setTitle("Tap").setDescription("to on or off all notification").setGravity(17).setBackgroundColor(this.adapter.context.getResources().getColor(R.color.color_blue)).setTextColor(this.adapter.context.getResources().getColor(R.color.color_White))).playOn(AlertSettingsFragment.onOffSwitch);
        }
    }
}
