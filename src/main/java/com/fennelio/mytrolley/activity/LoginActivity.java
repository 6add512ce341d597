/*
 * Runs the login screen. A phone-or-email and password form, plus Facebook, Google and Twitter
 * sign-in, all post to the same login endpoint along with the device location. A successful
 * password login stores the access token and fetches the user's saved addresses. It then asks for
 * nearby store categories, and the branch count in that answer picks the next screen after a
 * three-second delay. When the activity was started with the RETURN_BACK extra, it reports
 * RESULT_OK to its caller and finishes instead of moving on. Location comes through the base
 * activity's onLocationUpdate callback and is kept both in fields and in shared preferences, and
 * the address request reads it back from preferences.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.SignInButton;
import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.facebook.FacebookLogin;
import com.fennelio.mytrolley.facebook.FacebookLoginData;
import com.fennelio.mytrolley.facebook.OnFacebookLoginListener;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.getalladdress.Getalladdress;
import com.fennelio.mytrolley.model.home.StoreCategoryData;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.CustomClickableSpan;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.customview.ProgressDialogHome;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;
import com.fennelio.mytrolley.util.facebookutil.SocialUserDetails;
import com.fennelio.mytrolley.util.twitterutil.TwitterHelper;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

/**
 * Acts as its own click, Twitter-result, clickable-span and country-change listener, so one
 * instance receives every callback from the screen's widgets and helpers.
 */
