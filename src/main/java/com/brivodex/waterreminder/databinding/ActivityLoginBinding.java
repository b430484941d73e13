/*
 * Holds typed references to the views of the login screen so callers can reach them as fields
 * instead of looking each one up by id. A subclass builds the views and hands every reference to
 * the protected constructor in one call, and each final field is assigned exactly once there. The
 * class adds no behaviour beyond ViewDataBinding. It declares no binding variables and registers
 * no observable fields, so nothing here refreshes the views on its own. Code that shows, hides or
 * reads these views does so through the public fields.
 */
package com.brivodex.waterreminder.databinding;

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

import com.facebook.login.widget.LoginButton;
import com.rilixtech.CountryCodePicker;

/**
 * Views of layout/activity_login, named after their ids. LoginFormBinding passes them in this
 * parameter order (the ids sorted by name, after the root frame).
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    /**
     * Typed as FrameLayout, while the View passed as _root goes to ViewDataBinding untyped, so
     * this field lets callers use FrameLayout methods without a cast.
     */
    public final FrameLayout rootFrame;
    public final Button btnChangepassword;
    public final Button btnCreateAccount;
    public final Button btnLogin;
    public final Button btnNext;
    public final Button btnRegDob;
    public final Button btnRegNext;
    /**
     * btnSigninFacebook is a plain Button and btnSigninFacebookClass is a separate Facebook SDK
     * LoginButton. They are two different views, so a handler set on one does not reach the other.
     */
    public final Button btnSigninFacebook;
    public final LoginButton btnSigninFacebookClass;
    public final Button btnSigninGoogle;
    public final EditText editConfirmPassword;
    public final EditText editEmailId;
    public final EditText editFirstAns;
    public final EditText editFirstName;
    public final EditText editLastName;
    public final EditText editLoginPassword;
    /**
     * editMobileNumber is an AppCompatEditText, not a plain EditText. editPrefixMobileNumber below
     * is a CountryCodePicker rather than a text field, so EditText-only code cannot be applied to
     * it.
     */
    public final AppCompatEditText editMobileNumber;
    public final EditText editNewConfirmPassword;
    public final EditText editNewPassword;
    public final EditText editPassword;
    public final CountryCodePicker editPrefixMobileNumber;
    public final EditText editSecondAns;
    public final ImageView imgBack;
    public final LinearLayout llChangePassword;
    public final LinearLayout llChangepasswordGoBack;
    /**
     * llDatepicker is declared as a FrameLayout, unlike the LinearLayout fields around it, so
     * LinearLayout-specific calls on it will not compile.
     */
    public final FrameLayout llDatepicker;
    public final LinearLayout llFemale;
    public final LinearLayout llFormSlider;
    public final LinearLayout llLogin;
    public final LinearLayout llLoginGoBack;
    public final LinearLayout llLoginProcess;
    public final LinearLayout llMale;
    public final LinearLayout llPreLogin;
    public final LinearLayout llRegFirst;
    public final LinearLayout llRegGoBack;
    public final LinearLayout llRegSecond;
    public final LinearLayout llRegThird;
    public final LinearLayout llRegisterProcess;
    public final Spinner spinFirstQuations;
    public final Spinner spinSecoundQuations;
    public final Spinner spinnerBloodGroup;
    public final TextView textDate;
    public final TextView textFemale;
    public final TextView textForgot;
    public final TextView textLoginGoBack;
    public final TextView textMale;
    public final TextView textOr;
    public final TextView textRegGoBack;
    public final TextView textSkip;
    /**
     * viewFemale and viewMale are typed as plain View, so only View methods such as setVisibility
     * are available on them without a cast.
     */
    public final View viewFemale;
    public final View viewMale;

    /**
     * Every parameter is positional and many share a type. Swapping two Buttons, EditTexts or
     * LinearLayouts in the caller still compiles but binds the wrong view to a field. An added
     * view must go in at the same position here, in the field list and in the caller.
     */
    protected ActivityLoginBinding(DataBindingComponent _bindingComponent, View _root
        , FrameLayout rootFrame
        , Button btnChangepassword
        , Button btnCreateAccount
        , Button btnLogin
        , Button btnNext
        , Button btnRegDob
        , Button btnRegNext
        , Button btnSigninFacebook
        , LoginButton btnSigninFacebookClass
        , Button btnSigninGoogle
        , EditText editConfirmPassword
        , EditText editEmailId
        , EditText editFirstAns
        , EditText editFirstName
        , EditText editLastName
        , EditText editLoginPassword
        , AppCompatEditText editMobileNumber
        , EditText editNewConfirmPassword
        , EditText editNewPassword
        , EditText editPassword
        , CountryCodePicker editPrefixMobileNumber
        , EditText editSecondAns
        , ImageView imgBack
        , LinearLayout llChangePassword
        , LinearLayout llChangepasswordGoBack
        , FrameLayout llDatepicker
        , LinearLayout llFemale
        , LinearLayout llFormSlider
        , LinearLayout llLogin
        , LinearLayout llLoginGoBack
        , LinearLayout llLoginProcess
        , LinearLayout llMale
        , LinearLayout llPreLogin
        , LinearLayout llRegFirst
        , LinearLayout llRegGoBack
        , LinearLayout llRegSecond
        , LinearLayout llRegThird
        , LinearLayout llRegisterProcess
        , Spinner spinFirstQuations
        , Spinner spinSecoundQuations
        , Spinner spinnerBloodGroup
        , TextView textDate
        , TextView textFemale
        , TextView textForgot
        , TextView textLoginGoBack
        , TextView textMale
        , TextView textOr
        , TextView textRegGoBack
        , TextView textSkip
        , View viewFemale
        , View viewMale
    ) {
        // The final 0 is the number of observable local fields ViewDataBinding should track. With
        // 0, no data change triggers a rebind of this layout.
        super(_bindingComponent, _root, 0);
        // Each assignment copies a reference only: the views belong to the inflated hierarchy and
        // this object just points at them.
        this.rootFrame = rootFrame;
        this.btnChangepassword = btnChangepassword;
        this.btnCreateAccount = btnCreateAccount;
        this.btnLogin = btnLogin;
        this.btnNext = btnNext;
        this.btnRegDob = btnRegDob;
        this.btnRegNext = btnRegNext;
        this.btnSigninFacebook = btnSigninFacebook;
        this.btnSigninFacebookClass = btnSigninFacebookClass;
        this.btnSigninGoogle = btnSigninGoogle;
        this.editConfirmPassword = editConfirmPassword;
        this.editEmailId = editEmailId;
        this.editFirstAns = editFirstAns;
        this.editFirstName = editFirstName;
        this.editLastName = editLastName;
        this.editLoginPassword = editLoginPassword;
        this.editMobileNumber = editMobileNumber;
        this.editNewConfirmPassword = editNewConfirmPassword;
        this.editNewPassword = editNewPassword;
        this.editPassword = editPassword;
        this.editPrefixMobileNumber = editPrefixMobileNumber;
        this.editSecondAns = editSecondAns;
        this.imgBack = imgBack;
        this.llChangePassword = llChangePassword;
        this.llChangepasswordGoBack = llChangepasswordGoBack;
        this.llDatepicker = llDatepicker;
        this.llFemale = llFemale;
        this.llFormSlider = llFormSlider;
        this.llLogin = llLogin;
        this.llLoginGoBack = llLoginGoBack;
        this.llLoginProcess = llLoginProcess;
        this.llMale = llMale;
        this.llPreLogin = llPreLogin;
        this.llRegFirst = llRegFirst;
        this.llRegGoBack = llRegGoBack;
        this.llRegSecond = llRegSecond;
        this.llRegThird = llRegThird;
        this.llRegisterProcess = llRegisterProcess;
        this.spinFirstQuations = spinFirstQuations;
        this.spinSecoundQuations = spinSecoundQuations;
        this.spinnerBloodGroup = spinnerBloodGroup;
        this.textDate = textDate;
        this.textFemale = textFemale;
        this.textForgot = textForgot;
        this.textLoginGoBack = textLoginGoBack;
        this.textMale = textMale;
        this.textOr = textOr;
        this.textRegGoBack = textRegGoBack;
        this.textSkip = textSkip;
        this.viewFemale = viewFemale;
        this.viewMale = viewMale;
    }
}
