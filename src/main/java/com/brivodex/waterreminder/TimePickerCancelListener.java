/*
 * Logs the cancellation of the time picker dialog through AppLog, so the message appears only
 * while AppLog.enabled is set; nothing else happens.
 */
package com.brivodex.waterreminder;

import android.content.DialogInterface;

import com.brivodex.log.AppLog;

final class TimePickerCancelListener implements DialogInterface.OnCancelListener {

    final HomeActivity activity;

    TimePickerCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        AppLog.logError("TimePicker", "Dialog was cancelled");
    }
}
