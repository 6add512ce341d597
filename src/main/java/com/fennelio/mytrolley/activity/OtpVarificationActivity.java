/*
 * Verifies a phone number by a four-digit one-time code typed into four EditText children of one
 * container. onCreate reads the country code and phone number from the intent extras to build a
 * styled title. It also wires key and text listeners on each field, which move focus forward on
 * entry and back on backspace. Submit joins the four fields and posts them with the stored access
 * token. A successful response stores the user info, then either returns RESULT_OK to a caller
 * that passed RETURN_BACK or opens the store category list. Resend asks the server for a fresh
 * code and toasts its message.
 */
package com.fennelio.mytrolley.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;

import retrofit2.Call;

public class OtpVarificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Number of code fields. The first this many children of llotpContainer are cast to EditText,
     * so the layout must hold at least four EditTexts there, in order, or the cast throws.
     */
    private final int mOTPCOUNT = 4;
    private final static String TAG = OtpVarificationActivity.class.getName();
    private LinearLayout llotpContainer;
    private ImageView ivBack;
    private Button btnOtpSubmit;
    private TextView txtTitle, txtResendOTP, txtOtpTitle;
    /**
     * Both default to empty and stay so when the activity starts without extras; in that case
     * initOtpTitle is not called and the title keeps its layout text.
     */
    private String countryCode = "";
    private String phoneNumber = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_varification);

        initComponent();
        handleBack(ivBack);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            countryCode = extras.getString("country_code_key");
            phoneNumber = extras.getString("phone_number_key");

            initOtpTitle();
        }


    }


    private void initComponent() {


        txtTitle = findViewById(R.id.txtTitles);
        txtTitle.setText(R.string.otp_varification);
        llotpContainer = findViewById(R.id.otpContainer);
        btnOtpSubmit = findViewById(R.id.btnOtpSubmit);
        // Called after llotpContainer is found, since the listeners it installs read that
        // container's children.
        handleOtpContainerFields();
        txtResendOTP = (TextView) findViewById(R.id.txt_resendOTP);
        txtOtpTitle = findViewById(R.id.txtOtpTitle);
        ivBack = findViewById(R.id.ivBack);


        txtResendOTP.setOnClickListener(this);
        btnOtpSubmit.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }

    private void handleOtpContainerFields() {

        for (int i = 0; i < mOTPCOUNT; i++) {

            final EditText editText = (EditText) llotpContainer.getChildAt(i);

            if (i < mOTPCOUNT) {

                // Copied to a final local so each anonymous listener keeps its own field index.
                final int position = i;
                editText.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        Log.e(TAG, "onKey pressed==" + keyCode);
                        Log.e(TAG, "text ==" + editText.getText().toString());

                        // Backspace on an empty field moves focus to the previous field
                        if (keyCode == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {

                            if (editText.getText().toString().isEmpty() && position != 0) {
                                llotpContainer.getChildAt((position - 1)).requestFocus();

                            }

                        }
                        // Returning false leaves the event unconsumed, so the field still handles
                        // the key itself; on a non-empty field backspace just deletes and focus
                        // stays put.
                        return false;
                    }
                });

                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    // Runs on deletions too, but when the field becomes empty nothing moves. The
                    // last field (index 3) never advances, so focus rests there after the fourth
                    // digit.
                    public void afterTextChanged(Editable s) {
                        // Advance focus to the next field once a digit is entered
                        if (!editText.getText().toString().isEmpty() && position != mOTPCOUNT - 1) {

                            llotpContainer.getChildAt((position + 1)).requestFocus();
                        }


                    }
                });


            }
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {

            case R.id.btnOtpSubmit:
                otpVarificationApi();

                break;
            case R.id.ivBack:
                // A caller that passed RETURN_BACK gets RESULT_OK with this same intent and the
                // screen closes; otherwise the app goes to LoginActivity.
                if (getIntent().hasExtra("RETURN_BACK")) {
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    Transition.transit(this, LoginActivity.class);

                }
                break;
            case R.id.txt_resendOTP:

                reSendOtpApi();

                break;

        }

    }

    private void reSendOtpApi() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("phoneNo", phoneNumber)
                .add("countryCode", countryCode)
                .add("content-language", CommonUtil.getCurrentLanguage())
                .build();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNo", countryCode + phoneNumber);
        jsonObject.addProperty("countryCode", countryCode);
        jsonObject.addProperty("content-language", CommonUtil.getCurrentLanguage());


        // Only the access token goes with this request. On success the server's message is
        // toasted, and failure() adds nothing here.
        Call<CommonResponse> call = RestClient.getApiInterface().resendOtpApi(CommonData.getAccessToken());
        call.enqueue(new ResponseResolver<CommonResponse>(this, true,true) {
        @Override
        public void success(CommonResponse commonResponse) {
            CommonUtil.showToast(OtpVarificationActivity.this, commonResponse.getMessage());

        }

        @Override
        public void failure(APIError error) {

        }
    });


}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomeActivity is opened. The toolbar back icon differs:
        // it goes to LoginActivity or returns a result.
        Transition.transit(this, HomeActivity.class);
    }

    private void otpVarificationApi() {

        // The fields are read by position 0 to 3 and joined in that order, so an empty field
        // shortens the code, e.g. "1", "", "3", "4" gives "134", which fails the length check
        // below.
        String otp = ((EditText) llotpContainer.getChildAt(0)).getText().toString() +
                ((EditText) llotpContainer.getChildAt(1)).getText().toString() +
                ((EditText) llotpContainer.getChildAt(2)).getText().toString() +
                ((EditText) llotpContainer.getChildAt(3)).getText().toString();


        // All fields empty gives the enter-code message, and any length other than 4 gives the
        // four-digit message; no request is sent in either case.
        if (otp.isEmpty()) {

            Util.showToast(this, getString(R.string.error_enter_otpl));
            return;
        } else if (otp.length() != 4) {
            Util.showToast(this, getString(R.string.enter_4_digit_otp));
            return;
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("otpCode", otp)
                .build();


        // The code travels as a form map, with the access token and current language passed as
        // separate arguments.
        Call<LoginSignupResponse> call = RestClient.getApiInterface().otpVarifyApi(
                CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(),
                commonParams.getMap());

        // On success the screen that asked (RETURN_BACK) gets RESULT_OK, else the app moves to
        // MainStoreCategoryListActivity. failure() does nothing further here.
        call.enqueue(new ResponseResolver<LoginSignupResponse>(this, true,true) {
        @Override
        public void success(final LoginSignupResponse loginSignupResponse) {
            // User info is stored before either navigation, so it is already saved when the caller
            // resumes or the next screen starts.
            CommonData.setUserInfo(loginSignupResponse.getData());
            if (getIntent().hasExtra("RETURN_BACK")) {
                setResult(RESULT_OK, getIntent());
                finish();
                return;
            }
            Transition.transit(OtpVarificationActivity.this, MainStoreCategoryListActivity.class);
        }

        @Override
        public void failure(APIError error) {

        }
    });

}


    private void initOtpTitle() {
        // Any exception while building the spans is printed, and the title keeps whatever text it
        // had, since setText is the last step.
        try {
            // The verification_code string is bolded only when it appears inside this text. If
            // indexOf returns -1, no bold span is set and the title is still shown.
            String txtOtpTitle = "We have sent you SMS with 4 Digit \n verification code (OTP) on \n" + countryCode + phoneNumber;

            String txtOtpNumber = getString(R.string.verification_code);
            SpannableStringBuilder str = new SpannableStringBuilder(txtOtpTitle);
            StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);

            int startIndexOtp = txtOtpTitle.indexOf(txtOtpNumber);
            if (startIndexOtp >= 0) {
                str.setSpan(boldSpan, startIndexOtp, startIndexOtp + txtOtpNumber.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }


            // Phone number (starting at "+") is shown in red
            int startIndexPhone = txtOtpTitle.indexOf("+");
            // The template text holds no "+", so a plus can only come from the country code or
            // number. The red runs from the first plus to the end of the text, and with no plus
            // nothing is coloured.
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
            if (startIndexPhone >= 0) {
                str.setSpan(fcs, startIndexPhone, txtOtpTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }

            this.txtOtpTitle.setText(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
