/*
 * Wires the login and registration layout to the fields of ActivityLoginBinding. The static map
 * pairs fifty view ids with slots 1 to 50 of the array that mapBindings fills. The private
 * constructor casts each slot to its widget type and passes it to the superclass. The ids cover
 * several panels of one screen: pre-login choices, login, password change, and three registration
 * steps, each with its own go-back control. No expressions are bound, so executeBindings only
 * clears the dirty flag set at construction.
 */
package com.brivodex.waterreminder.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brivodex.waterreminder.R;
import com.facebook.login.widget.LoginButton;
import com.rilixtech.CountryCodePicker;

public final class LoginFormBinding extends ActivityLoginBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts as -1 (all bits set); the constructor replaces it with 1.
     */
    private long mDirtyFlags = -1;
    static {
        // Slot numbers must stay unique and below the 51 passed to mapBindings. An id missing from
        // the inflated layout leaves its slot null, and the cast below passes that null on.
        sViewsWithIds.put(R.id.ll_form_slider, 1);
        sViewsWithIds.put(R.id.ll_login_process, 2);
        sViewsWithIds.put(R.id.edit_emailId, 3);
        sViewsWithIds.put(R.id.edit_password, 4);
        sViewsWithIds.put(R.id.edit_confirm_password, 5);
        sViewsWithIds.put(R.id.btn_next, 6);
        sViewsWithIds.put(R.id.ll_pre_login, 7);
        sViewsWithIds.put(R.id.text_or, 8);
        sViewsWithIds.put(R.id.btn_signin_facebook, 9);
        sViewsWithIds.put(R.id.btn_signin_facebook_class, 10);
        sViewsWithIds.put(R.id.btn_signin_google, 11);
        sViewsWithIds.put(R.id.text_skip, 12);
        sViewsWithIds.put(R.id.ll_login, 13);
        sViewsWithIds.put(R.id.edit_login_password, 14);
        sViewsWithIds.put(R.id.btn_login, 15);
        sViewsWithIds.put(R.id.text_forgot, 16);
        sViewsWithIds.put(R.id.ll_login_go_back, 17);
        sViewsWithIds.put(R.id.text_login_go_back, 18);
        sViewsWithIds.put(R.id.ll_change_password, 19);
        sViewsWithIds.put(R.id.edit_new_password, 20);
        sViewsWithIds.put(R.id.edit_new_confirm_password, 21);
        sViewsWithIds.put(R.id.btn_changepassword, 22);
        sViewsWithIds.put(R.id.ll_changepassword_go_back, 23);
        sViewsWithIds.put(R.id.ll_register_process, 24);
        sViewsWithIds.put(R.id.ll_reg_first, 25);
        sViewsWithIds.put(R.id.edit_first_name, 26);
        sViewsWithIds.put(R.id.edit_last_name, 27);
        sViewsWithIds.put(R.id.ll_male, 28);
        sViewsWithIds.put(R.id.text_male, 29);
        sViewsWithIds.put(R.id.view_male, 30);
        sViewsWithIds.put(R.id.ll_female, 31);
        sViewsWithIds.put(R.id.text_female, 32);
        sViewsWithIds.put(R.id.view_female, 33);
        sViewsWithIds.put(R.id.edit_prefix_mobile_number, 34);
        sViewsWithIds.put(R.id.edit_mobile_number, 35);
        sViewsWithIds.put(R.id.btn_reg_next, 36);
        sViewsWithIds.put(R.id.ll_reg_second, 37);
        sViewsWithIds.put(R.id.ll_datepicker, 38);
        sViewsWithIds.put(R.id.text_date, 39);
        sViewsWithIds.put(R.id.spinner_blood_group, 40);
        sViewsWithIds.put(R.id.btn_reg_dob, 41);
        sViewsWithIds.put(R.id.ll_reg_third, 42);
        sViewsWithIds.put(R.id.spin_first_quations, 43);
        sViewsWithIds.put(R.id.edit_first_ans, 44);
        sViewsWithIds.put(R.id.spin_secound_quations, 45);
        sViewsWithIds.put(R.id.edit_second_ans, 46);
        sViewsWithIds.put(R.id.btn_create_account, 47);
        sViewsWithIds.put(R.id.ll_reg_go_back, 48);
        sViewsWithIds.put(R.id.text_reg_go_back, 49);
        sViewsWithIds.put(R.id.img_back, 50);
    }

    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 51 slots: index 0 for the root plus the 50 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, sIncludes, sViewsWithIds));
    }

    private LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, and slot
        // 0 comes first as a FrameLayout. A slot in the wrong position either throws
        // ClassCastException here or, when the types agree, silently stores a view in another
        // field. Slots 9 and 10 differ only as Button and LoginButton. Slot 34 must be a
        // CountryCodePicker, slot 35 an AppCompatEditText, and slots 30 and 33 are taken as plain
        // Views.
        super(bindingComponent, root
                , (FrameLayout) bindings[0]
                , (Button) bindings[22]
                , (Button) bindings[47]
                , (Button) bindings[15]
                , (Button) bindings[6]
                , (Button) bindings[41]
                , (Button) bindings[36]
                , (Button) bindings[9]
                , (LoginButton) bindings[10]
                , (Button) bindings[11]
                , (EditText) bindings[5]
                , (EditText) bindings[3]
                , (EditText) bindings[44]
                , (EditText) bindings[26]
                , (EditText) bindings[27]
                , (EditText) bindings[14]
                , (AppCompatEditText) bindings[35]
                , (EditText) bindings[21]
                , (EditText) bindings[20]
                , (EditText) bindings[4]
                , (CountryCodePicker) bindings[34]
                , (EditText) bindings[46]
                , (ImageView) bindings[50]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[23]
                , (FrameLayout) bindings[38]
                , (LinearLayout) bindings[31]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[13]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[28]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[48]
                , (LinearLayout) bindings[37]
                , (LinearLayout) bindings[42]
                , (LinearLayout) bindings[24]
                , (Spinner) bindings[43]
                , (Spinner) bindings[45]
                , (Spinner) bindings[40]
                , (TextView) bindings[39]
                , (TextView) bindings[32]
                , (TextView) bindings[16]
                , (TextView) bindings[18]
                , (TextView) bindings[29]
                , (TextView) bindings[8]
                , (TextView) bindings[49]
                , (TextView) bindings[12]
                , (View) bindings[33]
                , (View) bindings[30]
        );
        // rootFrame is a superclass field; its tag is cleared, and setRootTag then ties this
        // binding to the root view.
        rootFrame.setTag(null);
        setRootTag(root);
        // Set to 1 under the same lock that executeBindings() and hasPendingBindings() use, so
        // hasPendingBindings() reports true until executeBindings() clears it.
        synchronized(this) {
            mDirtyFlags = 1;
        }
        // Hands the rebind to the data binding library; until executeBindings runs,
        // hasPendingBindings() reports true.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to 0 is all the binding work, since the layout has no bound expressions.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the lock; any non-zero value, including the initial -1, counts as
        // pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


}
