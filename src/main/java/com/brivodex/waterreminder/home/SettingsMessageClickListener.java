/*
 * Tapping the notification message field puts the cursor after the last character and sets the
 * fragment's valueEdited flag, which the Done and back handlers clear again.
 */
package com.brivodex.waterreminder.home;

import android.view.View;

/**
 * Tap on the notification message field.
 */
final class SettingsMessageClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsMessageClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Moves the cursor to the end and sets valueEdited. inputChanged is not touched here.
        this.fragment.notificationEdit.setSelection(this.fragment.notificationEdit.getText().toString().length());
        this.fragment.valueEdited = true;
    }
}
