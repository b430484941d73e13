/*
 * Click handler that closes the dialog passed to its constructor and takes no other action.
 */
package com.brivodex.waterreminder;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final Dialog dialog;

    DismissClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
