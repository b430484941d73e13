/*
 * Binds the FAQ layout's views for FaqBindingBase. The static map pairs five view ids with slots 1
 * to 5 of the array that mapBindings fills, and slot 0 is the root LinearLayout. The private
 * constructor passes slots 1 to 5 to the base class in its parameter order. No expressions are
 * bound, so executeBindings only clears the dirty flag that the constructor sets.
 */
package com.brivodex.waterreminder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brivodex.waterreminder.R;

public final class FaqBinding extends FaqBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final LinearLayout mRoot;

    static {
        sViewsWithIds.put(R.id.recyclerview_faq, 1);
        sViewsWithIds.put(R.id.linearNoData, 2);
        sViewsWithIds.put(R.id.txtNoDataFound, 3);
        sViewsWithIds.put(R.id.llNativeAd, 4);
        sViewsWithIds.put(R.id.frame_native, 5);
    }

    public FaqBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array has 6 slots: the root at index 0 plus the five mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FaqBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
                , (FrameLayout) bindings[5]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[4]
                , (RecyclerView) bindings[1]
                , (TextView) bindings[3]
        );
        this.mRoot = (LinearLayout) bindings[0];
        // The root's tag is cleared, then setRootTag stores this binding on the view.
        this.mRoot.setTag(null);
        setRootTag(root);
        // Marked dirty under the same lock that executeBindings() and hasPendingBindings() use.
        synchronized(this) {
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing else to bind; clearing the flag makes hasPendingBindings() return
            // false.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


}
