/*
 * Takes an e-mail address or phone number, works out which of the two it is in validateForm, and
 * sends it with forgotPasswordApi. validateForm builds the request parameters itself, so
 * forgotPasswordApi only posts them in the current language and handles the answer. Nothing is
 * sent until the input passes one of the two checks.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;

/**
 * Asks the server to reset the password of the account with the typed e-mail or phone number,
 * the same identifiers login accepts. The server's message is shown, and OK closes the screen.
 */
public class ForgotPasswordActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView txtTitles;
    private EditText et_PhoneNumber;
    /**
     * Supplies the country code sent with a phone number; e-mail input doesn't use it.
     */
    private CountryCodePicker ccp;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);
        et_PhoneNumber = findViewById(R.id.et_PhoneNumber);
        ccp = findViewById(R.id.ccp);
        btnSubmit = findViewById(R.id.btnSubmit);
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        handleBack(ivBack);
        txtTitles.setText(getString(R.string.forgot_password));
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

    /**
     * An e-mail address is sent as "email"; six digits or more count as a phone number, sent as
     * "phoneNo" with the picked "countryCode".
     */
    private void validateForm() {
        // Trimmed, so surrounding spaces neither fail the checks nor reach the server.
        String userName = et_PhoneNumber.getText().toString().trim();
        // Blank input is rejected before either format is tried.
        if (userName.isEmpty()) {
            et_PhoneNumber.setError(getString(R.string.error_email_phone));
            return;
        }
        CommonParams.Builder builder = new CommonParams.Builder();
        // The e-mail check runs first, so input that passes it is never treated as a phone number.
        if (Util.emailValidator(userName)) {
            builder.add("email", userName);
        } else if (userName.length() >= 6 && userName.matches("[0-9]+")) {
            // Only digits, and at least six of them: "5551234" is sent as a phone number, while
            // "12345" or "+5551234" gets the invalid-username error.
            builder.add("phoneNo", userName);
            // The code is taken from the picker at submit time, so changing the country after
            // typing still counts.
            builder.add("countryCode", ccp.getSelectedCountryCodeWithPlus());
        } else {
            et_PhoneNumber.setError(getString(R.string.error_valid_username));
            return;
        }
        // Reached only once an identifier has been added, either the e-mail alone or the phone
        // number with its code.
        forgotPasswordApi(builder.build());
    }

    private void forgotPasswordApi(CommonParams commonParams) {
        RestClient.getApiInterface().forgotPassword(CommonUtil.getCurrentLanguage(), commonParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        // The server's own message is shown, so its wording decides what the user
                        // is told about the reset.
                        SingleBtnDialog.with(ForgotPasswordActivity.this).setHeading("").setMessage(commonResponse.getMessage())
                                .setCallback(new SingleBtnDialog.OnActionPerformed() {
                                    @Override
                                    public void positive() {
                                        // The screen closes only when the user confirms the
                                        // dialog.
                                        Transition.exit(ForgotPasswordActivity.this);
                                    }
                                }).show();
                    }

                    // Nothing is done here on failure, so the screen stays open with the input
                    // kept for another try.
                    @Override
                    public void failure(APIError error) {
                    }
                });
    }
}
