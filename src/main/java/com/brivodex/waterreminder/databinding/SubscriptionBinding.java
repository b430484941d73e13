/*
 * Binds the subscription layout's views for ActivitySubscriptionBinding. These are a toolbar, a
 * products container with one-, six- and twelve-month rows and their price texts, active-plan and
 * plan-end texts, and two buttons. The static map assigns thirteen ids to slots 1 to 13, and slot
 * 0 holds the root LinearLayout. The constructor passes the slots in the superclass's parameter
 * order. Binding only toggles the dirty flag.
 */
package com.brivodex.waterreminder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.brivodex.waterreminder.R;

public final class SubscriptionBinding extends ActivitySubscriptionBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;
    private final LinearLayout mRoot;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txt_here, 2);
        sViewsWithIds.put(R.id.ll_products, 3);
        sViewsWithIds.put(R.id.ll_one_month, 4);
        sViewsWithIds.put(R.id.txt_1_month_price, 5);
        sViewsWithIds.put(R.id.ll_six_month, 6);
        sViewsWithIds.put(R.id.txt_6_month_price, 7);
        sViewsWithIds.put(R.id.ll_twelve_month, 8);
        sViewsWithIds.put(R.id.txt_12_month_price, 9);
        sViewsWithIds.put(R.id.txt_active_plan, 10);
        sViewsWithIds.put(R.id.txt_plan_end_days, 11);
        sViewsWithIds.put(R.id.btn_term_condition, 12);
        sViewsWithIds.put(R.id.btn_privacy_policy, 13);
    }

    public SubscriptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The array has 14 slots: the root plus the thirteen mapped ids. A slot number above 13
        // would need this count raised too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SubscriptionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order here follows the superclass parameters, not slot numbers. The two Buttons come
        // as slot 13 then 12, and swapping them would put each in the other's field with no error,
        // since both are Buttons.
        super(bindingComponent, root
                , (Button) bindings[13]
                , (Button) bindings[12]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[8]
                , (Toolbar) bindings[1]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[2]
                , (TextView) bindings[11]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Updated under the lock that executeBindings() and hasPendingBindings() also take.
        synchronized(this) {
                mDirtyFlags = 1;
        }
        // Hands the pending rebind to the data binding library; hasPendingBindings() stays true
        // until executeBindings() runs.
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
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