public class LoginActivity extends LocationBaseActivity implements View.OnClickListener, TwitterHelper.ResponseCallback, CustomClickableSpan.OnClick, CountryCodePicker.OnCountryChangeListener {
    private static final String TAG = LoginActivity.class.getName();
    /**
     * Request code for the Google sign-in intent; onActivityResult matches it to route the
     * returned data into handleSignInResult.
     */
    private static final int REQ_CODE_GOOGLE_SIGN_UP = 405;
    /**
     * Request code used to open sign-up with prefilled social data when the RETURN_BACK extra is
     * absent.
     */
    private static final int GO_TO_SIGNUP_SCREEN = 904;
    /**
     * Both stay 0.0 until the first location update, so a login sent before a fix carries
     * coordinates 0,0.
     */
    private double mLatitude, mLongitude;
    private ImageView ivCancel, ivTwitterLogin, ivFbLogin;
    private TextView txtCreateAccount, txtForgotPassword;
    private RelativeLayout btnFacebookLogin, btnGoogleLogin;
    private LinearLayout llGoogleLogin;
    private Button btnSignIn1;
    SignInButton googleSignIn;
    private FacebookLogin socialLogin;
    private CallbackManager callbackManager;
    GoogleSignInOptions googleSignInOptions;
    GoogleSignInClient mGoogleSignInClient;
    private SocialUserDetails socialUserDetails;
    private EditText etEmailLogin, etPassworLogin, et_PhoneNumber;
    private TwitterHelper twitterHelper;
    CountryCodePicker ccp;
    SharedPreference sharedPreference;
    /**
     * latitute, longitute and address are filled from the first saved address in addressapi. They
     * are written to preferences only inside the delayed store-list task, and they stay null when
     * the account has no saved address.
     */
    String latitute,longitute,address,allBranches;
    CheckBox txtShowPassword;
    LinearLayout topLableLay;
    /**
     * Default dial code until the picker reports a change; only the password login body carries
     * it.
     */
    String COUNTRY_CODE="+961";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preference helper is created last, after the widgets and login helpers are wired.
        // onLocationUpdate and the network callbacks write through it, so it must exist before
        // they fire.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        initComponent();
        initialiseGoogleSignUp();
        initCallbackManagerFB();
        sharedPreference= new SharedPreference(this);
    }

    @Override
    public void onLocationUpdate(Location location) {
        // Coordinates are stored as strings, so 33.89 becomes "33.89". addressapi reads these keys
        // back rather than the fields.
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        Log.e("mLatitude4==","mLatitude"+mLatitude);
        Log.e("mLongitude4==","mLongitude"+mLongitude);
        sharedPreference.addkeys("mLatitude",String.valueOf(mLatitude));
        sharedPreference.addkeys("mLongitude",String.valueOf(mLongitude));
    }

    @Override
    public LocationConfig setLocationConfig() {
        // Builds the location request with repetition turned off.
        return new LocationConfig().setRepeated(false);
    }

    private void initComponent() {
        // Picking a country in this picker calls onCountrySelected, which updates COUNTRY_CODE.
        ccp = (CountryCodePicker) findViewById(R.id.ccp);
        ccp.setOnCountryChangeListener(this);
        txtCreateAccount = (TextView)findViewById(R.id.txtCreateAccount);
        txtForgotPassword=(TextView)findViewById(R.id.txtForgotPassword);
        txtShowPassword=(CheckBox)findViewById(R.id.txtShowPassword);
        ivCancel = (ImageView)findViewById(R.id.ivCancel);
        btnSignIn1=(Button)findViewById(R.id.btnSignIn1);
        googleSignIn=(SignInButton)findViewById(R.id.google_sign_in);
        btnGoogleLogin=(RelativeLayout) findViewById(R.id.btnGoogleLogin);
        ivFbLogin = (ImageView)findViewById(R.id.ivFbLogin);
        btnFacebookLogin=(RelativeLayout) findViewById(R.id.btnFacebookLogin);
        topLableLay = (LinearLayout)findViewById(R.id.topLableLay);
        et_PhoneNumber = (EditText)findViewById(R.id.et_PhoneNumber);
        etPassworLogin = (EditText)findViewById(R.id.etPassworLogin);

        ivCancel.setOnClickListener(this);
        btnSignIn1.setOnClickListener(this);
        txtCreateAccount.setOnClickListener(this);
        ivFbLogin.setOnClickListener(this);

        txtForgotPassword.setOnClickListener(this);
        googleSignIn.setOnClickListener(this);
        btnGoogleLogin.setOnClickListener(this);
        googleSignIn.onClick(btnGoogleLogin);

        btnFacebookLogin.setOnClickListener(this);
        // The checkbox's checked state drives the boolean overload of togglePasswordVisibility.
        txtShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                togglePasswordVisibility(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base activity's own click handling runs first, then this switch handles the login
        // screen's views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivCancel:
                onBackPressed();
                break;
            case R.id.btnSignIn1:
                validationForm();
                break;
            case R.id.txtCreateAccount:
                // Carrying RETURN_BACK into sign-up with REQ_CODE_AUTHORIZATION means a finished
                // sign-up returns here. onActivityResult then finishes this screen with RESULT_OK
                // as well.
                if (getIntent().hasExtra("RETURN_BACK")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("RETURN_BACK", true);
                    Transition.transitForResult(this, SignupViaEmailActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
                } else {
                    Transition.startActivity(this, SignupViaEmailActivity.class);
                }
                break;
            case R.id.ivFbLogin:
                // socialLogin is built in initCallbackManagerFB during onCreate, so it exists
                // before any click can reach this line.
                socialLogin.doLogin();
                break;
            case R.id.google_sign_in:
                signUpWithGoogle();
                break;

            case R.id.txtForgotPassword:
                Transition.startActivity(this, ForgotPasswordActivity.class);
                break;
            case R.id.btnGoogleLogin:
                signUpWithGoogle();
                googleSignIn.onClick(btnGoogleLogin);
                break;
            case R.id.btnFacebookLogin:
                // Forwards to the Facebook image's click so both controls share one login path.
                ivFbLogin.performClick();
                break;
            case R.id.txtShowPassword:
                    // Uses the label-comparing overload, which switches the checkbox text between
                    // the show and hide strings.
                    togglePasswordVisibility();

        }
    }
    /**
     * Decides by comparing the checkbox text with the localized hide and show strings. If the text
     * matches neither, nothing changes.
     */
    private void togglePasswordVisibility()
    {
        if(txtShowPassword.getText().equals(getString(R.string.hide)))
        {
            txtShowPassword.setText(getString(R.string.show));
            etPassworLogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the typed password after the transformation
            // method is swapped.
            etPassworLogin.setSelection(etPassworLogin.getText().length());
        }
        else if(txtShowPassword.getText().equals(getString(R.string.show)))
        {
            txtShowPassword.setText(getString(R.string.hide));
            etPassworLogin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPassworLogin.setSelection(etPassworLogin.getText().length());
        }
    }

    /**
     * Checked shows the password as plain text, unchecked masks it; in both cases the cursor is
     * moved to the end.
     */
    private void togglePasswordVisibility(boolean isEnabled)
    {
        if(!isEnabled)
        {
            etPassworLogin.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPassworLogin.setSelection(etPassworLogin.getText().length());
        }
        else
        {
            etPassworLogin.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPassworLogin.setSelection(etPassworLogin.getText().length());
        }
    }

    /**
     * FacebookLogin returns the CallbackManager that onActivityResult must feed, or the Facebook
     * result never reaches this listener.
     */
    private void initCallbackManagerFB() {
        socialLogin = new FacebookLogin(this);
        callbackManager = socialLogin.loginViaFacebook(new OnFacebookLoginListener() {
            @Override
            public void onSocialLogin(int socialMedia, FacebookLoginData loginData) {
                // Hides the top label while the social login request is in flight.
                topLableLay.setVisibility(View.INVISIBLE);
              // Builds the profile picture address from the Facebook user id, asking for the large
              // size; it is passed on only as the sign-up image.
              String imageUrl = "https://graph.facebook.com/" + loginData.getSocialUserID() + "/picture?type=large";

                loginViaSocical(loginData.getFirstName(), loginData.getLastName(),
                        loginData.getEmail(), loginData.getSocialUserID(), imageUrl, "Facebook");
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError() {
                Toast.makeText(LoginActivity.this, "Error", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks run in a fixed order: user name empty, user name neither email nor phone, password
     * empty, password too short. The first failure sets an error on its field and stops, and only
     * a fully valid form reaches the API call.
     */
    private void validationForm() {
        String strUserName = et_PhoneNumber.getText().toString().trim();
        if (strUserName.isEmpty()) {
            et_PhoneNumber.setError(getString(R.string.error_email_phone));
            return;
        }else {

            boolean isEmailValid = strUserName.matches("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-+]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$");
            boolean isPhone = false;
            // A numeric user name of at least six digits counts as a phone number
            if (strUserName.length() >= 6) {
                try {
                    // Long.valueOf accepts an optional leading sign followed by digits only.
                    // "96170123" and "+96170123" both count as phones, but "70-123456" throws and
                    // isPhone stays false. More than nineteen digits overflows a long, throws, and
                    // is also rejected.
                    Long phoneNumber = Long.valueOf(strUserName);
                    isPhone = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(!isEmailValid && !isPhone) {
                et_PhoneNumber.setError(getString(R.string.error_valid_username));
                return;
            }
        }
        if (etPassworLogin.getText().toString().trim().isEmpty()) {
            etPassworLogin.setError(getString(R.string.error_password));
            return;
        }else if(etPassworLogin.length() < 6){
            etPassworLogin.setError(getString(R.string.error_min_six_char));
            return;
        }

        callLoginVaiEmailApi();
    }

    /**
     * Sends the trimmed user name under phoneNo whether it was accepted as an email or as a phone
     * number.
     */
    private void callLoginVaiEmailApi() {
        String fcmToken = CommonData.getFCMToken();
        String deviceToken = CommonData.deviceToken;

        CommonParams params = new CommonParams.Builder()
                .add("phoneNo", et_PhoneNumber.getText().toString().trim())
                .add("password", etPassworLogin.getText().toString().trim())
                .add("deviceType", "ANDROID")
                .add("deviceToken", fcmToken)
                .add("latitude", mLatitude)
                .add("longitude", mLongitude)
                .add("appVersion", "1.1.12")
                .add("flushPreviousSessions", true)
                .add("timezone", CommonUtil.getDefaultTimezone())
                .add("content-language", CommonUtil.getCurrentLanguage())
                .build();

      // This JSON object is the request body handed to loginApi. Beyond the common fields it
      // carries countryCode from the picker and the enterprise reference id.
      JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phoneNo", et_PhoneNumber.getText().toString().trim());
        jsonObject.addProperty("password", etPassworLogin.getText().toString().trim());
        jsonObject.addProperty("deviceType", "ANDROID");
        jsonObject.addProperty("deviceToken", fcmToken);
        jsonObject.addProperty("latitude", mLatitude);
        jsonObject.addProperty("countryCode", COUNTRY_CODE);
        jsonObject.addProperty("longitude", mLongitude);
        jsonObject.addProperty("appVersion", "1.1.12");
        jsonObject.addProperty("flushPreviousSessions", true);
        jsonObject.addProperty("timezone", CommonUtil.getDefaultTimezone());
        jsonObject.addProperty("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");

        Call<LoginSignupResponse> loginVaiEmail = RestClient.getApiInterface().loginApi(jsonObject);
        loginVaiEmail.enqueue(new ResponseResolver<LoginSignupResponse>(this,true,true) {
            @Override
            public void success( LoginSignupResponse loginSignupResponse) {
                android.util.Log.e("commonResponse1==","commonResponse"+loginSignupResponse);
                android.util.Log.e("loginSignupResponse==","loginSignupResponse=="+(loginSignupResponse.getData().getAccessToken() != null));
                // The token is stored in preferences and the user info is set before the address
                // lookup. The same token is passed straight into addressapi.
                sharedPreference.addkeys("user_token",loginSignupResponse.getData().getAccessToken());
                sharedPreference.addkeys("otpscreen","1");
                CommonData.setUserInfo(loginSignupResponse.getData());

                addressapi(loginSignupResponse.getData().getAccessToken());

            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Fetches the user's saved addresses with the new token. Its result decides whether address
     * details are captured before the store category request is made.
     */
    private void addressapi(String accessToken) {
        ProgressDialogHome.showProgressDialog(this, getString(R.string.loading));

        // Reads the coordinates saved by onLocationUpdate from preferences as strings, not from
        // the double fields.
        CommonParams.Builder commonParams = new CommonParams.Builder().add("latitude", sharedPreference.getkeys("mLatitude"))
                .add("longitude", sharedPreference.getkeys("mLongitude"));

        Call<Getalladdress> call = RestClient.getApiInterface().getAllAddress1(accessToken,CommonUtil.getCurrentLanguage(), commonParams.build().getMap());
        call.enqueue(new ResponseResolver<Getalladdress>(LoginActivity.this, true, true) {
            @Override
            public void success(Getalladdress getalladdress) {
                ProgressDialogHome.dismissProgressDialog();
                // The token is persisted through CommonData only when the address request
                // succeeds. On failure the dialog is dismissed and the screen stays where it is.
                CommonData.saveAccessToken(accessToken);
                Log.e("AddrressAvailable4==","AddrressAvailabl55==");
                sharedPreference.addkeys("DefaultAddrressAvailable",String.valueOf(getalladdress.getData().getDefaultAddrressAvailable()));
                if (getalladdress.getData().getDefaultAddrressAvailable().equals(true)) {
                    Log.e("AddrressAvailable==","AddrressAvailable==test1");
                  // When the flag is true but the address list is null or empty, no store request
                  // is made and the screen stays.
                  if(getalladdress.getData().getCustomerAddress()!=null && !getalladdress.getData().getCustomerAddress().isEmpty()){
                        Log.e("AddrressAvailable==","AddrressAvailable=="+getalladdress.getData().getDefaultAddrressAvailable());
                        Log.e("ADDRESS==","ADDRESS=="+getalladdress.getData().getCustomerAddress().get(0).getAddress());
                        Log.e("LocationLat==","LocationLat=="+getalladdress.getData().getCustomerAddress().get(0).getLocationLat());
                        Log.e("LocationLong==","LocationLong=="+getalladdress.getData().getCustomerAddress().get(0).getLocationLong());
                      // Only the first address in the list is used for the stored coordinates and
                      // label.
                      latitute= getalladdress.getData().getCustomerAddress().get(0).getLocationLat();
                      longitute= getalladdress.getData().getCustomerAddress().get(0).getLocationLong();
                        sharedPreference.addkeys("AddrressAvailable","true");
                        sharedPreference.addkeys("checkselectedaddress","false");
                      // Queries stores around the device position, not the saved address, with an
                      // empty category id.
                      getNearByStoresCategoryList(mLatitude,mLongitude,"");
                      String addrestype = getalladdress.getData().getCustomerAddress().get(0).getAddressType();
                      android.util.Log.e("addrestype==",addrestype);
                      // Address type "1" becomes "Home" and "2" becomes "Work", both with
                      // textstyle "false". Any other type uses the address's own text with
                      // textstyle "true". address is read only inside the three-second timer task,
                      // so it is set by the time it is used.
                      if(addrestype.equals("1")){
                          sharedPreference.addkeys("textstyle", "false");
                          address ="Home";
                          android.util.Log.e("address==",address);
                      } else if (addrestype.equals("2")){
                          sharedPreference.addkeys("textstyle", "false");
                          address ="Work";
                          android.util.Log.e("address==",address);
                      }
                      else {
                          sharedPreference.addkeys("textstyle", "true");
                          address = getalladdress.getData().getCustomerAddress().get(0).getOtherText();
                          android.util.Log.e("address==",address);
                      }
                    }
                }else {
                    Log.e("AddrressAvailable==","AddrressAvailable==test2");
                    // Without a default address, the stores are still requested, and the delayed
                    // task then writes null latitute, longitute and address.
                    getNearByStoresCategoryList(mLatitude,mLongitude,"");
                    sharedPreference.addkeys("AddrressAvailable","false");
                    sharedPreference.addkeys("checkselectedaddress","false");
                }
            }

            @Override
            public void failure(APIError error) {
                if (ProgressDialogHome.isShowing())
                    ProgressDialogHome.dismissProgressDialog();
            }
        });
    }

    /**
     * With RETURN_BACK, the activity returns RESULT_OK immediately and no stores are requested.
     * Offline, it shows a retry dialog. Otherwise it requests categories and then picks the next
     * screen after a delay.
     */
    private void getNearByStoresCategoryList(final double lat, final double lon, final String categoryId) {
        if (getIntent().hasExtra("RETURN_BACK")) {
            setResult(RESULT_OK, getIntent());
            finish();
            return;
        }
        // The progress dialog is shown before the connectivity check, so on the offline path it is
        // still open behind the retry dialog.
        ProgressDialogHome.showProgressDialog(LoginActivity.this, getString(R.string.loading));
        if (!CommonUtil.internetCheck(this)) {
            final FoodstarDialog dialog = FoodstarDialog.with(this);
            dialog.setMessage(getString(R.string.no_internet))
                    .setOptionPositive(getResources().getString(R.string.try_again))
                    .setCallback(
                            new FoodstarDialog.OnActionPerformed() {
                                @Override
                                public void positive() {
                                    // Try-again retries only once connectivity is back; otherwise
                                    // the dialog stays open and the user can press again.
                                    if (CommonUtil.internetCheck(LoginActivity.this)) {
                                        dialog.dismiss();
                                        getNearByStoresCategoryList(lat, lon, categoryId);
                                    }

                                }
                            }).show();
            return;
        }

        CommonParams.Builder builder = new CommonParams.Builder().add("latitude", lat)
                .add("longitude", lon)
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");

        Call<CommonResponse> call = RestClient.getApiInterface().getNearByStoresCategoryList(CommonUtil.getCurrentLanguage(),
                builder.build().getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(LoginActivity.this, false, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                // Saves the queried position as "lat,lon", for example "33.89,35.5".
                CommonData.saveData("SAVED_LOCATION", lat + "," + lon);
                StoreCategoryData storeCategoryData = commonResponse.toResponseModel(StoreCategoryData.class);
                android.util.Log.e("storeCategoryData==","storeCategoryData=="+storeCategoryData.getStoreCategoryData().size());
                android.util.Log.e("getbrances==","getbrances=="+storeCategoryData.getbrances());

                // The branch count becomes text, for example 1 becomes "1", to match the string
                // comparison inside the timer task.
                allBranches =  String.valueOf(storeCategoryData.getbrances());
                android.util.Log.e("getbrances1==","getbrances=="+allBranches);
                sharedPreference.addkeys("allBranches",allBranches);

                // A single branch goes straight to the home screen, otherwise to the store category list
                Timer mTimer = new Timer();
                // run() executes on the Timer's own thread three seconds later. cancel() inside it
                // ends that thread after this single run.
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                    mTimer.cancel();
                    if (allBranches.equals("1")) {
                        ProgressDialogHome.dismissProgressDialog();
                    android.util.Log.e("getbrances1==","getbrances=="+"one");
                        android.util.Log.e("address1==","address=="+address);
                        // "check" is "0" when there is exactly one branch and "1" otherwise; the
                        // next screen differs the same way.
                        sharedPreference.addkeys("check","0");
                        sharedPreference.addkeys("latitute", latitute);
                        sharedPreference.addkeys("longitute", longitute);
                        sharedPreference.addkeys("address", address);
                        Transition.transit(LoginActivity.this, HomeActivity.class);
                    } else {
                        ProgressDialogHome.dismissProgressDialog();
                        android.util.Log.e("getbrances1==","getbrances=="+"two");
                        android.util.Log.e("address1==","address=="+address);
                        android.util.Log.e("address2==","latitute=="+latitute+"longitute=="+longitute);
                        sharedPreference.addkeys("check","1");
                        sharedPreference.addkeys("latitute", latitute);
                        sharedPreference.addkeys("longitute", longitute);
                        sharedPreference.addkeys("address", address);
                        Transition.transit(LoginActivity.this, MainStoreCategoryListActivity.class);
                    }
                    }
                }, 3000);
            }

            @Override
            public void failure(APIError error) {
                if (ProgressDialogHome.isShowing())
                    ProgressDialogHome.dismissProgressDialog();
                android.util.Log.e("jsonObj==","jsonObj=="+"abc");
                // A failed category request still goes to the store category list, without saving
                // branches or address details.
                Transition.transit(LoginActivity.this, MainStoreCategoryListActivity.class);
            }
        });
    }

    /*Twitter callback when user has Logged in successfully from Twitter APP*/
    @Override
    public void onSuccess(final Result<TwitterSession> twitterSessionResult) {
        TwitterSession twitterSession = twitterSessionResult.data;
        // Asks Twitter for the account email. Either way the login is sent with the Twitter user
        // name as first name, an empty last name and an empty image.
        TwitterAuthClient authClient = new TwitterAuthClient();
        authClient.requestEmail(twitterSession, new Callback<String>() {
            @Override
            public void success(Result<String> result) {
                String email = result.data;
                loginViaSocical(twitterSessionResult.data.getUserName(), "", email,
                        String.valueOf(twitterSessionResult.data.getUserId()), "", "Twitter");
            }

            /*If the email request fails, log in without email*/
            @Override
            public void failure(TwitterException exception) {
                Log.d(TAG, exception.toString());
                loginViaSocical(twitterSessionResult.data.getUserName(), "", "",
                        String.valueOf(twitterSessionResult.data.getUserId()), "", "Twitter");
            }

        });

    }

    @Override
    public void onFailure(TwitterException exception) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the Facebook callback manager first, so Facebook's own request
        // codes are handled before the Google and authorization checks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_GOOGLE_SIGN_UP) {
            // The label is hidden for any Google result, including a cancelled one.
            topLableLay.setVisibility(View.INVISIBLE);
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
        else if (requestCode == AppConstant.REQ_CODE_AUTHORIZATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    /*Google plus login responce*/
    private void handleSignInResult(GoogleSignInResult result) {
        // A failed or cancelled sign-in, or one with no account, does nothing further.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            if (acct != null) {
                String idToken = acct.getIdToken();

                socialUserDetails = new SocialUserDetails(acct.getId(), acct.getGivenName(),
                        acct.getFamilyName(),
                        acct.getEmail(),
                        "",
                        acct.getPhotoUrl() + "");

                loginViaSocical(socialUserDetails.getFirstName(), socialUserDetails.getLastName(),
                        socialUserDetails.getEmail(), socialUserDetails.getId(), socialUserDetails.getPicture(), "Google plus");
            }
        }
    }

    /*Initialisation of google sign in object*/
    private void initialiseGoogleSignUp() {
        // Built once in onCreate; signUpWithGoogle creates its client from these options, asking
        // for the email.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
    }

    /*Open Google plus activity for login*/
    private void signUpWithGoogle() {
        // A fresh client is built on each attempt. Signing out first clears the previously chosen
        // account, so the account picker appears again.
        mGoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, REQ_CODE_GOOGLE_SIGN_UP);
    }

    /**
     * After successful login from social buttons, method call to send data to API
     * */
    private void loginViaSocical(final String firstName, final String lastName, final String email,
                                 final String socalId, final String image, final String socicalMode) {
        // Both token lookups here are only logged; the request takes its device token from
        // CommonData.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        Log.e("DEVICE_TKN_FROM_COMN->", CommonData.getFCMToken());
        Log.e("DEVICE_TKN_PREF->", sharedPref.getString("token", ""));

        CommonParams params = new CommonParams.Builder()
                .add("email", email)
                .add("socialId", socalId)
                .add("deviceType", "ANDROID")
                .add("deviceToken", CommonData.getFCMToken())
                .add("latitude", mLatitude)
                .add("longitude", mLongitude)
                .add("appVersion", "1.1.12")
                .add("flushPreviousSessions", true)
                .add("socialMode", socicalMode)
                .add("timezone", CommonUtil.getDefaultTimezone())
                .add("content-language", CommonUtil.getCurrentLanguage())
                .build();

      // This is the body sent to loginApi. socialMode is "Facebook", "Google plus" or "Twitter"
      // depending on the caller, and the email is empty when Twitter withheld it.
      JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("email", email);
        jsonObject.addProperty("socialId", socalId);
        jsonObject.addProperty("deviceType", "ANDROID");
        jsonObject.addProperty("deviceToken", CommonData.getFCMToken());
        jsonObject.addProperty("latitude", mLatitude);
        jsonObject.addProperty("longitude", mLongitude);
        jsonObject.addProperty("appVersion", "1.1.12");
        jsonObject.addProperty("flushPreviousSessions", true);
        jsonObject.addProperty("socialMode", socicalMode);
        jsonObject.addProperty("timezone", CommonUtil.getDefaultTimezone());
        jsonObject.addProperty("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");

        Call<LoginSignupResponse> loginAPIcall = RestClient.getApiInterface().loginApi(jsonObject);
        loginAPIcall.enqueue(new ResponseResolver<LoginSignupResponse>(this,true,true) {
            @Override
            public void success( LoginSignupResponse loginSignupResponse) {
                // No access token means the social account is not registered yet
                if (loginSignupResponse.getData().getAccessToken() == null) {
                    // The bundle hands the social profile to SignupViaEmailActivity so the sign-up
                    // form can start with these values.
                    Bundle bundle = new Bundle();
                    bundle.putString("social_firstname_key", firstName);
                    bundle.putString("social_lastname_key", lastName);
                    bundle.putString("social_email_key", email);
                    bundle.putString("social_id_key", socalId);
                    bundle.putString("social_profile_pic_key", image);
                    bundle.putString("social_mode_key", socicalMode);
                    // Inside the RETURN_BACK flow, sign-up is opened with REQ_CODE_AUTHORIZATION
                    // so its success flows back to the caller; otherwise GO_TO_SIGNUP_SCREEN is
                    // used.
                    if (getIntent().hasExtra("RETURN_BACK")) {
                        bundle.putBoolean("RETURN_BACK", true);

                        Transition.transitForResult(LoginActivity.this,
                                SignupViaEmailActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
                    } else {

                        Transition.transitForResult(LoginActivity.this, SignupViaEmailActivity.class,
                                GO_TO_SIGNUP_SCREEN, bundle);
                    }
                }
                else {
                    // Registered accounts are handed to the shared handler, together with the
                    // RETURN_BACK flag and the original intent.
                    Util.loginResponseHandler(LoginActivity.this, loginSignupResponse, true,
                            getIntent().getBooleanExtra("RETURN_BACK", false), getIntent());
                }

                // Runs after both branches, so for an unregistered account the stored user_token
                // is the null token from the response.
                sharedPreference.addkeys("user_token",loginSignupResponse.getData().getAccessToken());

            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. Confirming calls finishAffinity, which closes this activity
        // and the ones below it in the task with the same affinity; declining keeps the screen
        // open.
        DoubleBtnDialog.with(this).setMessage(getString(R.string.exit_alert_msg))
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        finishAffinity();
                    }

                    @Override
                    public void negative() {
                    }
                }).show();
    }

    private void back() {
        finish();
    }


    @Override
    public void onCountrySelected()
    {
        // Stores the dial code with its plus sign, such as "+961", for the next password login
        // body.
        COUNTRY_CODE=ccp.getSelectedCountryCodeWithPlus();
        android.util.Log.e("SELECTED_CONTRY_CODE->",COUNTRY_CODE);
    }

    @Override
    public void actionPerformed(int btnType) {
    }
}
