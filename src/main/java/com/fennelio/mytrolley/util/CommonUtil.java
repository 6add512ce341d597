package com.fennelio.mytrolley.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.login.UserDetails;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import io.paperdb.Paper;

/**
 * App-wide helpers: language, number formats, cart reset, and small intents.
 */
public final class CommonUtil {

    private static final String DEFAULT_LANGUAGE = "en";
    private static final String POINTS_LABEL = "Points";
    /**
     * Ratings below this get the "poor" colour.
     */
    private static final float POOR_RATING_LIMIT = 3.0f;

    private CommonUtil() {
    }

    /**
     * The saved app language ("en" or "ar"); "en" while nothing is saved.
     */
    public static String getCurrentLanguage() {
        Object language = CommonData.getData("SELECTED_LOCALE");
        if (language == null || TextUtils.isEmpty(language.toString())) {
            return DEFAULT_LANGUAGE;
        }
        return language.toString();
    }

    /**
     * Puts the app back to English, for example after logout or an expired session.
     */
    public static void setDefaultLocale() {
        LocaleHelper.setLocale(MyApplication.getAppContext(), DEFAULT_LANGUAGE);
    }

    /**
     * The device's UTC offset in minutes, sent as "timezone".
     */
    public static String getDefaultTimezone() {
        return DateTimeUtil.getCurrentZoneOffset();
    }

    /**
     * For example 50000 gives "50,000 <currency>" and 12.5 gives "12.5 <currency>".
     */
    public static String getFormattedPrice(Context context, float price) {
        return formatNumber(price) + " " + context.getString(R.string.currency);
    }

    /**
     * For example 120 gives "120 Points".
     */
    public static String getFormattedPoints(Context context, float points) {
        return formatNumber(points) + " " + POINTS_LABEL;
    }

    /**
     * The number only: whole values without decimals, for example 3 gives "3".
     */
    public static String getFormattedPointsWithoutLabel(Context context, float points) {
        return formatNumber(points);
    }

    /**
     * One decimal place, for example 4 gives "4.0".
     */
    public static String getFormattedRating(float rating) {
        return String.format(Locale.ENGLISH, "%.1f", rating);
    }

    /**
     * Colour resource for a rating badge background.
     */
    public static int getColorAsPerRating(Context context, float rating) {
        return rating < POOR_RATING_LIMIT ? R.color.rating_poor : R.color.colorPrimary;
    }

    /**
     * A distance with one decimal place, for example 2.46 gives "2.5". Null gives "0.0".
     */
    public static String roundOff(Double value) {
        return String.format(Locale.ENGLISH, "%.1f", value == null ? 0d : value);
    }

    public static boolean internetCheck(Context context) {
        return Util.isNetworkAvailable(context);
    }

    public static boolean isConnectedToInternet(Context context) {
        return Util.isNetworkAvailable(context);
    }

    public static void showToast(Context context, String msg) {
        Util.showToast(context, msg);
    }

    /**
     * Removes the locally stored cart: the same cart keys CommonData.clearUserData removes.
     */
    public static void clearCart() {
        Paper.book().delete("MY_CART");
        Paper.book().delete("MY_ADDON_CART");
        CommonData.deleteCartItems();
    }

    /**
     * The image field may hold several comma-separated URLs; the first one is the product image.
     */
    public static String getProductImage(String image) {
        if (image == null) {
            return null;
        }
        int comma = image.indexOf(',');
        return (comma >= 0 ? image.substring(0, comma) : image).trim();
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void call(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void browse(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the chat SDK with the signed-in user's details and opens the conversations. A
     * setup failure (for example no saved user) is only logged; conversations still open.
     */
    public static void supportChat(Activity activity) {
        try {
            UserDetails userDetails = CommonData.getUserInfo();
            FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
            freshchatConfig.setCameraCaptureEnabled(true);
            freshchatConfig.setGallerySelectionEnabled(true);
            freshchatConfig.setResponseExpectationEnabled(true);
            Freshchat.getInstance(activity.getApplicationContext()).init(freshchatConfig);
            FreshchatUser freshchatUser = Freshchat.getInstance(activity.getApplicationContext()).getUser();
            freshchatUser.setFirstName(userDetails.getFirstName());
            freshchatUser.setLastName(userDetails.getLastName());
            freshchatUser.setEmail(userDetails.getEmail());
            freshchatUser.setPhone(userDetails.getCountryCode(), userDetails.getPhoneNo());
            Freshchat.getInstance(activity.getApplicationContext()).setUser(freshchatUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Freshchat.showConversations(activity);
    }

    public static void showLoginDialog(Activity activity, String msg) {
        MyAddressListHelper.showLoginDialog(activity, msg);
    }

    private static String formatNumber(float value) {
        DecimalFormat format = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return format.format(value);
    }
}
