/*
 * Writes the blood group at the chosen spinner position straight to the shared preferences, so the
 * choice persists without pressing Save.
 */
package com.brivodex.waterreminder.home;

import android.view.View;
import android.widget.AdapterView;

import com.brivodex.waterreminder.LoginActivity;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final ProfileFragment profileFragment;

    SpinnerSelectionListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // position indexes LoginActivity.bloodGroups, the same array the adapter was built from.
        ProfileFragment.userPrefs.setBloodGroup(LoginActivity.bloodGroups[position]);
    }

    /**
     * With nothing selected, the stored value stays unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
