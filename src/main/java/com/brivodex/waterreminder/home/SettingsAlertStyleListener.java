/*
 * Marks settings as changed whenever the radio selection moves. unitChanging is static on
 * SettingsFragment, so the mark is shared by all its instances until other code clears it.
 */
package com.brivodex.waterreminder.home;

import android.widget.RadioGroup;

/**
 * Any change in this radio group sets the shared unitChanging flag.
 */
final class SettingsAlertStyleListener implements RadioGroup.OnCheckedChangeListener {
    final SettingsFragment fragment;

    SettingsAlertStyleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only sets the flag. The checked id is not read, so every selection counts the same.
     */
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        com.brivodex.waterreminder.home.SettingsFragment.unitChanging = true;
    }
}
