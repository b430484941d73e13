/*
 * Handles the watch-video button of the sheet from DatePagerAdapter.showWatchVideoDialog. With no
 * rewarded ad ready, it starts loading one and records the request in
 * DatePagerAdapter.videoRequested, or shows an alert when offline. With an ad ready, it shows a
 * loading dialog and plays the ad after one second. The sheet is dismissed on every path.
 */
package com.brivodex.waterreminder.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.brivodex.waterreminder.DateDetailFragment;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

final class WatchVideoClickListener implements View.OnClickListener {

    final DatePagerAdapter adapter ;
    final  BottomSheetDialog dialog;

    WatchVideoClickListener(DatePagerAdapter adapter ,   BottomSheetDialog dialog){

        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        adapter.settings.getTodayVideoShow();
        adapter.settings.getDailyVideoLimit();
        if(HomeActivity.rewardedAd == null) {

            if(AppUtils.isNetworkAvailable(adapter.context)) {

                HomeActivity.rewardType = AppUtils.styleThree;

                // A load is started only if the ad manager's ad is not already loaded.
                if(!HomeActivity.adManager.rewardedAd.isLoaded()){
                    HomeActivity.adManager.loadRewardedAd();
                }
                // The loading dialog is created only once here and kept in DateDetailFragment,
                // where the adapter's onReset and onSelect hide it.
                if(DateDetailFragment.adsLoadDialog == null){

                    Context context = adapter.context;
                    DateDetailFragment.adsLoadDialog = AppUtils.createAdsLoadDialog(context);

                }
                // Lets the adapter's onReset show the failure toast for this request.
                DatePagerAdapter.videoRequested = true;
            }else {

                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };
                new AlertDialog.Builder(adapter.context)
                        .setMessage("Please Connect to Internet to Watch Video!")
                        .setPositiveButton("Ok",clickListener ).show();
            }
        }else {
            //For Showing Loading Dialog
            Context context = adapter.context;
            DateDetailFragment.adsLoadDialog = AppUtils.createAdsLoadDialog(context);
            Handler handler = new Handler();
            // The ad is shown 1000 ms after the loading dialog appears, and rewardType is set
            // again just before.
            handler.postDelayed(new Runnable() {
                public void run() {
                    HomeActivity.rewardType = AppUtils.styleThree;
                    HomeActivity.rewardedAd.show();

                }
            }, 1000);
        }

        // Dismissed on every path, including offline.
        dialog.dismiss();
    }
}
