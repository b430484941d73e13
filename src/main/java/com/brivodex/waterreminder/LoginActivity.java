/*
 * Drives the sign-in screen as a set of views where only one step shows at a time, with all clicks
 * routed through one switch in onClick. The e-mail step sends the address to the server. The
 * answer either opens the password step or shows the new-password fields, which lead on to three
 * register steps. Login, register and social sign-in all build the same device-specific request in
 * loginRequest and share LoginCallback. On success, LoginCallback stores the token, the
 * credentials and the server's settings in AppPreferences and DbHelper, then openHome sets the
 * tour flags and replaces this screen with Home.
 */
package com.brivodex.waterreminder;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.brivodex.database.DbHelper;
import com.brivodex.waterreminder.databinding.ActivityLoginBinding;
import com.brivodex.waterreminder.preferences.AppPreferences;
import com.brivodex.waterreminder.utility.AppUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.h.cloudsync.ApiClient;
import com.h.cloudsync.callback.ResponseCallback;

import java.util.Calendar;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. The e-mail step asks the server whether the address has an account: if so the
 * password step signs in, otherwise the three register steps create the account, which signs in
 * too. Forgot password, Facebook and Google sign-in, and skip. A signed-in user's settings from the
 * server are applied and Home opens as the splash routes it.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Order here is the spinner order, and the selected string itself is sent as bloodgroup.
     */
    public static String[] bloodGroups = {"A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};
    /**
     * Both question spinners share these strings, and the chosen text is sent verbatim and saved
     * to prefs, so editing a question changes what is stored.
     */
    public static String[] securityQuestions = {"What is the name of your first pet?",
            "In which city were you born?", "What was the name of your first school?",
            "What is your mother's maiden name?"};

    /**
     * Lets onActivityResult tell the Google result apart; every other request code is treated as
     * Facebook's.
     */
    private static final int googleSignInRequest = 9001;

    ActivityLoginBinding binding;
    AppPreferences prefs;
    /**
     * Only written through applySyncResponse after a successful login or register.
     */
    DbHelper localStore;
    private Context context;
    /**
     * Built once in onCreate with the token prefs held then; a token saved later by LoginCallback
     * is not handed to this instance.
     */
    private ApiClient apiClient;
    CallbackManager callbackManager;
    /**
     * Sent as-is by register, so a user who never taps a gender row registers as "Male".
     */
    String gender = "Male";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        // The application context backs toasts, the database and the API client, so none of them
        // hold on to this activity.
        context = getApplicationContext();
        prefs = new AppPreferences(this);
        localStore = new DbHelper(context);
        apiClient = new ApiClient(context, prefs.getToken());

        // Every listener is this activity, so each control needs a case in onClick keyed by its
        // view id.
        binding.btnNext.setOnClickListener(this);
        binding.btnSigninFacebook.setOnClickListener(this);
        binding.btnSigninGoogle.setOnClickListener(this);
        binding.textSkip.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.textForgot.setOnClickListener(this);
        binding.llLoginGoBack.setOnClickListener(this);
        binding.btnChangepassword.setOnClickListener(this);
        binding.llChangepasswordGoBack.setOnClickListener(this);
        binding.llMale.setOnClickListener(this);
        binding.llFemale.setOnClickListener(this);
        binding.btnRegNext.setOnClickListener(this);
        binding.llDatepicker.setOnClickListener(this);
        binding.btnRegDob.setOnClickListener(this);
        binding.btnCreateAccount.setOnClickListener(this);
        binding.llRegGoBack.setOnClickListener(this);
        binding.imgBack.setOnClickListener(this);

        ArrayAdapter bloodGroupAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, bloodGroups);
        bloodGroupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerBloodGroup.setAdapter(bloodGroupAdapter);

        ArrayAdapter questionAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, securityQuestions);
        questionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinFirstQuations.setAdapter(questionAdapter);
        // Starts the second spinner on the second question, so the two questions differ until the
        // user changes one.
        binding.spinSecoundQuations.setAdapter(questionAdapter);
        binding.spinSecoundQuations.setSelection(1);

        // The picked calling code is kept in prefs, as the profile screen keeps it.
        binding.editPrefixMobileNumber.setOnCountryChangeListener(country -> prefs.setPrefixMobile("+" + country.getPhoneCode()));
        // Expects the stored prefix to be "+" followed by digits: "+44" becomes 44 and selects
        // that country. Any other character left after the strip makes parseInt throw.
        binding.editPrefixMobileNumber.setCountryForPhoneCode(Integer.parseInt(prefs.getPrefixMobile().replace("+", "")));

        // The hidden Facebook button carries the login; the visible one only clicks it.
        callbackManager = CallbackManager.Factory.create();
        binding.btnSigninFacebookClass.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Facebook users are identified by their Facebook user id with an empty password,
                // and these values are what LoginCallback stores on success.
                signIn("facebook", loginResult.getAccessToken().getUserId(), "");
            }

            // A cancelled Facebook login leaves the screen as it is, with no message.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed or cancelled Google sign-in falls through silently, because only a successful
        // task leads to signIn.
        if (requestCode == googleSignInRequest) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                // The Google account's e-mail becomes the login id, and "google" is the login
                // type.
                signIn("google", task.getResult().getEmail(), "");
            }
        } else {
            // The Facebook CallbackManager must receive these results, or the callback registered
            // in onCreate never fires.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows one step of the form. The e-mail step also shows the social buttons and skip.
     */
    private void showStep(View step) {
        // The social buttons and skip (llPreLogin) are shown and hidden together with the e-mail
        // step.
        binding.llLoginProcess.setVisibility(step == binding.llLoginProcess ? View.VISIBLE : View.GONE);
        binding.llPreLogin.setVisibility(step == binding.llLoginProcess ? View.VISIBLE : View.GONE);
        binding.llLogin.setVisibility(step == binding.llLogin ? View.VISIBLE : View.GONE);
        binding.llChangePassword.setVisibility(step == binding.llChangePassword ? View.VISIBLE : View.GONE);
        // The register container is chosen by parent, not identity: for llRegSecond, whose parent
        // is llRegisterProcess, the container shows. Register steps must therefore stay direct
        // children of llRegisterProcess.
        binding.llRegisterProcess.setVisibility(step.getParent() == binding.llRegisterProcess ? View.VISIBLE : View.GONE);
        binding.llRegFirst.setVisibility(step == binding.llRegFirst ? View.VISIBLE : View.GONE);
        binding.llRegSecond.setVisibility(step == binding.llRegSecond ? View.VISIBLE : View.GONE);
        binding.llRegThird.setVisibility(step == binding.llRegThird ? View.VISIBLE : View.GONE);
        // The back arrow is hidden only on the e-mail step, the screen's first step.
        binding.imgBack.setVisibility(step == binding.llLoginProcess ? View.GONE : View.VISIBLE);
        if (step == binding.llLoginProcess) {
            // Back on the e-mail step the address is checked again.
            binding.editPassword.setVisibility(View.GONE);
            binding.editConfirmPassword.setVisibility(View.GONE);
        }
    }

    private String getEmail() {
        // Read fresh on every call, so each request sends whatever the field holds at that moment.
        return binding.editEmailId.getText().toString().trim();
    }

    /**
     * Returns the message for a password that is too short or does not match its confirmation,
     * or null when it is fine.
     */
    private static String checkPassword(String password, String confirm) {
        // Length is checked first, so "abc" with "abd" reports the length message; exactly six
        // characters passes.
        if (password.length() < 6) {
            return "Password should be Six Characters.";
        }
        if (!password.equals(confirm)) {
            return "Password and Confirm Password do not match.";
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Order matters: the address is validated first; then visible password fields mean
                // the account is new, so those fields are checked; only otherwise does the server
                // get asked.
                if (!Patterns.EMAIL_ADDRESS.matcher(getEmail()).matches()) {
                    Toast.makeText(context, "Enter a valid Email", Toast.LENGTH_SHORT).show();
                } else if (binding.editPassword.getVisibility() == View.VISIBLE) {
                    String message = checkPassword(binding.editPassword.getText().toString(), binding.editConfirmPassword.getText().toString());
                    if (message != null) {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // Nothing is sent yet; register reads editPassword again when the account
                        // is created.
                        showStep(binding.llRegFirst);
                    }
                } else if (AppUtils.isNetworkAvailable(context)) {
                    checkEmail();
                } else {
                    Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_signin_facebook:
                // The hidden LoginButton starts the Facebook flow, and its result reaches the
                // callback through onActivityResult.
                binding.btnSigninFacebookClass.performClick();
                break;

            case R.id.btn_signin_google:
                // requestEmail is what makes getEmail on the returned account usable as the login
                // id.
                GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), googleSignInRequest);
                break;

            case R.id.text_skip:
                // Skip opens Home without any login; only the skip flag and the tour flags change.
                prefs.setSkip(true);
                openHome();
                break;

            case R.id.btn_login:
                String password = binding.editLoginPassword.getText().toString();
                // Existing accounts only need a non-empty password here; length and confirmation
                // rules apply to new passwords only.
                if (password.isEmpty()) {
                    Toast.makeText(context, "Field Should not be Empty!", Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isNetworkAvailable(context)) {
                    signIn("email", getEmail(), password);
                } else {
                    Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.text_forgot:
                showStep(binding.llChangePassword);
                break;

            case R.id.btn_changepassword:
                // A reset password follows the same six-character and confirmation rules as a new
                // account.
                String message = checkPassword(binding.editNewPassword.getText().toString(), binding.editNewConfirmPassword.getText().toString());
                if (message != null) {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isNetworkAvailable(context)) {
                    resetPassword(binding.editNewPassword.getText().toString());
                } else {
                    Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.ll_changepassword_go_back:
                // Leaving forgot-password returns to the password step, not to the e-mail step.
                showStep(binding.llLogin);
                break;

            case R.id.ll_male:
            case R.id.ll_female:
                // Both rows share one branch; the tapped row turns blue and the other gray.
                gender = view.getId() == R.id.ll_male ? "Male" : "Female";
                binding.viewMale.setBackgroundColor(getResources().getColor(gender.equals("Male") ? R.color.color_blue : R.color.color_gray));
                binding.viewFemale.setBackgroundColor(getResources().getColor(gender.equals("Female") ? R.color.color_blue : R.color.color_gray));
                break;

            case R.id.btn_reg_next:
                // Last name is optional; first name and mobile number must contain more than
                // whitespace.
                if (binding.editFirstName.getText().toString().trim().isEmpty() || binding.editMobileNumber.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Field Should not be Empty!", Toast.LENGTH_SHORT).show();
                } else {
                    showStep(binding.llRegSecond);
                }
                break;

            case R.id.ll_datepicker:
                Calendar calendar = Calendar.getInstance();
                // DatePicker months start at 0, hence the +1: 5 March 2000 becomes "2000/3/5",
                // with no zero padding. That text is sent as the birth date.
                new DatePickerDialog(this, (picker, year, month, dayOfMonth) ->
                        binding.textDate.setText(year + "/" + (month + 1) + "/" + dayOfMonth),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.btn_reg_dob:
                // The text stays empty until a date is picked, so this blocks the third step until
                // then.
                if (binding.textDate.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Select your Birth Date", Toast.LENGTH_SHORT).show();
                } else {
                    showStep(binding.llRegThird);
                }
                break;

            case R.id.btn_create_account:
                // Both answers are required because forgot-password later sends them back from
                // prefs.
                if (binding.editFirstAns.getText().toString().trim().isEmpty() || binding.editSecondAns.getText().toString().trim().isEmpty()) {
                    Toast.makeText(context, "Field Should not be Empty!", Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isNetworkAvailable(context)) {
                    register();
                } else {
                    Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            // Every back control resets to the e-mail step; that step also hides the password
            // fields.
            case R.id.ll_login_go_back:
            case R.id.ll_reg_go_back:
            case R.id.img_back:
                showStep(binding.llLoginProcess);
                break;
        }
    }

    /**
     * The login fields of Splash's re-login, for this device.
     */
    private JSONObject loginRequest(String loginType, String loginId, String password) throws JSONException {
        // Each login, social sign-in and register starts from these keys, with an empty password
        // for social logins.
        JSONObject jsonRequest = new JSONObject();
        jsonRequest.put("logintype", loginType);
        jsonRequest.put("loginid", loginId);
        jsonRequest.put("password", password);
        // ANDROID_ID identifies the device; LoginCallback stores the same value as the device id
        // after success.
        jsonRequest.put("uniqueid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        jsonRequest.put("notificationtoken", prefs.getFirebaseToken());
        jsonRequest.put("devicetype", "Android");
        return jsonRequest;
    }

    /**
     * Asks whether the e-mail has an account: status true opens the password step, false asks for
     * a new password and then the register steps.
     */
    private void checkEmail() {
        JSONObject jsonRequest = new JSONObject();
        try {
            // Only the address is sent; the server decides from it whether an account exists.
            jsonRequest.put("loginid", getEmail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.checkEmail(this, jsonRequest.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Header[] headers, String response) {
                try {
                    // On status true the password step opens; on false the user stays on the
                    // e-mail step, with the new-password fields shown.
                    if (new JSONObject(response).getBoolean("status")) {
                        showStep(binding.llLogin);
                    } else {
                        // Showing these fields switches btn_next to the new-account branch on the
                        // next tap.
                        binding.editPassword.setVisibility(View.VISIBLE);
                        binding.editConfirmPassword.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void signIn(String loginType, String loginId, String password) {
        try {
            // LoginCallback receives the same credentials so it can store exactly what was sent
            // once the server accepts them.
            apiClient.login(this, loginRequest(loginType, loginId, password).toString(), new LoginCallback(loginType, loginId, password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the account from the three register steps. The server answers as it does a login.
     */
    private void register() {
        // The password comes from the e-mail step's new-password field, not the login step's
        // field.
        String password = binding.editPassword.getText().toString();
        String questionOne = binding.spinFirstQuations.getSelectedItem().toString();
        String questionTwo = binding.spinSecoundQuations.getSelectedItem().toString();
        String answerOne = binding.editFirstAns.getText().toString().trim();
        String answerTwo = binding.editSecondAns.getText().toString().trim();
        try {
            // The login keys come first, then the profile keys, so register sends one object
            // holding both.
            JSONObject jsonRequest = loginRequest("email", getEmail(), password);
            jsonRequest.put("firstname", binding.editFirstName.getText().toString().trim());
            jsonRequest.put("lastname", binding.editLastName.getText().toString().trim());
            jsonRequest.put("gender", gender);
            jsonRequest.put("mobprefix", prefs.getPrefixMobile());
            jsonRequest.put("mobile", binding.editMobileNumber.getText().toString().trim());
            jsonRequest.put("birthdate", binding.textDate.getText().toString());
            jsonRequest.put("bloodgroup", binding.spinnerBloodGroup.getSelectedItem().toString());
            jsonRequest.put("questionone", questionOne);
            jsonRequest.put("answerone", answerOne);
            jsonRequest.put("questiontwo", questionTwo);
            jsonRequest.put("answertwo", answerTwo);

            // Kept on this device: forgot password sends the answers back.
            prefs.editor.putString(prefs.questionOne, questionOne).commit();
            prefs.editor.putString(prefs.answerOne, answerOne).commit();
            prefs.editor.putString(prefs.questionTwo, questionTwo).commit();
            prefs.editor.putString(prefs.answerTwo, answerTwo).commit();

            // Register's response goes through LoginCallback, so a successful registration also
            // signs the user in as an e-mail user.
            apiClient.register(this, jsonRequest.toString(), new LoginCallback("email", getEmail(), password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a new password for the e-mail. The server takes it when the security answers kept here
     * match the account's.
     */
    private void resetPassword(String password) {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("loginid", getEmail());
            // The answers come from this device's prefs, written by register, not from anything
            // typed on this screen.
            jsonRequest.put("answerone", prefs.getAnswerOne());
            jsonRequest.put("answertwo", prefs.getAnswerTwo());
            jsonRequest.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.forgotPassword(this, jsonRequest.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(Header[] headers, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The server's message is shown whether or not the reset succeeded.
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jsonObject.getBoolean("status")) {
                        // After a successful reset the password step opens, so the user can sign
                        // in with the new password.
                        showStep(binding.llLogin);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Home as the splash routes to it: a user whose settings are not set yet gets the first-time
     * tours, anyone else none.
     */
    private void openHome() {
        // When a settings JSON is already stored, the tours are switched off; otherwise this
        // counts as a first-time install and they are switched on. Alert-modify, setting and sync
        // tours are reset in both branches.
        if (prefs.isAppSettingsJsonSet()) {
            prefs.setTakeTourAchievement(false);
            prefs.resetTakeTourAlertModify();
            prefs.setTakeTourDateDetail(false);
            prefs.setTakeTourHome(false);
            prefs.setTakeTourSelectDate(false);
            prefs.setTakeTourSetMyWater(false);
            prefs.resetTakeTourSetting();
            prefs.resetTakeTourSync();
            prefs.setFirstTimeInstall(false);
        } else {
            prefs.setFirstTimeInstall(true);
            prefs.setTakeTourAchievement(true);
            prefs.resetTakeTourAlertModify();
            prefs.setTakeTourDateDetail(true);
            prefs.setTakeTourHome(true);
            prefs.setTakeTourSelectDate(true);
            prefs.setTakeTourSetMyWater(true);
            prefs.resetTakeTourSetting();
            prefs.resetTakeTourSync();
        }
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // Tells Home it was not opened from an alarm.
        intent.putExtra("isAlarm", false);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Finishing removes this screen, so Back from Home does not return to sign-in.
        finish();
    }

    /**
     * The answer to a login or register. The token comes in the "x-authorization" header; when
     * signed in the account is kept and its settings applied, otherwise the server's message is
     * shown and the user stays on the step.
     */
    private final class LoginCallback implements ResponseCallback {
        /**
         * Kept so that on success the stored login type, id and password match the request that
         * was sent.
         */
        final String loginType, loginId, password;

        LoginCallback(String loginType, String loginId, String password) {
            this.loginType = loginType;
            this.loginId = loginId;
            this.password = password;
        }

        @Override
        public void onSuccess(Header[] headers, String response) {
            // The token is read from the headers before the body is checked, so any response that
            // carries x-authorization updates the stored token. The header name must match
            // exactly, because equals is case-sensitive.
            for (int i = 0; i < headers.length; i++) {
                if (headers[i].getName().equals("x-authorization")) {
                    prefs.setToken(headers[i].getValue());
                }
            }

            try {
                JSONObject jsonObject = new JSONObject(response);
                // A body without an integer "code" throws here and ends in the catch, with nothing
                // shown.
                int code = jsonObject.getInt("code");
                // As in Splash, 200 and 2500 are a session; 5000 (a token that is no longer the
                // user's) is not.
                if (jsonObject.getBoolean("status") && (code == 200 || code == 2500)) {
                    prefs.setLoginType(loginType);
                    prefs.setEmailId(loginId);
                    prefs.setPassword(password);
                    // The same ANDROID_ID that loginRequest sent as uniqueid.
                    prefs.setDeviceId(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    prefs.setLogin(true);
                    // Runs before openHome, which reads isAppSettingsJsonSet to choose between the
                    // first-time and returning tour flags.
                    AppUtils.applySyncResponse(jsonObject, prefs, localStore);
                    openHome();
                } else {
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed body leaves the user on the current step, though a token from the
                // headers may already be saved.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable throwable) {
            // Any transport failure of login or register shows the same network message.
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }
}
