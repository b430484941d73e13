/*
 * Posted by ProfileFragment 150 ms after its view is created to call
 * HomeActivity.resetMenuPadding; it never reads the fragment it holds.
 */
package com.brivodex.waterreminder.home;

import com.brivodex.waterreminder.HomeActivity;

final class ProfileStartRunnable implements Runnable {
    final ProfileFragment profileFragment;

    ProfileStartRunnable(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void run() {

        HomeActivity.resetMenuPadding();

    }
}
