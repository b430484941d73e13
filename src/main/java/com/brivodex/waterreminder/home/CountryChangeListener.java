package com.brivodex.waterreminder.home;

import com.rilixtech.CountryCodePicker;

final class CountryChangeListener implements CountryCodePicker.a_2 {
    final ProfileFragment profileFragment;

    CountryChangeListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void a(com.rilixtech.a_2 selectedCountry) {

        ProfileFragment.userPrefs.setPrefixMobile("+" + selectedCountry.b);
    }
}
