/*
 * Maps four layout resource ids to their generated binding classes. The single-view getDataBinder
 * looks up the layout's index in layoutIdMap, checks that the root view's tag names the expected
 * layout, and then builds the matching binding. Layouts it does not know return null. The
 * multi-view variant checks only for a missing tag and returns null in every case.
 * collectDependencies adds the base adapters mapper so that the mappers it holds are used as well.
 */
package com.brivodex.waterreminder;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.brivodex.waterreminder.databinding.FaqBinding;
import com.brivodex.waterreminder.databinding.LoginFormBinding;
import com.brivodex.waterreminder.databinding.ProfileEditBindingImpl;
import com.brivodex.waterreminder.databinding.SubscriptionBinding;

import java.util.ArrayList;
import java.util.List;

/**
 *  A Class used for data binding
 */
public final class DataBinderMapper extends androidx.databinding.DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so the indices start at 1 and 0 means "not
     * one of these layouts".
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(4);


    static {
        layoutIdMap.put(R.layout.activity_login, 1);
        layoutIdMap.put(R.layout.activity_subscription, 2);
        layoutIdMap.put(R.layout.fragment_faq, 3);
        layoutIdMap.put(R.layout.fragment_profile, 4);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int id = layoutIdMap.get(layoutId);
        if (id > 0) {
            Object tag = view.getTag();
            // A missing tag throws a RuntimeException, and a tag for a different layout throws an
            // IllegalArgumentException in the switch below.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (id) {
                case 1: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new LoginFormBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_subscription_0".equals(tag)) {
                        return new SubscriptionBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/fragment_faq_0".equals(tag)) {
                        return new FaqBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/fragment_profile_0".equals(tag)) {
                        return new ProfileEditBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layouts that are not in layoutIdMap.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array gives null. For known layouts only the first view's tag is
        // checked, and the method then still returns null.
        if (views == null || views.length == 0) {
            return null;
        }
        int id = layoutIdMap.get(layoutId);
        if (id > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final List<androidx.databinding.DataBinderMapper> collectDependencies() {
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
        // Returned so that bindings from the base adapters module are also looked up.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
