/*
 * Static key-value store over Paper's default book that keeps server URLs, build flavor, tokens,
 * user details, delivery choices, menus, cart and store data between app runs. Each getter reads
 * one fixed key and its setter writes that same key; a read with no default gives null when the
 * key is absent. clearData wipes the whole book and writes the messaging token back. clearUserData
 * removes only the login, text and cart keys, so URLs, flavor and cached store data stay. The
 * generic saveData and getData helpers catch storage exceptions and print them instead of
 * throwing.
 */
package com.fennelio.mytrolley.database;

import com.google.firebase.iid.FirebaseInstanceId;
import com.fennelio.mytrolley.constant.PaperDbConstant;
import com.fennelio.mytrolley.model.ViewOnlineMenu.RestaurantMenu;
import com.fennelio.mytrolley.model.home.Data;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.StoreCategoryData;
import com.fennelio.mytrolley.model.home.StoresData;
import com.fennelio.mytrolley.model.login.UserDetails;

import io.paperdb.Paper;

import java.util.ArrayList;

public final class CommonData implements PaperDbConstant {
    public static String deviceToken;
    public static String deliverViewSetting;

    /**
     * No instances are made; every member is reached statically.
     */
    private CommonData() {

    }



    /**
     * Writes the key that getFCMToken reads and that clearData restores after wiping the book.
     */
    public static void updateFCMToken(String device_token) {
        Paper.book().write("paper_device_token", device_token);
    }

    //BASE URL

    public static String getBaseUrl() {
        // The default applies when the key was never written or was removed by clearData.
        return Paper.book().read("base_server", "https://api.shop-backend.example/");
    }

    public static void setBaseUrl(String baseUrl) {
        Paper.book().write("base_server", baseUrl);
    }

    public static String getMapsBaseUrl() {
        return Paper.book().read("maps_server", "https://maps.googleapis.com/");
    }

    public static void setMapsBaseUrl(String mapsBaseUrl) {
        Paper.book().write("maps_server", mapsBaseUrl);
    }

    public static String getFlavorType() {
        // Falls back to "DEV" until a flavor is written.
        return Paper.book().read("universal_flavor_type", "DEV");
    }

    public static void setFlavorType(String flavorType) {
        Paper.book().write("universal_flavor_type", flavorType);
    }

    public static String getFCMToken() {
        // Gives null until a token has been stored, because this read has no default.
        return Paper.book().read("paper_device_token");
    }

    public static void saveAccessToken(String accesstoken) {
        Paper.book().write("paper_access_token", accesstoken);
    }
    public static String getAccessToken() {
        return Paper.book().read("paper_access_token");
    }

    public static void saveOtherText(String otherText) {
        Paper.book().write("other_text", otherText);
    }

    public static String getOtherText() {
        return Paper.book().read("other_text");
    }

    // Wipes all stored data but keeps the FCM device token
    public static void clearData() {
        String fcm_device_token = null;
        try {
            // The stored token is preferred, so a token saved by onNewToken survives the wipe.
            fcm_device_token = CommonData.getFCMToken();
            if (fcm_device_token == null) {
                // If nothing was stored, Firebase is asked for the current token, and whatever it
                // returns is written back.
                fcm_device_token = FirebaseInstanceId.getInstance().getToken();
            }
        } catch (Exception e) {
            // The same Firebase fallback runs when reading the stored value throws.
            fcm_device_token = FirebaseInstanceId.getInstance().getToken();
        }
        // Removes every key in the default book, so URLs and flavor revert to their defaults on
        // the next read.
        Paper.book().destroy();
        // Restores the token after the destroy, so getFCMToken still returns it.
        CommonData.updateFCMToken(fcm_device_token);
    }

    public static void clearUserData() {
        Paper.book().delete("user_info");
        Paper.book().delete("paper_access_token");
        Paper.book().delete("other_text");
        Paper.book().delete("MY_CART");
        Paper.book().delete("MY_ADDON_CART");
        // Also drops the cartItems key, which the deletes above do not cover.
        CommonData.deleteCartItems();
    }

