/*
 * Confirms a ringtone choice. When the default-ringtones preference is on, it stops the preview
 * and copies the first selected RingTone_Model's title and uri into the fragment's statics.
 * Otherwise it applies the statics as they are, sets the label and shows a toast. Both paths then
 * rebuild alarmPlayer from ringtoneUri and dismiss the dialog.
 */
package com.brivodex.waterreminder.home;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.brivodex.log.AppLog;
import com.brivodex.waterreminder.model.RingTone_Model;

/**
 * Confirm button of the ringtone dialog.
 */
final class SettingsRingtoneDoneListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsRingtoneDoneListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Index for the search below; starting at 0 means the earliest selected entry wins.
        int i = 0;
        AppLog.logError("dahdasjdhjas", " === > " + com.brivodex.waterreminder.home.SettingsFragment.mPrefs.isSetDefaultRingTones());
        // In list mode the chosen tone comes from the list. Otherwise the title and uri already
        // held in the statics are applied.
        if (com.brivodex.waterreminder.home.SettingsFragment.mPrefs.isSetDefaultRingTones()) {
            if (com.brivodex.waterreminder.home.SettingsFragment.previewPlayer != null) {
                com.brivodex.waterreminder.home.SettingsFragment.previewPlayer.stop();
            }
            // Takes the first selected entry only. If nothing is selected, ringtoneTitle and
            // ringtoneUri keep their earlier values.
            while (i < this.fragment.ringtones.size()) {
                // Entries are cast to RingTone_Model, so the list must hold only that type. For
                // example, with entries A, B and C where B and C are selected, i stops at 1 and
                // B's title and uri are stored.
                if (((RingTone_Model) this.fragment.ringtones.get(i)).is_Selected()) {
                    com.brivodex.waterreminder.home.SettingsFragment.ringtoneTitle = ((RingTone_Model) this.fragment.ringtones.get(i)).getTitle();
                    com.brivodex.waterreminder.home.SettingsFragment.ringtoneUri = ((RingTone_Model) this.fragment.ringtones.get(i)).getUri_Ringtone();
                    break;
                }
                i++;
            }
        } else {
            // Only this path sets the label here; the list path does not set it itself.
            this.fragment.ringtoneLabelField.setText(com.brivodex.waterreminder.home.SettingsFragment.ringtoneTitle);
            this.fragment.alarmPlayer = null;
            this.fragment.alarmPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(com.brivodex.waterreminder.home.SettingsFragment.ringtoneUri));
            // Toast duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.getContext(), " Ringtone set successfully", Toast.LENGTH_SHORT).show();
        }
        // The alarm player is rebuilt from ringtoneUri so it plays the tone just confirmed.
        this.fragment.alarmPlayer.reset();
        this.fragment.alarmPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(com.brivodex.waterreminder.home.SettingsFragment.ringtoneUri));
        // The dialog is dismissed last, after the statics and alarmPlayer already hold the
        // confirmed tone.
        com.brivodex.waterreminder.home.SettingsFragment.ringtoneDialog.dismiss();
    }
}
