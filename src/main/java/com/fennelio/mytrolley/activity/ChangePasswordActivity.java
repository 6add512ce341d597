/*
 * Lets a signed-in user change their password. The activity is the click listener for both
 * buttons, and clicks go through onClick after BaseActivity's handling. The button runs
 * validationPassword, which checks the three fields and, if all pass, calls forgotPasswordApi.
 * That method sends the trimmed old and new passwords as JSON with the access token and language,
 * and on success shows the server's message in a dialog whose button closes the screen.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.MultipartParams;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;

public class ChangePasswordActivity extends BaseActivity {
    private static final String TAG = ChangePasswordActivity.class.getName();
    private ImageView ivBack;
    private TextView txtTitles;
    private EditText etOldPassword, etNewPassowd, etCnfPassword;
    private Button btnChangePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        initComponent();
        txtTitles.setText(getResources().getString(R.string.change_password));
        handleBack(ivBack);
    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitles = findViewById(R.id.txtTitles);

        etOldPassword = findViewById(R.id.etOldPassword);
        etNewPassowd = findViewById(R.id.etNewPassowd);
        etCnfPassword = findViewById(R.id.etCnfPassword);
        btnChangePassword = findViewById(R.id.btnChangePassword);
        // In night mode, the back icon is swapped for the white variant so it shows on a dark
        // background.
        if(AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            ivBack.setImageDrawable(getDrawable(R.drawable.ic_back_white));
        }
        ivBack.setOnClickListener(this);
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // BaseActivity's click handling runs first, then the switch below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnChangePassword:
                validationPassword();
                break;
            case R.id.ivBack:
                Transition.exit(this);
                break;
        }
    }



    /**
     * Checks run in order, and only the first failing field gets an error. The length check, the
     * match check and the request all use trimmed text.
     */
    private void validationPassword() {
        if (etOldPassword.getText().toString().trim().isEmpty()) {
            etOldPassword.setError(getString(R.string.error_password));
        } else if (etNewPassowd.getText().toString().trim().length() < 6) {
            etNewPassowd.setError(getString(R.string.error_min_six_char));
        } else if (etCnfPassword.getText().toString().trim().isEmpty()) {
            etCnfPassword.setError(getResources().getString(R.string.error_cnf_password));
        } else if (!etNewPassowd.getText().toString().trim().equals(etCnfPassword.getText().toString().trim())) {
            etNewPassowd.setError(getString(R.string.error_password_mismat));
        } else {
            forgotPasswordApi();
        }

    }

    private void forgotPasswordApi() {
        new MultipartParams.Builder().add("oldPassword", etOldPassword.getText().toString().trim()).add("newPassword", etNewPassowd.getText().toString().trim()).build();
        JsonObject jsonObject =new JsonObject();
        jsonObject.addProperty("oldPassword", etOldPassword.getText().toString().trim());
        jsonObject.addProperty("newPassword",etNewPassowd.getText().toString().trim());
        // Sends the trimmed passwords from the fields, as validated.
        RestClient.getApiInterface().changePassword(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), jsonObject).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                // An empty heading is passed, so the dialog shows only the server message. Its
                // button exits the screen.
                SingleBtnDialog.with(ChangePasswordActivity.this).setMessage(commonResponse.getMessage()).setHeading("").setCallback(new SingleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        Transition.exit(ChangePasswordActivity.this);
                    }
                }).show();
            }

            // Nothing is handled here, so the form keeps its input and can be sent again.
            @Override
            public void failure(APIError error) {

            }
        });
    }

}
