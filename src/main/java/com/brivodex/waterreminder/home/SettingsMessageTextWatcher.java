/*
 * Copies the message field into the static notificationMessage after every edit and sets the
 * static unitChanging flag. Unlike the bottle watcher, it does not check inputChanged.
 */
package com.brivodex.waterreminder.home;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirrors the notification message field into notificationMessage.
 */
final class SettingsMessageTextWatcher implements TextWatcher {
    final SettingsFragment fragment;

    SettingsMessageTextWatcher(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Every edit marks the settings as changed.
        com.brivodex.waterreminder.home.SettingsFragment.unitChanging = true;
        // Blank or whitespace-only text keeps the previous message rather than storing an empty
        // one.
        if (!this.fragment.notificationEdit.getText().toString().trim().equals("")) {
            // The text is stored untrimmed, so a non-blank message keeps its outer spaces; for
            // example " Drink " is stored exactly as typed.
            com.brivodex.waterreminder.home.SettingsFragment.notificationMessage = this.fragment.notificationEdit.getText().toString();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
