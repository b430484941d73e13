/*
 * Handles the subscribe button of the watch-video sheet: it starts SubscriptionActivity from the
 * adapter's context and then dismisses the sheet.
 */
package com.brivodex.waterreminder.adapter;

import android.content.Intent;
import android.view.View;

import com.brivodex.waterreminder.SubscriptionActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

final class SubscribeClickListener implements View.OnClickListener {
    final  BottomSheetDialog dialog;
    final  DatePagerAdapter adapter;
    SubscribeClickListener(DatePagerAdapter adapter ,  BottomSheetDialog dialog ){
        this.adapter = adapter;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        Intent it=new Intent(adapter.context, SubscriptionActivity.class);
        adapter.context.startActivity(it);
        dialog.dismiss();
    }
}
