/*
 * Holds the FAQ screen's views as public final fields, each set once by the subclass constructor:
 * a list, a no-data layout with its text, and a native-ad layout with its frame.
 */
package com.brivodex.waterreminder.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FaqBindingBase extends ViewDataBinding {
    public final FrameLayout nativeAdFrame;
    public final LinearLayout noDataLayout;
    public final LinearLayout nativeAdLayout;
    public final RecyclerView faqList;
    public final TextView noDataText;

    protected FaqBindingBase(androidx.databinding.DataBindingComponent _bindingComponent, View _root
        , FrameLayout nativeAdFrame
        , LinearLayout noDataLayout
        , LinearLayout nativeAdLayout
        , RecyclerView faqList
        , TextView noDataText
    ) {
        // Passes 0 as the count of observed local fields, so this binding tracks no observable
        // data.
        super(_bindingComponent, _root, 0);
        this.nativeAdFrame = nativeAdFrame;
        this.noDataLayout = noDataLayout;
        this.nativeAdLayout = nativeAdLayout;
        this.faqList = faqList;
        this.noDataText = noDataText;
    }

}
