/*
 * Closes the ringtone dialog without changing ringtoneTitle or ringtoneUri. Any preview sound is
 * stopped first. previewPlayer and ringtoneDialog are static fields on SettingsFragment.
 */
package com.brivodex.waterreminder.home;

import android.view.View;

/**
 * Cancel button of the ringtone dialog.
 */
final class SettingsRingtoneCancelListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsRingtoneCancelListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The preview player is stopped before closing so it does not keep playing. The ringtone
        // statics are left unchanged.
        if (com.brivodex.waterreminder.home.SettingsFragment.previewPlayer != null) {
            // The null check covers the case where no preview player exists when Cancel is
            // pressed.
            com.brivodex.waterreminder.home.SettingsFragment.previewPlayer.stop();
        }
        com.brivodex.waterreminder.home.SettingsFragment.ringtoneDialog.dismiss();
    }
}
