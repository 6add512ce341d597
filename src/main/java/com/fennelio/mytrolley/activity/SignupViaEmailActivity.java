/*
 * onCreate wires the form and, when social_mode_key is present, fills it and switches to social
 * mode; isSocialSignup, which is just a non-empty socialMode, then decides both which checks
 * validateForm skips and which fields signupApi sends. validateForm checks the fields in a fixed
 * order and calls signupApi only when every check passes. signupApi builds one JSON body, adds the
 * stored location when it parses, and passes a successful reply with this screen's intent to
 * Util.loginResponseHandler. onActivityResult closes the screen only on a successful authorization
 * result.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;

/**
 * Creates an account. After a social login that found no account, the social_* extras fill the
 * name and e-mail and the account is tied to the social id, so no password is asked. On success
 * the user is stored as after a login and the phone number is verified next; when that screen
 * reports back, this one returns RESULT_OK to the login screen.
 */
public class SignupViaEmailActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView txtTitles;
    private EditText etFirstName, etLastName, etEmail, etPhone, etPassword, etCnfPassword;
    private CountryCodePicker ccp;
    private Button btnSubmit;
    /**
     * Empty unless a social login supplied them; a non-empty socialMode is the only thing that
     * marks the signup as social.
     */
    private String socialId = "", socialMode = "", socialProfilePic = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_via_email);
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etEmail = findViewById(R.id.etEmail);
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        etCnfPassword = findViewById(R.id.etCnfPassword);
        ccp = findViewById(R.id.ccp);
        btnSubmit = findViewById(R.id.btnSubmit);
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        handleBack(ivBack);
        txtTitles.setText(getString(R.string.sign_up));

        Bundle extras = getIntent().getExtras();
        // Only the presence of social_mode_key switches the mode; the other social extras are read
        // unchecked and may be null.
        if (extras != null && extras.containsKey("social_mode_key")) {
            socialMode = extras.getString("social_mode_key");
            socialId = extras.getString("social_id_key");
            socialProfilePic = extras.getString("social_profile_pic_key");
            etFirstName.setText(extras.getString("social_firstname_key"));
            etLastName.setText(extras.getString("social_lastname_key"));
            etEmail.setText(extras.getString("social_email_key"));
            // Hidden fields go with skipped checks: validateForm ignores the password fields in
            // social mode.
            etPassword.setVisibility(View.GONE);
            etCnfPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.btnSubmit:
                validateForm();
                break;
        }
    }

    private boolean isSocialSignup() {
        return !TextUtils.isEmpty(socialMode);
    }

    /**
     * Only the first failing field gets an error.
     */
    private void validateForm() {
        String firstName = etFirstName.getText().toString().trim();
        String lastName = etLastName.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Trimmed, so surrounding spaces are not part of the password and do not count toward the
        // six-character minimum.
        String password = etPassword.getText().toString().trim();
        // Checks run names, e-mail, phone, password, confirmation; the else-if chain stops at the
        // first failure, so fixing one field can reveal the next error.
        if (firstName.isEmpty() || !Util.spicalChatValidator(firstName)) {
            etFirstName.setError(getString(R.string.error_firstName));
        } else if (lastName.isEmpty() || !Util.spicalChatValidator(lastName)) {
            etLastName.setError(getString(R.string.error_lastName));
        } else if (email.isEmpty()) {
            etEmail.setError(getString(R.string.error_email));
        } else if (!Util.emailValidator(email)) {
            etEmail.setError(getString(R.string.error_invalid_emails));
        } else if (phone.length() < 6 || !phone.matches("[0-9]+")) {
            etPhone.setError(getString(R.string.error_phonenumber));
        } else if (!isSocialSignup() && password.isEmpty()) {
            etPassword.setError(getString(R.string.error_password));
        } else if (!isSocialSignup() && password.length() < 6) {
            etPassword.setError(getString(R.string.error_min_six_char));
        } else if (!isSocialSignup() && etCnfPassword.getText().toString().trim().isEmpty()) {
            etCnfPassword.setError(getString(R.string.error_cnf_password));
        } else if (!isSocialSignup() && !password.equals(etCnfPassword.getText().toString().trim())) {
            etCnfPassword.setError(getString(R.string.error_password_mismat));
        } else {
            signupApi(firstName, lastName, email, phone, password);
        }
    }

    private void signupApi(String firstName, String lastName, String email, String phone, String password) {
        // Used only to read the coordinates stored under mLatitude and mLongitude.
        SharedPreference sharedPreference = new SharedPreference(this);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("firstName", firstName);
        jsonObject.addProperty("lastName", lastName);
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("phoneNo", phone);
        // The picker's code with its plus sign goes separately from the digits-only phoneNo.
        jsonObject.addProperty("countryCode", ccp.getSelectedCountryCodeWithPlus());
        // A social signup sends the social id, mode and picture and no password; a normal signup
        // sends the password.
        if (isSocialSignup()) {
            jsonObject.addProperty("socialId", socialId);
            jsonObject.addProperty("socialMode", socialMode);
            jsonObject.addProperty("profilePic", socialProfilePic);
        } else {
            jsonObject.addProperty("password", password);
        }
        jsonObject.addProperty("deviceType", "ANDROID");
        jsonObject.addProperty("deviceToken", CommonData.getFCMToken());
        // The device fix the login screen stored, when it had one.
        try {
            // A value that is not a number skips the rest of the block: a bad latitude leaves both
            // out, a bad longitude leaves only the latitude in the body.
            jsonObject.addProperty("latitude", Double.parseDouble(sharedPreference.getkeys("mLatitude")));
            jsonObject.addProperty("longitude", Double.parseDouble(sharedPreference.getkeys("mLongitude")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        jsonObject.addProperty("timezone", CommonUtil.getDefaultTimezone());
        jsonObject.addProperty("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");

        RestClient.getApiInterface().signupApi(CommonUtil.getCurrentLanguage(), jsonObject)
                .enqueue(new ResponseResolver<LoginSignupResponse>(this, true, true) {
                    @Override
                    public void success(LoginSignupResponse loginSignupResponse) {
                        // A successful reply is handled by the same helper as a login, with this
                        // screen's intent passed along.
                        Util.loginResponseHandler(SignupViaEmailActivity.this, loginSignupResponse, true, true, getIntent());
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled authorization, leaves this screen open.
        if (requestCode == AppConstant.REQ_CODE_AUTHORIZATION && resultCode == RESULT_OK) {
            // Returns this screen's own intent as the result data.
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }
}
