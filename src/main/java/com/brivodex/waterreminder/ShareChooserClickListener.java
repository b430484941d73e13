/*
 * Shares the daily-goal image through a general share chooser. It decodes the drawable resource
 * whose id is held in GlobalApplication.dailyGoal and saves it through AppUtils to get a Uri. It
 * then hands that Uri over with the status text and the stored share message, and dismisses the
 * dialog.
 */
package com.brivodex.waterreminder;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.utility.AppUtils;

final class ShareChooserClickListener implements View.OnClickListener {

    final HomeActivity activity;
    final Dialog dialog;

    ShareChooserClickListener(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Bitmap bitmap = BitmapFactory.decodeResource(HomeActivity.activity.getResources(), GlobalApplication.dailyGoal);

        Uri imageUrl = AppUtils.saveBitmapForShare(HomeActivity.activity, bitmap);

        // The status text and share message are joined with a space, a newline and a space; the
        // Facebook and Twitter handlers join them with no separator.
        AppUtils.shareImageChooser(activity, (GlobalApplication.getStatusText()) + " \n " + (HomeActivity.prefs.getShareMessage()), imageUrl);

        dialog.dismiss();
    }
}
