/*
 * Binding class for the profile edit layout that only finds and holds views and evaluates no
 * binding expressions. A static table gives each view id a slot number, and mapBindings uses it to
 * fill a 53-slot array from the inflated root. The private constructor casts each slot to its
 * widget type and passes the views to ProfileEditBinding in the superclass's parameter order. One
 * dirty-flag word, guarded by the object's lock, records whether a binding pass is pending;
 * executeBindings only clears it.
 */
package com.brivodex.waterreminder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rilixtech.CountryCodePicker;

public final class ProfileEditBindingImpl extends ProfileEditBinding {

    /**
     * This layout has no included layouts, so mapBindings receives null here and fills slots from
     * sViewsWithIds alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view resource id to its slot in the bindings array; the highest slot used is 52,
     * and slot 0 has no entry here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor replaces this with the single bit 0x1 before requestRebind()
     * runs.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Each slot number must match the index the constructor reads and casts for that view;
        // moving a view to another slot without changing the cast there causes a
        // ClassCastException or a wrong field.
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.Scroll_View, 1);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.Linear_main, 2);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.Linear_first, 3);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_current_password, 4);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_new_password, 5);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_btn_procced, 6);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.tv_tour, 7);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_click_email, 8);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.txt_email, 9);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_click_name, 10);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.txt_name, 11);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_edit_name, 12);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_first_name, 13);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_last_name, 14);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_name_edit, 15);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.img_name_edit, 16);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.llNativeAd, 17);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.frame_native, 18);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.view_ad, 19);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_click_mobile, 20);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.txt_mobile, 21);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_mobile, 22);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_prifix_mobile, 23);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_mobile, 24);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_mobile_edit, 25);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.img_mobile_edit, 26);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_click_dob, 27);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.txt_birthdate, 28);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_birthdate, 29);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_birthday_edit, 30);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.img_birthday_edit, 31);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.text_height, 32);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_height, 33);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_height_edit, 34);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.img_height_edit, 35);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_click_weight, 36);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.text_weight, 37);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.edit_weight, 38);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_weight_edit, 39);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.img_weight_edit, 40);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.img_weight_change, 41);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_click_blood_group, 42);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.text_blood_groups, 43);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_blood_spinner, 44);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.spinner_blood_group, 45);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.spinner_view, 46);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_blood_grops_edit, 47);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.img_blood_groups_edit, 48);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.ll_btn_save, 49);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.tv_save, 50);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.llNativeMediumAd, 51);
        sViewsWithIds.put(com.brivodex.waterreminder.R.id.frame_native_medium, 52);
    }

    public ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 53 is the array size needed for slots 0 to 52; a new view with slot 53 needs this count
        // raised to 54.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 53, sIncludes, sViewsWithIds));
    }

    /**
     * Receives the array that mapBindings filled and unpacks it positionally; every cast must
     * match the widget class at that slot's id, or construction fails with a ClassCastException.
     */
    private ProfileEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0] goes in as the second LinearLayout even though sViewsWithIds has no entry
        // for slot 0; the argument order must follow the superclass constructor exactly, since
        // many arguments share a type and a swap would still compile.
        super(bindingComponent, root, (LinearLayout) bindings[3], (LinearLayout) bindings[0],
                (LinearLayout) bindings[2], (ScrollView) bindings[1], (EditText) bindings[29],
                (EditText) bindings[4], (EditText) bindings[13], (EditText) bindings[33],
                (EditText) bindings[14], (EditText) bindings[24], (EditText) bindings[5],
                (CountryCodePicker) bindings[23], (EditText) bindings[38], (FrameLayout) bindings[18],
                (FrameLayout) bindings[52], (ImageView) bindings[31], (ImageView) bindings[48],
                (ImageView) bindings[35], (ImageView) bindings[26], (ImageView) bindings[16],
                (ImageView) bindings[41], (ImageView) bindings[40], (LinearLayout) bindings[30],
                (LinearLayout) bindings[47], (LinearLayout) bindings[44], (LinearLayout) bindings[6], (LinearLayout) bindings[49], (LinearLayout) bindings[42],
                (LinearLayout) bindings[27], (LinearLayout) bindings[8], (LinearLayout) bindings[20], (LinearLayout) bindings[10],
                (LinearLayout) bindings[36], (LinearLayout) bindings[12], (LinearLayout) bindings[34], (LinearLayout) bindings[22],
                (LinearLayout) bindings[25], (LinearLayout) bindings[15], (LinearLayout) bindings[17], (LinearLayout) bindings[51],
                (LinearLayout) bindings[39], (Spinner) bindings[45], (View) bindings[46], (TextView) bindings[43],
                (TextView) bindings[32], (TextView) bindings[37],(TextView)bindings[50],
                (TextView) bindings[7],(TextView) bindings[28], (TextView) bindings[9],
                (TextView) bindings[21], (TextView) bindings[11],
                (View) bindings[19]);
        // Clears the tag on the root layout once mapping is done, before setRootTag stores this
        // binding on the root view.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        // Written under the same lock that executeBindings() and hasPendingBindings() use, so a reader never sees a half-updated
        // flag word.
        synchronized (this) {
            // One pending bit makes hasPendingBindings() report true until executeBindings() clears it.
            mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass that will call executeBindings(), which clears the pending bit
        // set just above.
        requestRebind();
    }

    /**
     * The layout declares no variables or expressions, so a binding pass has nothing to apply and
     * only resets the flags; after it runs hasPendingBindings() returns false.
     */
    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // True while any bit is set, which after construction means until executeBindings() has run once.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
