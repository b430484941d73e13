/*
 * Holds typed references to the views of the profile editing screen. They cover the personal
 * detail fields, their edit icons and tap areas, a blood group spinner, password fields and two ad
 * containers. A subclass inflates the layout and passes every view to the protected constructor,
 * which assigns each final field once. Nothing here reads or writes the values the views show;
 * callers use the fields to toggle visibility, read input and attach listeners. The binding
 * declares no observable fields, so view contents change only when callers set them.
 */
package com.brivodex.waterreminder.databinding;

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

/**
 * Views of the profile layout (fragment_profile), in the order ProfileEditBindingImpl passes them.
 * layoutRoot is the root; adContainer is frame_native, adLoadingLayout llNativeAd and
 * adLoadingText view_ad; the other names follow their ids.
 */
public abstract class ProfileEditBinding extends ViewDataBinding {
    public final LinearLayout changePasswordLayout;
    /**
     * Typed as LinearLayout, whereas the root passed as _root is kept by ViewDataBinding as a
     * plain View.
     */
    public final LinearLayout layoutRoot;
    public final LinearLayout linearMain;
    public final ScrollView scrollView;
    /**
     * Several details have both an editable field and a display text, each in its own field:
     * editBirthdate and txtBirthdate, editFirstName and txtName, editMobile and txtMobile,
     * editWeight and txtWeight, editHeight and textHeight.
     */
    public final EditText editBirthdate;
    public final EditText editOldPassword;
    public final EditText editFirstName;
    public final EditText editHeight;
    public final EditText editLastName;
    public final EditText editMobile;
    public final EditText editNewPassword;
    /**
     * countryCodePicker is a CountryCodePicker, not an EditText, although it sits among the edit
     * fields in both the field list and the constructor.
     */
    public final CountryCodePicker countryCodePicker;
    public final EditText editWeight;
    public final FrameLayout adContainer;
    /**
     * adContainer and frameNativeMedium are two distinct FrameLayouts, as are adLoadingLayout and
     * llNativeMediumAd below, so code filling one ad slot does not affect the other.
     */
    public final FrameLayout frameNativeMedium;
    public final ImageView imgBirthdayEdit;
    public final ImageView imgBloodGroupsEdit;
    public final ImageView imgHeightEdit;
    public final ImageView imgMobileEdit;
    public final ImageView imgNameEdit;
    public final ImageView imgWeightChange;
    public final ImageView imgWeightEdit;
    public final LinearLayout llBirthdayEdit;
    public final LinearLayout llBloodGropsEdit;
    public final LinearLayout llBloodGroup;
    public final LinearLayout llBtnProcced;
    public final LinearLayout llBtnSave;
    public final LinearLayout llClickBloodGroup;
    public final LinearLayout llClickDob;
    public final LinearLayout llClickEmail;
    public final LinearLayout llClickMobile;
    public final LinearLayout llClickName;
    public final LinearLayout llClickWeight;
    /**
     * llEditName and llNameEdit both exist, and so do llEditMobile and llMobileEdit. They are
     * separate views, so mixing up these near-identical names changes which container is shown or
     * hidden.
     */
    public final LinearLayout llEditName;
    public final LinearLayout llHeightEdit;
    public final LinearLayout llEditMobile;
    public final LinearLayout llMobileEdit;
    public final LinearLayout llNameEdit;
    public final LinearLayout adLoadingLayout;
    public final LinearLayout llNativeMediumAd;
    public final LinearLayout llWeightEdit;
    public final Spinner spinnerBloodGroup;
    /**
     * spinnerView and adLoadingText are plain View fields, so only View methods are available on
     * them without a cast.
     */
    public final View spinnerView;
    public final TextView txtBloodGroup;
    public final TextView textHeight;
    public final TextView txtWeight;
    public final TextView tvSave;
    public final TextView tvTour;
    public final TextView txtBirthdate;
    public final TextView txtEmail;
    public final TextView txtMobile;
    public final TextView txtName;
    public final View adLoadingText;

