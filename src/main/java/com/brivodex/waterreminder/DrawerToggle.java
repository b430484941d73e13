/*
 * Drawer toggle for the home activity. Besides the base toggle behaviour, it slides the main
 * content along with the drawer and rebuilds the options menu whenever the drawer finishes opening
 * or closing.
 */
package com.brivodex.waterreminder;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

final class DrawerToggle extends ActionBarDrawerToggle {

    final HomeActivity homeActivity;

    DrawerToggle(HomeActivity homeActivity, Activity activity, DrawerLayout drawerLayout) {
        // The two string resources are the accessibility descriptions the base class uses for the
        // open and close actions.
        super(activity, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        this.homeActivity =homeActivity;
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        // Rebuilds the options menu each time this callback fires; onDrawerClosed does the same.
        homeActivity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View view, float v) {
        // The slide offset v runs from 0 when closed to 1 when open. For example, a 300 px wide
        // drawer at v = 0.5 moves the static mainLayout 150 px.
        super.onDrawerSlide(view, v);
        // shift the content along with the drawer
        HomeActivity.mainLayout.setTranslationX(v * view.getWidth());
        // Keeps the drawer drawn above the translated content and asks for a new layout pass on
        // every slide step.
        homeActivity.drawerLayout.bringChildToFront(view);
        homeActivity.drawerLayout.requestLayout();
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        homeActivity.invalidateOptionsMenu();
    }
}
