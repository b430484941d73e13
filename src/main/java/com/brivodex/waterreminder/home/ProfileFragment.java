/*
 * Shows the user's profile as read-only text and lets each field be switched into an editor. Save
 * validates only the editors that are visible and writes them to preferences. It then switches
 * back to display mode and posts a JSON of the non-default fields to the cloud, or sets a flag for
 * a later call when offline. The binding, context, preferences and API client live in static
 * fields set by onCreateView, which the static save path and the helper listener classes read, so
 * onCreateView must run first. It also highlights the profile entry in HomeActivity's menu,
 * schedules delayed layout tweaks, inserts a single ad and sends password changes.
 */
package com.brivodex.waterreminder.home;

import cz.msebera.android.httpclient.Header;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;
import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.HomeActivity;
import com.brivodex.waterreminder.LoginActivity;
import com.brivodex.waterreminder.R;
import com.brivodex.waterreminder.ads.AdCallback;
import com.brivodex.waterreminder.ads.RewardAdCallback;
import com.brivodex.waterreminder.databinding.ProfileEditBinding;
import com.brivodex.waterreminder.globalapplication.GlobalApplication;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import tourguide.tourguide.TourGuide;

/**
 * The type Profile fragment.
 */
public final class ProfileFragment extends Fragment implements View.OnClickListener, AdCallback, RewardAdCallback {

    /**
     * Overwritten in onCreateView from the default display, so the values given to newInstance
     * last only until the view is created.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set true by every edit action in onClick and set false at the start of saveProfile, before
     * validation runs.
     */
    public static boolean editing;
    /**
     * Static so that saveProfile and the helper listener classes can reach the current view; each
     * onCreateView replaces it.
     */
    static ProfileEditBinding binding;
    static Context context;
    static AppPreferences userPrefs;
    private static ApiClient apiClient;
    static Typeface headingFont, bodyFont, labelFont, buttonFont;
    public static TourGuide tourGuide;
    /**
     * Screen-derived sizes computed in onCreateView and read later by ProfileStyleRunnable.
     */
    int topPadding, bottomPadding, iconUnit;
    float slideOffset;
    DatePickerDialog datePickerDialog;
    private DbHelper dbHelper;
    /**
     * Shared guard so only one ad is inserted into adContainer, whichever of onAdFinished or
     * onRewardAmount arrives first.
     */
    private boolean adPending = true;

    /**
     * Public static entry point that depends on the static fields set by onCreateView. Validation
     * writes the edited values to preferences, and buildProfileJson then restores display mode and
     * collects the payload.
     */
    public static void saveProfile() {

        editing = false;

        if (validateFields()) {

            Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
            String profileJson = buildProfileJson();

            // Without network or login nothing is sent; the app-settings-call flag is set instead,
            // the same flag submitProfile sets on a transport error.
            if (AppUtils.isNetworkAvailable(context) && userPrefs.isLogin()) {
                // Submit Settings to Cloud
                submitProfile(profileJson);
            } else {
                userPrefs.setAppSettingsCall(true);
            }
        }
    }

    /**
     * Stores the screen size and fonts in static fields shared by every instance, then creates the
     * fragment.
     */
    public static Fragment newInstance(int width, int height, Typeface headingTypeface, Typeface bodyTypeface, Typeface labelTypeface, Typeface buttonTypeface) {

        screenWidth = width;
        screenHeight = height;
        bodyFont = bodyTypeface;
        buttonFont = buttonTypeface;
        headingFont = headingTypeface;
        labelFont = labelTypeface;

        return new ProfileFragment();
    }

