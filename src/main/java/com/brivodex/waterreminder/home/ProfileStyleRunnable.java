/*
 * Posted 350 ms after ProfileFragment's view is created to highlight the profile tab, setting its
 * padding and icon size from the fragment's screen-derived values.
 */
package com.brivodex.waterreminder.home;

import android.graphics.PorterDuff;

import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.R;

final class ProfileStyleRunnable implements Runnable {
    final ProfileFragment profileFragment;

    ProfileStyleRunnable(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void run() {

        // The fragment may be detached by the time this runs, and getResources needs it attached,
        // so nothing changes in that case.
        if (profileFragment.getActivity() != null && profileFragment.isAdded()) {
            //UI Code
            HomeActivity.tabProfileItem.setPadding(0, profileFragment.topPadding, 0, profileFragment.bottomPadding);

            // The icon is five icon units square, e.g. 80 pixels when iconUnit is 16.
            HomeActivity.tabProfileIcon.getLayoutParams().width = profileFragment.iconUnit * 5;
            HomeActivity.tabProfileIcon.getLayoutParams().height = profileFragment.iconUnit * 5;

            HomeActivity.tabProfileIcon.setColorFilter(null);
            HomeActivity.tabProfileIcon.setColorFilter(profileFragment.getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            HomeActivity.tabProfileText.setTextColor(profileFragment.getResources().getColor(R.color.color_blue));
        }
    }
}
