/*
 * Runs when the bottle field is tapped. It puts the cursor after the text so typing appends, and
 * valueEdited stays set until the back or Done handler clears it.
 */
package com.brivodex.waterreminder.home;

import android.view.View;

/**
 * Tap on the bottle field.
 */
final class SettingsBottleClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsBottleClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Moves the cursor to the end of the text, sets valueEdited and clears inputChanged.
        this.fragment.bottleEdit.setSelection(this.fragment.bottleEdit.getText().toString().length());
        this.fragment.valueEdited = true;
        this.fragment.inputChanged = false;
    }
}