    /**
     * The parameter order is not alphabetical by field name: countryCodePicker sits between
     * editNewPassword and editWeight, and textHeight sits between txtBloodGroup and txtWeight.
     * Sorting the parameters would still compile but hand views to the wrong fields, so the caller
     * must pass views in exactly this order.
     */
    protected ProfileEditBinding(DataBindingComponent _bindingComponent, View _root
        , LinearLayout changePasswordLayout
        , LinearLayout layoutRoot
        , LinearLayout linearMain
        , ScrollView scrollView
        , EditText editBirthdate
        , EditText editOldPassword
        , EditText editFirstName
        , EditText editHeight
        , EditText editLastName
        , EditText editMobile
        , EditText editNewPassword
        , CountryCodePicker countryCodePicker
        , EditText editWeight
        , FrameLayout adContainer
        , FrameLayout frameNativeMedium
        , ImageView imgBirthdayEdit
        , ImageView imgBloodGroupsEdit
        , ImageView imgHeightEdit
        , ImageView imgMobileEdit
        , ImageView imgNameEdit
        , ImageView imgWeightChange
        , ImageView imgWeightEdit
        , LinearLayout llBirthdayEdit
        , LinearLayout llBloodGropsEdit
        , LinearLayout llBloodGroup
        , LinearLayout llBtnProcced
        , LinearLayout llBtnSave
        , LinearLayout llClickBloodGroup
        , LinearLayout llClickDob
        , LinearLayout llClickEmail
        , LinearLayout llClickMobile
        , LinearLayout llClickName
        , LinearLayout llClickWeight
        , LinearLayout llEditName
        , LinearLayout llHeightEdit
        , LinearLayout llEditMobile
        , LinearLayout llMobileEdit
        , LinearLayout llNameEdit
        , LinearLayout adLoadingLayout
        , LinearLayout llNativeMediumAd
        , LinearLayout llWeightEdit
        , Spinner spinnerBloodGroup
        , View spinnerView
        , TextView txtBloodGroup
        , TextView textHeight
        , TextView txtWeight
        , TextView tvSave
        , TextView tvTour
        , TextView txtBirthdate
        , TextView txtEmail
        , TextView txtMobile
        , TextView txtName
        , View adLoadingText
    ) {
        // A local field count of 0 means ViewDataBinding watches no observables for this layout,
        // so no automatic rebind happens.
        super(_bindingComponent, _root, 0);
        // Each assignment only copies a reference. This object holds every view but does not
        // create any of them.
        this.changePasswordLayout = changePasswordLayout;
        this.layoutRoot = layoutRoot;
        this.linearMain = linearMain;
        this.scrollView = scrollView;
        this.editBirthdate = editBirthdate;
        this.editOldPassword = editOldPassword;
        this.editFirstName = editFirstName;
        this.editHeight = editHeight;
        this.editLastName = editLastName;
        this.editMobile = editMobile;
        this.editNewPassword = editNewPassword;
        this.countryCodePicker = countryCodePicker;
        this.editWeight = editWeight;
        this.adContainer = adContainer;
        this.frameNativeMedium = frameNativeMedium;
        this.imgBirthdayEdit = imgBirthdayEdit;
        this.imgBloodGroupsEdit = imgBloodGroupsEdit;
        this.imgHeightEdit = imgHeightEdit;
        this.imgMobileEdit = imgMobileEdit;
        this.imgNameEdit = imgNameEdit;
        this.imgWeightChange = imgWeightChange;
        this.imgWeightEdit = imgWeightEdit;
        this.llBirthdayEdit = llBirthdayEdit;
        this.llBloodGropsEdit = llBloodGropsEdit;
        this.llBloodGroup = llBloodGroup;
        this.llBtnProcced = llBtnProcced;
        this.llBtnSave = llBtnSave;
        this.llClickBloodGroup = llClickBloodGroup;
        this.llClickDob = llClickDob;
        this.llClickEmail = llClickEmail;
        this.llClickMobile = llClickMobile;
        this.llClickName = llClickName;
        this.llClickWeight = llClickWeight;
        this.llEditName = llEditName;
        this.llHeightEdit = llHeightEdit;
        this.llEditMobile = llEditMobile;
        this.llMobileEdit = llMobileEdit;
        this.llNameEdit = llNameEdit;
        this.adLoadingLayout = adLoadingLayout;
        this.llNativeMediumAd = llNativeMediumAd;
        this.llWeightEdit = llWeightEdit;
        this.spinnerBloodGroup = spinnerBloodGroup;
        this.spinnerView = spinnerView;
        this.txtBloodGroup = txtBloodGroup;
        this.textHeight = textHeight;
        this.txtWeight = txtWeight;
        this.tvSave = tvSave;
        this.tvTour = tvTour;
        this.txtBirthdate = txtBirthdate;
        this.txtEmail = txtEmail;
        this.txtMobile = txtMobile;
        this.txtName = txtName;
        this.adLoadingText = adLoadingText;
    }
}
