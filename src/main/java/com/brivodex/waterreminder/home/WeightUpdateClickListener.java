/*
 * Confirms the weight-change popup. It copies getUserWeight into the saved weight and refreshes
 * the weight text in the user's unit. It then hides the change indicator and closes the popup.
 */
package com.brivodex.waterreminder.home;

import android.app.Dialog;
import android.view.View;

import com.brivodex.waterreminder.utility.AppUtils;

final class WeightUpdateClickListener implements View.OnClickListener {
    final ProfileFragment profileFragment;
    final Dialog dialog;

    WeightUpdateClickListener(ProfileFragment profileFragment, Dialog dialog) {
        this.profileFragment = profileFragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Afterwards the two weights match, so buildProfileJson will not reveal the indicator
        // again until they differ.
        ProfileFragment.userPrefs.setWeight(ProfileFragment.userPrefs.getUserWeight());

        if (ProfileFragment.userPrefs.isKg())
            ProfileFragment.binding.txtWeight.setText((ProfileFragment.userPrefs.getWeight() + " KG"));
        else
            ProfileFragment.binding.txtWeight.setText((AppUtils.convertWeight(ProfileFragment.userPrefs.getWeight(), false) + " LBS"));

        ProfileFragment.binding.imgWeightChange.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
