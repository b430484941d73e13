/*
 * On dialog dismissal, and only when the alert-modify tour preference is set, reuses the shared
 * tour guide from AlertSettingsFragment. It points at the first alert row with a rectangle overlay
 * and a centred blue tooltip that says to tap to edit the notification time.
 */
package com.brivodex.waterreminder;

import android.content.DialogInterface;
import android.view.Gravity;

import com.brivodex.waterreminder.adapter.AlertSettingAdapter;
import com.brivodex.waterreminder.home.AlertSettingsFragment;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;

final class TourDismissListener implements DialogInterface.OnDismissListener {

    final HomeActivity activity;

    TourDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (HomeActivity.prefs.isTakeTourAlertModify()) {
            Overlay overlay = new Overlay()
                    .setStyle(Overlay.Style.RECTANGLE);
            // cleanUp clears the guide's previous display before the new pointer, overlay and
            // tooltip are attached. Both statics, tourGuide and firstAlertView, must already be
            // assigned when the dialog closes.
            AlertSettingsFragment.tourGuide.cleanUp();
            AlertSettingsFragment.tourGuide.setPointer(new Pointer());
            AlertSettingsFragment.tourGuide.setOverlay(overlay);
            AlertSettingsFragment.tourGuide.setToolTip(new ToolTip()
                            .setTitle("Tap")
                            .setDescription("to edit notification time")
                            .setGravity(Gravity.CENTER)
                            .setBackgroundColor(activity.getResources().getColor(R.color.color_blue))
                            .setTextColor(activity.getResources().getColor(R.color.color_White)))
                    .playOn(AlertSettingAdapter.firstAlertView);
        }
    }
}
