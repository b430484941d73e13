/*
 * Writes "+" plus the picked country's phone code into the shared profile preferences as the
 * mobile prefix, so code 44 is stored as "+44".
 */
package com.brivodex.waterreminder.home;

import com.rilixtech.CountryCodePicker;

final class CountryChangeListener implements CountryCodePicker.OnCountryChangeListener {
    final ProfileFragment profileFragment;

    CountryChangeListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onCountrySelected(com.rilixtech.Country selectedCountry) {

        ProfileFragment.userPrefs.setPrefixMobile("+" + selectedCountry.getPhoneCode());
    }
}
