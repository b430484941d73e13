/*
 * Cancel click handler: it copies the value of getUserWeight back into the weight setting, so that
 * setting again matches the stored user weight, then dismisses the dialog.
 */
package com.brivodex.waterreminder.home;

import static com.brivodex.waterreminder.home.HomeFragment.settings;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final HomeFragment fragment;

    CancelClickListener(HomeFragment homeFragment, Dialog dialog2) {
        this.fragment = homeFragment;
        this.dialog = dialog2;
    }

    public final void onClick(View v) {
        settings.setWeight(settings.getUserWeight());
        this.dialog.dismiss();
    }
}