    public static void saveApplicationServer(String server) {
        Paper.book().write("KEY_APP_SERVER", server);
    }

    public static String getApplicationServer() {
        return "https://api.shop-backend.example/";
    }

    public static void saveApplicationType(String type) {
        Paper.book().write("KEY_APP_TYPE", type);
    }

    public static String getApplicationType() {
        return "Dev";
    }

    public static void setCurrentActivity(String currentActivity){
        Paper.book().write("CURRENT_ACTIVITY", currentActivity);
    }

    public static String getCurrentActivity(){
        return Paper.book().read("CURRENT_ACTIVITY");
    }

    // Log Creation
    public static void setLogCreatedDate(String date) {
        Paper.book().write("log_file_created", date);
    }

    public static String getLogCreatedDate() {
        return Paper.book().read("log_file_created");
    }


    public static void setUserInfo(UserDetails user) {
        Paper.book().write("user_info", user);
    }

    public static UserDetails getUserInfo() {
        return Paper.book().read("user_info");
    }

    public static void setDeliveryTypeUI(boolean flag) {
        Paper.book().write("show_delivery_type_ui", flag);
    }

    public static boolean getDeliveryTypeUI() {
        // The false default keeps the delivery-type UI hidden until a flag is written.
        return Paper.book().read("show_delivery_type_ui", false);
    }

    public static void selectDeliveryType(String type){
        Paper.book().write("select_delivery_type", type);
    }

    public static String getDeliveryType(){
        return Paper.book().read("select_delivery_type");
    }

    public static void saveRestaurantMenu(ArrayList<RestaurantMenu> restaurantMenuList){
        Paper.book().write("save_restaurant_menu", restaurantMenuList);
    }

    public static ArrayList<RestaurantMenu> getRestaurantMenu(){
        // Returns null, not an empty list, when no menu was saved, so callers must check for null.
        return Paper.book().read("save_restaurant_menu");
    }

    public static void saveCartItems(ArrayList<ProductDetail> cartItems){
        Paper.book().write("cartItems", cartItems);
    }

    public static void deleteCartItems(){
        Paper.book().delete("cartItems");
    }

    public static ArrayList<ProductDetail> getCartItems(){
        // Null when no cart was saved or after clearUserData.
        return Paper.book().read("cartItems");
    }

    public static void saveInventoryData(Data data){
        Paper.book().write("save_inventory_data", data);
    }

    public static void deleteInventoryData(){
        Paper.book().delete("save_inventory_data");
    }

    public static Data getInventoryData(){
        return Paper.book().read("save_inventory_data");
    }

    public static void saveStoresData(StoresData data) {
        Paper.book().write("save_stores_data", data);
    }

    public static void deleteStoresData(){
        Paper.book().delete("save_stores_data");
    }

    public static StoresData getStoresData(){
        return Paper.book().read("save_stores_data");
    }

    public static void saveStoresCategoryData(StoreCategoryData data) {
        Paper.book().write("save_stores_category_data", data);
    }

    public static void deleteStoresCategoryData(){
        Paper.book().delete("save_stores_category_data");
    }

    public static StoreCategoryData getStoresCategoryData(){
        return Paper.book().read("save_stores_category_data");
    }

    public static void saveData(String key, Object data){
        try {
            // A failed write is printed and swallowed, so the caller cannot tell that nothing was
            // stored.
            Paper.book().write(key, data);
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    public static void saveData1(String key, Object data){
        try {
            Paper.book().write(key, data);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Returns an empty string for missing keys, null on read failure
    public static Object getData(String key){
        try {
            Object object = Paper.book().read(key);
            // A missing key and a stored empty string both give "". Callers that cast the result
            // to another type fail on a missing key.
            if(object == null) {
                return "";
            }
            // The key is read a second time and the stored object is returned as is; the caller
            // must cast it.
            return Paper.book().read(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
