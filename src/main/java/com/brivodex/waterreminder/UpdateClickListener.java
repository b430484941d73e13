package com.brivodex.waterreminder;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class UpdateClickListener implements View.OnClickListener {

    final HomeActivity.UpdateDialogViews views;
    final HomeActivity homeActivity;

    UpdateClickListener(HomeActivity homeActivity, HomeActivity.UpdateDialogViews views) {
        this.homeActivity = homeActivity;
        this.views = views;
    }

    @Override
    public void onClick(View view) {

        // The match is on the visible text and is case-sensitive, so changing the label wording or
        // translating it stops the click from opening the store.
        if (views.okText.getText().toString().equals("UPDATE")) {
            // Uses the static HomeActivity.activity both to start the intent and to read the
            // package name.
            HomeActivity.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + HomeActivity.activity.getPackageName())));
        } else if (views.okText.getText().toString().equals("UPDATE NOW")) {
            HomeActivity.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + HomeActivity.activity.getPackageName())));
        }
    }
}
