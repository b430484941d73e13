/*
 * Ends editing of the notification message when the back key is pressed. It clears valueEdited,
 * refills an empty field with the default message, and schedules the next tour step. That step is
 * SettingsMessageBackTourRunnable, which reaches the fragment through this listener.
 */
package com.brivodex.waterreminder.home;

import android.os.Handler;

import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.widget.BackAwareEditText;

/**
 * Back key on the notification message field. It behaves the same as the Done action.
 */
final class SettingsMessageBackListener implements BackAwareEditText.BackPressedListener {
    final SettingsFragment fragment;

    SettingsMessageBackListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackPressed() {
        this.fragment.valueEdited = false;
        // An empty field gets the default message string from resources, in the view and in
        // notificationMessage.
        if (this.fragment.notificationEdit.getText().toString().equals("")) {
            this.fragment.notificationEdit.setText(this.fragment.getContext().getString(R.string.txt_notificationMSg));
            com.brivodex.waterreminder.home.SettingsFragment.notificationMessage = this.fragment.getContext().getString(R.string.txt_notificationMSg);
        }
        // While the tour is enabled, the next step is posted after 100 ms. The tour flag is left
        // on.
        if (com.brivodex.waterreminder.home.SettingsFragment.mPrefs.isTakeTourSetting()) {
            // new Handler() binds to the looper of the calling thread, which is the UI thread that
            // delivered the key event.
            new Handler().postDelayed(new SettingsMessageBackTourRunnable(this), 100);
        }
    }
}
