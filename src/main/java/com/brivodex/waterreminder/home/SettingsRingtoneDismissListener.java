/*
 * When the ringtone dialog goes away, it puts the current static ringtoneTitle on the label and,
 * while the tour setting is on, moves the tour to the play button. It then replaces the fragment's
 * alarm player with a new MediaPlayer for the static ringtoneUri. It reads the values the done
 * listener leaves in those statics.
 */
package com.brivodex.waterreminder.home;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;

import com.brivodex.waterreminder.R;

import tourguide.tourguide.ToolTip;

/**
 * Runs when the ringtone dialog closes, however it was closed.
 */
final class SettingsRingtoneDismissListener implements DialogInterface.OnDismissListener {
    final SettingsFragment fragment;

    SettingsRingtoneDismissListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Refreshes the label with the current ringtone title, even if the selection did not
        // change.
        this.fragment.ringtoneLabelField.setText(com.brivodex.waterreminder.home.SettingsFragment.ringtoneTitle);
        if (com.brivodex.waterreminder.home.SettingsFragment.mPrefs.isTakeTourSetting()) {
            // cleanUp removes the previous overlay before the tooltip is shown on playButton.
            // Unlike the message steps, this step sets no pointer.
            com.brivodex.waterreminder.home.SettingsFragment.tourGuide.cleanUp();
            // Gravity 51 is Gravity.TOP | Gravity.LEFT. The tooltip is placed on the play button.
            com.brivodex.waterreminder.home.SettingsFragment.tourGuide.setToolTip(new ToolTip().setTitle("Hey!").setDescription("To Play Notification Sound").setGravity(Gravity.TOP | Gravity.LEFT).setBackgroundColor(this.fragment.getActivity().getResources().getColor(R.color.color_blue)).setTextColor(this.fragment.getActivity().getResources().getColor(R.color.color_White))).playOn(this.fragment.playButton);
        }
        // The alarm player is rebuilt from ringtoneUri. This assumes alarmPlayer is non-null at
        // this point.
        this.fragment.alarmPlayer.reset();
        // MediaPlayer.create returns null when the uri cannot be prepared, so alarmPlayer can be
        // null after this line.
        this.fragment.alarmPlayer = MediaPlayer.create(this.fragment.getContext(), Uri.parse(com.brivodex.waterreminder.home.SettingsFragment.ringtoneUri));
    }
}
