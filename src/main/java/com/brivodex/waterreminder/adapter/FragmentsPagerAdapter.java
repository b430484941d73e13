package com.brivodex.waterreminder.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Keeps the caller's list itself, not a copy. getItem(position) and getCount() read it directly,
 * so later changes to that list show through.
 */
public final class FragmentsPagerAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {

        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Always returns an empty string.
        return "";
    }
}
