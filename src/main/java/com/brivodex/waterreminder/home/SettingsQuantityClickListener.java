/*
 * Tapping the quantity field moves the cursor to the end and readies the fragment's flags for
 * typing. It sets valueEdited and clears inputChanged, the same clearing the quantity touch
 * listener does.
 */
package com.brivodex.waterreminder.home;

import android.view.View;

/**
 * Tap on the quantity field.
 */
final class SettingsQuantityClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsQuantityClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Moves the cursor to the end, sets valueEdited and clears inputChanged.
        this.fragment.quantityEdit.setSelection(this.fragment.quantityEdit.getText().toString().length());
        this.fragment.valueEdited = true;
        this.fragment.inputChanged = false;
    }
}
