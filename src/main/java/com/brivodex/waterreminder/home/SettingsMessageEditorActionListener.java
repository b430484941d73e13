/*
 * When the message field's keyboard reports Done, clears valueEdited and puts the default message
 * back if the field is empty. While the tour setting is on, it then posts
 * SettingsMessageDoneTourRunnable. Any other action id falls straight through to return false with
 * nothing changed.
 */
package com.brivodex.waterreminder.home;

import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.brivodex.waterreminder.R;

/**
 * Done action on the notification message field.
 */
final class SettingsMessageEditorActionListener implements TextView.OnEditorActionListener {
    final SettingsFragment fragment;

    SettingsMessageEditorActionListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE.
        if (actionId == 6) {
            this.fragment.valueEdited = false;
            // Empty text restores the default message from resources, both in the field and in
            // notificationMessage.
            if (this.fragment.notificationEdit.getText().toString().equals("")) {
                // Only an exactly empty string is replaced. A field of spaces keeps them, and the
                // message text watcher does not copy blank text into notificationMessage.
                this.fragment.notificationEdit.setText(this.fragment.getContext().getString(R.string.txt_notificationMSg));
                com.brivodex.waterreminder.home.SettingsFragment.notificationMessage = this.fragment.getContext().getString(R.string.txt_notificationMSg);
            }
            // Unlike the switch, this step leaves the tour enabled. It posts the next step after
            // 100 ms.
            if (com.brivodex.waterreminder.home.SettingsFragment.mPrefs.isTakeTourSetting()) {
                // The runnable keeps this listener so it can reach the fragment when it fires.
                new Handler().postDelayed(new SettingsMessageDoneTourRunnable(this), 100);
            }
        }
        // Returning false keeps the default Done handling.
        return false;
    }
}
