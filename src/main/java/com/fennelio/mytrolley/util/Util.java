/*
 * Static helpers used across the app: network and toast checks, density conversions, input
 * validation, login-response handling and a profile picture download. loginResponseHandler carries
 * the main login flow: it registers the signed-in user with the Freshchat SDK, stores the access
 * token and user details in CommonData, applies the saved locale, then either opens OTP
 * verification or returns an OK result to the calling activity. restartAppOnSessionExpired ends a
 * session by resetting the locale and sending the user to LoginActivity with the back stack
 * cleared. The tag enums give screens fixed string names through toString.
 */
package com.fennelio.mytrolley.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.LoginActivity;
import com.fennelio.mytrolley.activity.OtpVarificationActivity;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.model.login.UserDetails;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Util {

    /**
     * Private so the class cannot be instantiated; every member is static.
     */
    private Util() {
    }

    /**
     * This method will check network availabilty of the connection
     *
     * @param context context
     * @return true if connection available or else false
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected; a network that exists but is still connecting yields false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Method to showToast
     *
     * @param context  {@link Context}
     * @param msgToDis message to display
     */
    public static void showToast(Context context, String msgToDis) {
        // Null or empty input is ignored rather than throwing, so callers can pass unchecked
        // strings.
        if (context == null || msgToDis == null || msgToDis.isEmpty()) {
            return;
        }

        Toast.makeText(context, msgToDis, Toast.LENGTH_SHORT).show();
    }


    /**
     * Method to reset the locale and start {@link LoginActivity} in a new task
     *
     * @param context {@link Context}
     */
    public static void restartAppOnSessionExpired(Context context) {
        // The context must be non-null here, because getString runs before showToast's own null
        // guard.
        showToast(context, context.getString(R.string.session_expired));
        CommonUtil.setDefaultLocale();
        Intent logoutIntent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK wipes the existing back stack, so Back from the login screen
        // cannot reach screens of the expired session; NEW_TASK also allows a non-activity context
        // to start it.
        logoutIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(logoutIntent);
    }


    /**
     * Get Pixel related to Screen
     */
    private static float getPixelScaleFactor(Context context) {

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Scale is the logical display density; for example an xhdpi screen gives 2.0.
        return displayMetrics.density;
    }

    /**
     * Convert DP to PX
     */
    public static int dpToPx(Context context, int dp) {

        // Example: 16 dp at density 2.0 gives 32 px; at density 1.5, 15 dp gives 22.5, which
        // Math.round makes 23.
        return Math.round(dp * getPixelScaleFactor(context));
    }

    /**
     * Convert PX to DP
     */
    public static int pxToDp(Context context, int px) {

        // Inverse of dpToPx, e.g. 45 px at density 1.5 gives 30 dp; rounding means a round trip
        // may not return the starting value.
        return Math.round(px / getPixelScaleFactor(context));
    }


    public static boolean emailValidator(String email) {
        // Uses the platform's email pattern over the whole string; the email must not be null,
        // since matcher throws on null input.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean spicalChatValidator(String str) {
        Pattern pattern;
        Matcher matcher;
        // The whole string must be one or more Unicode letters, spaces, dots, apostrophes or
        // hyphens, so an empty string or one with a digit, such as "abc1", fails.
        final String NAME_PATTERN = "^[\\p{L} .'-]+$";
        pattern = Pattern.compile(NAME_PATTERN);
        matcher = pattern.matcher(str);
        return matcher.matches();

    }

    public static void loginResponseHandler(Activity activity, LoginSignupResponse loginSignupResponse, boolean isDone, boolean isFint, Intent intent) {

        CommonData.getData("SELECTED_LOCALE").toString();
        // The response must carry user data; the SDK block and the steps after it all read from
        // it.
        UserDetails userDetails = loginSignupResponse.getData();

        // SDK setup is wrapped so any failure in it is only logged, and token storage, user info
        // and navigation below still run.
        try {
            FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
            freshchatConfig.setCameraCaptureEnabled(true);
            freshchatConfig.setGallerySelectionEnabled(true);
            freshchatConfig.setResponseExpectationEnabled(true);

            // init must run before the push token, notification config and user are set on the
            // same instance, which is fetched from the application context the Facebook SDK holds.
            Freshchat.getInstance(FacebookSdk.getApplicationContext()).init(freshchatConfig);
            Freshchat.getInstance(FacebookSdk.getApplicationContext()).setPushRegistrationToken(CommonData.getFCMToken());

            // set notification config
            FreshchatNotificationConfig freshchatNotificationConfig = new FreshchatNotificationConfig()
                    .setNotificationSoundEnabled(true)
                    .setSmallIcon(R.drawable.ic_notif_new)
                    .setLargeIcon(R.mipmap.ic_launcher)
                    .launchActivityOnFinish(HomeActivity.class.getName())
                    .setPriority(0);

            Freshchat.getInstance(FacebookSdk.getApplicationContext()).setNotificationConfig(freshchatNotificationConfig);

            FreshchatUser freshchatUser = Freshchat.getInstance(FacebookSdk.getApplicationContext()).getUser();

            freshchatUser.setFirstName(userDetails.getFirstName());
            freshchatUser.setLastName(userDetails.getLastName());
            freshchatUser.setEmail(userDetails.getEmail());

            freshchatUser.setPhone(userDetails.getCountryCode(), userDetails.getPhoneNo());

            Freshchat.getInstance(FacebookSdk.getApplicationContext()).setUser(freshchatUser);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // A null token leaves any previously saved token in place.
        if (loginSignupResponse.getData().getAccessToken() != null) {
            CommonData.saveAccessToken(loginSignupResponse.getData().getAccessToken());
        }
        UserDetails userDetailsInfo = loginSignupResponse.getData();
        CommonData.setUserInfo(userDetailsInfo);
        // The locale is applied after user info is stored, using the value saved under
        // SELECTED_LOCALE.
        LocaleHelper.setLocale(activity, CommonData.getData("SELECTED_LOCALE").toString());
        // Unverified phone: the OTP screen gets the country code and number plus RETURN_BACK set
        // to true, and is started for a result under REQ_CODE_AUTHORIZATION; when isFint is false
        // nothing is launched here.
        if (!userDetailsInfo.isPhoneVerified()) {
            Bundle bundle = new Bundle();
            bundle.putString("country_code_key", userDetailsInfo.getCountryCode());
            bundle.putString("phone_number_key", userDetailsInfo.getPhoneNo());
            if (isFint) {
                bundle.putBoolean("RETURN_BACK", true);
                Transition.transitForResult(activity, OtpVarificationActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
            }
        } else {
            // Verified phone: the caller's intent is set as a RESULT_OK result before
            // Transition.transitBack runs; if isFint is false or the intent is null, no result is
            // set.
            if (isFint) {
                if (intent != null) {
                    activity.setResult(Activity.RESULT_OK, intent);
                    Transition.transitBack(activity);
                }

            }
        }
    }


    /**
     * Null and the literal "[]" in any letter case become an empty string; any other value is
     * returned unchanged, e.g. "abc" stays "abc".
     */
    public static String assign(String data) {
        String val = "";
        if (data != null && !data.equalsIgnoreCase("[]"))
            val = data;
        return val;
    }


    /**
     * Downloads the large profile image from the Graph API on the calling thread, so it must not
     * run on the main thread; any failure, from a bad URL to undecodable data, yields null.
     */
    public static Bitmap getFacebookProfilePicture(String userID) {
        Bitmap bitmap = null;
        try {
            URL imageURL = new URL("https://graph.facebook.com/" + userID + "/picture?type=large");
            InputStream inputStream = imageURL.openConnection().getInputStream();
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                // Closed in finally so the stream is released even if decoding throws.
                inputStream.close();
            }
        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }


    //Fragment Tags
    public enum FragmentTags {
        /**
         * Each constant carries a fixed tag, which need not match its name:
         * SELECT_DELIVERY_FRAGMENT yields "DELIVERY_TYPE".
         */
        SELECT_DELIVERY_FRAGMENT("DELIVERY_TYPE"),
        HOME_FRAGMENT("HOME_FRAGMENT"),
        MYPROFILE_FRAGMENT("MYPROFILE_FRAGMENT"),
        SETTING_FRAGMENT("SETTING_FRAGMENT"),
        MYADDRESS_FRAGMENT("myAddress_fragment"),
        MY_ORDERS_FRAGMENTS("My_orders_fragment"),
        REFERL_FRIEND_FRAGMENT("refer_friend_fragment"),
        PROMOTION_FRAGMENT("Promotions_fragment"),
        INF_FRAGMENT("info_fragment"),
        CHAT_SUPPORT_FRAGMENT("chat_support"),
        MAP_ON_RESTRON("map_on_restron");

        private final String tag;

        FragmentTags(String tag) {
            this.tag = tag;
        }

        /**
         * String conversion of a constant gives its tag rather than its constant name.
         */
        @Override
        public String toString() {
            return tag;
        }
    }


    /**
     * Same pattern as FragmentTags for activities; here tag and name are identical.
     */
    public enum ActivityTags {
        BOKKING_DETAILS_ACTIVITY("BOKKING_DETAILS_ACTIVITY");

        private final String tag;

        ActivityTags(String tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return tag;
        }
    }

    public static final int TEN = 10;

}
