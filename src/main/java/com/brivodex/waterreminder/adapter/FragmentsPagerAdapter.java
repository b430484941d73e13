package com.brivodex.waterreminder.adapter;

import androidx.fragment.app.d_2;
import androidx.fragment.app.h;
import androidx.fragment.app.m;

import java.util.ArrayList;

/**
 * Keeps the caller's list itself, not a copy. a(position) and c() read it directly, so later
 * changes to that list show through.
 */
public final class FragmentsPagerAdapter extends m {

    ArrayList<d_2> fragments = new ArrayList<>();

    public FragmentsPagerAdapter(h fm, ArrayList<d_2> fragments) {

        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final d_2 a(int position) {
        return fragments.get(position);
    }

    @Override
    public final int c() {
        return fragments.size();
    }

    @Override
    public final CharSequence e() {
        // Always returns an empty string.
        return "";
    }
}
