/*
 * Logs that the reminder time picker was cancelled and changes nothing else; the tour step after
 * the dialog closes comes from TimePickerDismissListener.
 */
package com.brivodex.waterreminder.adapter;

import android.content.DialogInterface;

import com.brivodex.log.AppLog;

final class TimePickerCancelListener implements DialogInterface.OnCancelListener {
    final AlertSettingAdapter adapter;

    TimePickerCancelListener(AlertSettingAdapter alertSettingAdapter) {
        this.adapter = alertSettingAdapter;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AppLog.logError("TimePicker", "Dialog was cancelled");
    }
}
