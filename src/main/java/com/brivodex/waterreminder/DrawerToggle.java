package com.brivodex.waterreminder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.b_2;
import androidx.drawerlayout.widget.DrawerLayout;

final class DrawerToggle extends b_2 {

    final HomeActivity homeActivity;

    DrawerToggle(HomeActivity homeActivity, Activity activity, DrawerLayout drawerLayout) {
        super(activity, drawerLayout);
        this.homeActivity =homeActivity;
    }

    @Override
    public void a(View view) {
        super.a(view);
        // Rebuilds the options menu each time this callback fires; b does the same.
        homeActivity.invalidateOptionsMenu();
    }

    @Override
    public void a(View view, float v) {
        super.a(view, v);
        // shift the content along with the drawer
        HomeActivity.contentLayout.setTranslationX(v * view.getWidth());
        // Keeps the drawer view above the shifted content; requestLayout then applies the new
        // child order.
        homeActivity.drawerLayout.bringChildToFront(view);
        homeActivity.drawerLayout.requestLayout();
    }

    @Override
    public void b(View view) {
        super.b(view);
        homeActivity.invalidateOptionsMenu();
    }
}