    /**
     * DatePicker months are zero-based, so one is added: year 2000, month 0, day 5 gives
     * "2000/1/5", with no zero padding. The date goes to preferences at once, before Save.
     */
    private static void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        String absoluteDate = year + "/" + (month + 1) + "/" + dayOfMonth;
        binding.editBirthdate.setText(absoluteDate);
        userPrefs.setDateOfBirth(absoluteDate);
    }

    /**
     * Build profile json string.
     *
     * @return the string
     */
    private static String buildProfileJson() {

        // Hides every editor and shows the read-only texts; onCreateView calls this method only
        // for that effect and ignores the returned JSON.
        binding.llEditName.setVisibility(View.GONE);
        binding.llEditMobile.setVisibility(View.GONE);
        binding.editBirthdate.setVisibility(View.GONE);
        binding.editHeight.setVisibility(View.GONE);
        binding.editWeight.setVisibility(View.GONE);
        binding.llBloodGroup.setVisibility(View.GONE);
        binding.txtEmail.setText(userPrefs.getEmailId());

        binding.txtName.setVisibility(View.VISIBLE);
        binding.txtMobile.setVisibility(View.VISIBLE);
        binding.txtBirthdate.setVisibility(View.VISIBLE);
        binding.txtWeight.setVisibility(View.VISIBLE);
        binding.txtBloodGroup.setVisibility(View.VISIBLE);

        // Only fields that differ from their default are shown and sent. First name "User", an
        // empty mobile or blood group, the birthdate "1880/01/01" and weight 0 count as unset, so
        // the result can be "{}".
        JSONObject settingParam = new JSONObject();
        try {

            if (!userPrefs.getFirstName().equals("User")) {
                binding.txtName.setText(userPrefs.getFirstName() + " " + userPrefs.getLastName());
                settingParam.put("firstname", userPrefs.getFirstName());
                settingParam.put("lastname", userPrefs.getLastName());
            }

            if (!userPrefs.getMobile().isEmpty()) {
                binding.txtMobile.setText(userPrefs.getPrefixMobile() + " " + userPrefs.getMobile());
                settingParam.put("mobprefix", userPrefs.getPrefixMobile());
                settingParam.put("mobile", userPrefs.getMobile());
            }

            if (!userPrefs.getDateOfBirth().equals("1880/01/01")) {
                binding.txtBirthdate.setText(userPrefs.getDateOfBirth());
                settingParam.put("birthdate", userPrefs.getDateOfBirth());
            }

            if (!userPrefs.getBloodGroup().isEmpty()) {
                binding.txtBloodGroup.setText(userPrefs.getBloodGroup());
                settingParam.put("bloodgroup", userPrefs.getBloodGroup());
            }

            if (userPrefs.getWeight() != 0) {

                // A nonzero getUserWeight that differs from the saved weight reveals
                // imgWeightChange, whose click opens the weight-change popup in onClick.
                int prevWeight = userPrefs.getUserWeight();
                if (prevWeight != 0 && prevWeight != userPrefs.getWeight()) {
                    binding.imgWeightChange.setVisibility(View.VISIBLE);
                }

                // With isKg the stored number is shown as is with " KG"; otherwise it passes
                // through convertWeight with false and is labelled LBS.
                if (userPrefs.isKg())
                    binding.txtWeight.setText((userPrefs.getWeight() + " KG"));
                else
                    binding.txtWeight.setText((AppUtils.convertWeight(userPrefs.getWeight(), false) + " LBS"));


                settingParam.put("weight", userPrefs.getWeight());
            }

            // App settings are attached only for a logged-in user with an active subscription.
            if (userPrefs.isSubscriptionActive() && userPrefs.isLogin())
                settingParam.put("appsettings", AppUtils.buildSettingsJson(userPrefs));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return settingParam.toString();
    }

    /**
     * Checks only visible editors, in the order name, mobile, birthdate, weight, and returns false
     * at the first failure. Fields checked before that point have already been written to
     * preferences.
     */
    private static boolean validateFields() {

        if (binding.llEditName.getVisibility() == View.VISIBLE) {

            if (binding.editFirstName.getText().toString().isEmpty() ||
                    binding.editLastName.getText().toString().isEmpty()) {
                Toast.makeText(context, "Field Should not be Empty!", Toast.LENGTH_SHORT).show();
                return false;
            }

            userPrefs.setFirstName(binding.editFirstName.getText().toString().trim());
            userPrefs.setLastName(binding.editLastName.getText().toString().trim());
        }

        if (binding.llEditMobile.getVisibility() == View.VISIBLE) {

            // Length is measured on the raw text, spaces included; fewer than six characters
            // fails, with a message that tells empty from short.
            if (binding.editMobile.getText().toString().isEmpty() || binding.editMobile.getText().length() < 6) {
                if (binding.editMobile.getText().toString().isEmpty())
                    binding.editMobile.setError("Field Should not be Empty!");
                else if (binding.editMobile.getText().length() < 6)
                    binding.editMobile.setError("Mobile not correct");

                return false;
            }

            // Check Mobile Number Validation
            if (binding.editMobile.getText().toString().trim().matches("^[0-9]*$")) {

                // The trimmed text had to be digits only, so inner spaces already failed; this
                // removal strips only leading or trailing spaces, e.g. " 123456 " is stored as
                // "123456".
                String mobile = binding.editMobile.getText().toString().replaceAll(" ", "");
                userPrefs.setMobile(mobile);

            } else {
                binding.editMobile.setError("Invalid Mobile Number.");
                return false;
            }

        }

        if (binding.editBirthdate.getVisibility() == View.VISIBLE) {

            if (binding.editBirthdate.getText().toString().isEmpty()) {
                binding.editBirthdate.setError("Field Should not be Empty!");
                return false;
            }

            userPrefs.setDateOfBirth(binding.editBirthdate.getText().toString());
        }

        if (binding.editWeight.getVisibility() == View.VISIBLE) {

            if (binding.editWeight.getText().toString().isEmpty()) {
                binding.editWeight.setError("Field Should not be Empty!");
                return false;
            } else {
                // When isKg is false the typed number goes through convertWeight with true before
                // it is stored, while the display code calls it with false on the stored value.
                userPrefs.setWeight(userPrefs.isKg() ? AppUtils.parseIntSafe(binding.editWeight.getText().toString()) : AppUtils.convertWeight(AppUtils.parseIntSafe(binding.editWeight.getText().toString()), true));
            }
        }

        // Blood group is stored by the spinner listener
        binding.llBloodGroup.getVisibility();
        // Blood group needs no check here because SpinnerSelectionListener writes it to
        // preferences on every selection.
        return true;
    }

    private void showDatePicker() {

        // date picker dialog
        Calendar calendar = Calendar.getInstance();
        // The picker opens on today's date, not on the stored birthdate.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);


        datePickerDialog = new DatePickerDialog(context, (view, year1, month1, dayOfMonth) -> onDateSet(view, year1, month1, dayOfMonth), year, month, day);
        datePickerDialog.show();
    }

    /**
     * Sends the JSON through ApiClient.changeSetting. A false status is dropped without a message;
     * only a transport error sets the app-settings-call flag for a later attempt.
     */
    private static void submitProfile(String profileJson) {

        apiClient.changeSetting(context, profileJson, new ResponseCallback() {
            @Override
            public void onSuccess(Header[] headers, String responseString) {
                try {

                    JSONObject jsonObj = new JSONObject(responseString);
                    boolean status = jsonObj.getBoolean("status");

                    if (status) {
                        Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                userPrefs.setAppSettingsCall(true);
            }
        });
    }

    @Override
    public void onAdFinished() {

        // Hides the loading views shown by onAdStarted or onRewardEarned, then inserts a smart
        // banner with the banner id from preferences.
        binding.adLoadingLayout.setVisibility(View.GONE);
        binding.adLoadingText.setVisibility(View.GONE);

        if (adPending) {
            adPending = false;
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(userPrefs.getGoogleBannerId());
            binding.adContainer.addView(adView);

            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.loadBannerAd(adView);
                HomeActivity.adManager.bannerHandler = this;
            }
        }
    }

    @Override
    public void onRewardEarned() {
        binding.adLoadingText.setVisibility(View.VISIBLE);
        binding.adLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflated first because the static helpers and the rest of this method read binding.
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);

        // These static fields are replaced on each call, so saveProfile and the helpers act on the
        // most recently created view.
        context = getContext();
        userPrefs = new AppPreferences(Objects.requireNonNull(getContext()));
        dbHelper = new DbHelper(getContext());
        apiClient = new ApiClient(context, userPrefs.getToken());

        binding.llClickName.setOnClickListener(this);
        binding.llClickMobile.setOnClickListener(this);
        binding.llClickDob.setOnClickListener(this);
        binding.llClickWeight.setOnClickListener(this);
        binding.llClickBloodGroup.setOnClickListener(this);
        binding.llClickBloodGroup.setOnClickListener(this);
        binding.llBtnProcced.setOnClickListener(this);
        binding.llBtnSave.setOnClickListener(this);
        binding.imgWeightChange.setOnClickListener(this);
        binding.editBirthdate.setOnClickListener(this);

        // With no stored password the change-password form is hidden.
        if (userPrefs.getPassword().isEmpty())
            binding.changePasswordLayout.setVisibility(View.GONE);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        // Example for a 1080 by 1920 display: iconUnit 16 (16.875 truncated), topPadding 20,
        // bottomPadding 32; slideOffset uses integer arithmetic, so 1080*145/720 gives 217, not
        // 217.5.
        iconUnit = (int) (screenWidth * 1.5625 / 100);
        topPadding = (int) (screenHeight * 1.042 / 100);
        bottomPadding = (int) (screenHeight * 1.6667 / 100);
        slideOffset = screenWidth * 145 / 720;

        if (HomeActivity.adManager != null) {
            // This fragment receives both the ad and the reward callbacks.
            HomeActivity.adManager.showAd(binding.adContainer, this, this, 1);
        }

        // All HomeActivity setup below is skipped when the fragment is not attached.
        if (isAdded()) {

            //Show Menu
            HomeActivity.menuIcon.setVisibility(View.VISIBLE);
            HomeActivity.menuLayout.setVisibility(View.VISIBLE);

            HomeActivity.headerEditButton.setVisibility(View.GONE);
            HomeActivity.headerAddButton.setVisibility(View.GONE);
            HomeActivity.headerShareButton.setVisibility(View.GONE);
            HomeActivity.headerSyncButton.setVisibility(View.GONE);
            HomeActivity.headerInfoButton.setVisibility(View.GONE);

            // Called so the profile opens in read-only mode filled with the current values.
            buildProfileJson();
            HomeActivity.resetMenuColors();

            // Applied after resetMenuColors so the profile drawer item is the one left
            // highlighted.
            HomeActivity.drawerProfileIcon.setColorFilter(null);
            HomeActivity.drawerProfileIcon.setColorFilter(getResources().getColor(R.color.color_blue), PorterDuff.Mode.SRC_ATOP);
            HomeActivity.drawerProfileText.setTextColor(getResources().getColor(R.color.color_blue));
            HomeActivity.drawerProfileItem.setBackgroundColor(getResources().getColor(R.color.color_menuSelection));

            HomeActivity.resetMenuSizes();

            // The selector slides from the offset the previous screen stored to this screen's
            // offset. Saving slideOffset afterwards makes it the starting point for the next
            // screen's slide.
            TranslateAnimation animate = new TranslateAnimation(GlobalApplication.getProgressRatio(), slideOffset, 0, 0);
            animate.setDuration(400);
            animate.setFillAfter(true);
            HomeActivity.menuSelector.startAnimation(animate);

            // set OnSelectListener
            binding.countryCodePicker.setOnCountryChangeListener(new CountryChangeListener(this));

            GlobalApplication.setProgressRatio(slideOffset);

            // Menu padding is reset after 150 ms and the tab is styled after 350 ms; both
            // runnables hold this fragment.
            new Handler().postDelayed(new ProfileStartRunnable(this), 150L);

            try {
                new Handler().postDelayed(new ProfileStyleRunnable(this), 350L);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HomeActivity.titleText.setText(getResources().getString(R.string.profile));
            HomeActivity.toolbarActionIcon.setVisibility(View.INVISIBLE);


            // A pending tour-sync request tears down any running tour guide and clears the flag.
            if (userPrefs.isTakeTourSync()) {

                if (tourGuide != null) {
                    tourGuide.cleanUp();
                }

                userPrefs.resetTakeTourSync();
            }

            // Blood Group code
            binding.spinnerBloodGroup.setOnItemSelectedListener(new SpinnerSelectionListener(this));

            // Application of the Array to the Spinner
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(context, R.layout.spinner_item, LoginActivity.bloodGroups);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            binding.spinnerBloodGroup.setAdapter(spinnerArrayAdapter);
            // Preselects the stored blood group; if it is not in bloodGroups, indexOf gives -1 and
            // Math.max falls back to the first entry. The listener is attached before the adapter,
            // so this initial selection can reach SpinnerSelectionListener and be written back to
            // preferences.
            binding.spinnerBloodGroup.setSelection(Math.max(0, Arrays.asList(LoginActivity.bloodGroups).indexOf(userPrefs.getBloodGroup())));

            userPrefs.resetTakeTourSync();
        }

        return binding.getRoot();
    }

    @Override
    public void onAdStarted() {
        // Shows the loading views; onAdFinished hides them again.
        binding.adLoadingLayout.setVisibility(View.VISIBLE);
        binding.adLoadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRewardAmount(int amount) {

        // Uses the same adPending guard as onAdFinished, so a native ad is shown only if no banner
        // was inserted first; amount is passed to showNativeAd unchanged.
        if (adPending) {
            adPending = false;
            if (HomeActivity.adManager != null) {
                HomeActivity.adManager.showNativeAd(context, binding.adContainer, amount);
                HomeActivity.adManager.nativeHandler = this;
            }
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ll_btn_save: // Save Profile if any changed
                saveProfile();
                break;

            case R.id.ll_click_name:

                // Each edit case sets editing, hides the read-only text and shows the editor; that
                // visibility later decides what validateFields checks and saves.
                editing = true;
                binding.txtName.setVisibility(View.GONE);
                binding.editFirstName.setText(userPrefs.getFirstName());
                binding.editLastName.setText(userPrefs.getLastName());
                binding.llEditName.setVisibility(View.VISIBLE);

                break;

            case R.id.ll_click_mobile:


                editing = true;
                binding.txtMobile.setVisibility(View.GONE);
                // A stored number fills the editor and moves the picker to the stored prefix, e.g.
                // "+44" becomes 44.
                if (!userPrefs.getMobile().isEmpty()) {
                    binding.editMobile.setText(userPrefs.getMobile());
                    binding.countryCodePicker.setCountryForPhoneCode(AppUtils.parseIntSafe(userPrefs.getPrefixMobile().replace("+", "")));
                }

                binding.llEditMobile.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_click_dob:

                editing = true;
                binding.txtBirthdate.setVisibility(View.GONE);
                binding.editBirthdate.setVisibility(View.VISIBLE);
                // The editor is filled with the stored date and the picker opens at once;
                // onDateSet saves the chosen date.
                binding.editBirthdate.setText(userPrefs.getDateOfBirth());

                showDatePicker();

                break;


            case R.id.ll_click_weight:

                editing = true;
                binding.txtWeight.setVisibility(View.GONE);
                binding.editWeight.setVisibility(View.VISIBLE);

                // The current weight appears as a hint, not as text, so an untouched editor is
                // empty and fails validation on Save.
                if (userPrefs.isKg())
                    binding.editWeight.setHint((userPrefs.getWeight() + " KG"));
                else
                    binding.editWeight.setHint((AppUtils.convertWeight(userPrefs.getWeight(), false) + " LBS"));

                break;


            case R.id.ll_click_blood_group:

                editing = true;
                binding.txtBloodGroup.setVisibility(View.GONE);
                binding.llBloodGroup.setVisibility(View.VISIBLE);

                break;

            case R.id.ll_btn_procced: // Password Change

                // Both passwords must be non-empty and at least six characters long; these checks
                // run before any request.
                String oldPass = binding.editOldPassword.getText().toString();
                String newPass = binding.editNewPassword.getText().toString();

                if (oldPass.isEmpty() || newPass.isEmpty()) {
                    Toast.makeText(context, "Field Should not be Empty!", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (oldPass.length() < 6 || newPass.length() < 6) {
                    Toast.makeText(context, "Password should be Six Characters.", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (AppUtils.isNetworkAvailable(context)) {

                    // PasswordChangeCallback dismisses this progress dialog on both success and
                    // error.
                    final Dialog dialog = AppUtils.createProgressDialog(context, screenWidth);

                    try {

                        JSONObject settingParam = new JSONObject();

                        settingParam.put("oldpassword", oldPass);
                        settingParam.put("password", newPass);

                        PasswordChangeCallback callback = new PasswordChangeCallback(this, newPass, dialog);
                        // The user token goes into the path and spaces anywhere in the URL become
                        // %20. The body passes through prepareBody, and ApiClient's
                        // ResponseHandler passes the reply to the callback.
                        String url = (ApiClient.getBaseUrl() + "/achangepassword/" + ApiClient.userToken).replaceAll(" ", "%20");
                        apiClient.httpClient.post(context, url, new cz.msebera.android.httpclient.entity.StringEntity(apiClient.prepareBody(settingParam.toString()), "UTF-8"),
                                "application/json", apiClient.new ResponseHandler(context, callback));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.img_height_edit:
                break;


            case R.id.img_weight_change:

                // The popup shows the saved weight as old and getUserWeight as new; its update
                // button copies the new value in through WeightUpdateClickListener.
                final Dialog dialog = new Dialog(context, R.style.MyFullWidth);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.popup_weight_change);

                TextView previous = dialog.findViewById(R.id.txt_old_weight);
                TextView current = dialog.findViewById(R.id.txt_new_weight);

                previous.setText("Old Weight :" + userPrefs.getWeight());
                current.setText("New Weight :" + userPrefs.getUserWeight());

                Button updateButton = dialog.findViewById(R.id.btn_update);
                updateButton.setOnClickListener(new WeightUpdateClickListener(this, dialog));

                dialog.show();

                break;

            // Tapping the birthdate editor reopens the picker.
            case R.id.edit_birthdate:
                editing = true;
                showDatePicker();
                break;
        }
    }
}
