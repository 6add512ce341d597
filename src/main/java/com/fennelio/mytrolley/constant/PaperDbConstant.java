/*
 * Names the keys under which values such as user info, access and device tokens, cart contents,
 * chosen branch details and delivery settings are saved and read back. A read finds a value only
 * when it uses exactly the key text the write used.
 */
package com.fennelio.mytrolley.constant;

public interface PaperDbConstant {

    public static final String SAVED_LOCATION = "SAVED_LOCATION";
    public static final String SAVED_LOCATION_ADDRESS = "SAVED_LOCATION_ADDRESS";
    public static final String LAST_SAVED_CATEGORY = "LAST_SAVED_CATEGORY";
    public static final String KEY_USERINFO = "user_info";
    public static final String KEY_LOG_FILE_CREATED = "log_file_created";
    /**
     * CART_ITEMS and MY_CART below are different keys, so they name separate stored entries.
     */
    public static final String CART_ITEMS = "cartItems";

    public static final String KEY_APP_SERVER = "KEY_APP_SERVER";
    public static final String KEY_APP_TYPE = "KEY_APP_TYPE";
    public static final String PAPER_CURRENT_ACTIVITY = "CURRENT_ACTIVITY";

    public static final String BASE_SERVER_URL = "base_server";


    public static final String PAPER_ACCESS_TOKEN = "paper_access_token";
    public static final String PAPER_DEVICE_TOKEN = "paper_device_token";
    public static final String BRANCH_ID = "BRANCH_ID";
    /**
     * BRANCH_IDSECOND holds the same text as BRANCH_ID, so both name one stored entry, and a write
     * under either replaces the other.
     */
    public static final String BRANCH_IDSECOND = "BRANCH_ID";
    public static final String BRANCH_NAME = "BRANCH_NAME";
    public static final String BRANCH_ADDRESS = "BRANCH_ADDRESS";
    public static final String BRANCH_PHONE = "BRANCH_PHONE";
    public static final String BRANCH_MINIMUM_ORDER_VALUE = "BRANCH_MINIMUM_ORDER_VALUE";
    public static final String BRANCH_DELIVERY_CHARGE = "BRANCH_DELIVERY_CHARGE";
    public static final String BRANCH_IS_FREE_DELIVERY_ENABLED = "BRANCH_IS_FREE_DELIVERY_ENABLED";
    public static final String BRANCH_LIMIT_FOR_FREE_DELIVERY = "BRANCH_LIMIT_FOR_FREE_DELIVERY";
    public static final String RESTAURANT_ID = "RESTAURANT_ID";
    public static final String ADDRESS_ID = "ADDRESS_ID";


    public static final String PAYMENT_INFO = "PAYMENT_INFO";
    public static final String MY_CART = "MY_CART";
    public static final String MY_ADDON_CART = "MY_ADDON_CART";
    public static final String SAVE_RESTAURANT_MENU = "save_restaurant_menu";
    public static final String SHOW_DELIVERY_TYPE_UI = "show_delivery_type_ui";
    public static final String SELECT_DELIVERY_TYPE = "select_delivery_type";
    public static final String SAVE_STORES_DATA = "save_stores_data";
    public static final String SAVE_STORES_CATEGORY_DATA = "save_stores_category_data";
    public static final String SAVE_INVENTORY_DATA = "save_inventory_data";
    public static final String ALLERGIC_ADVICE = "ALLERGIC_ADVICE";
    public static final String OTHER_TEXT = "other_text";
    /**
     * The stored key is universal_flavor_type, which differs from the constant name; lookups match
     * the value.
     */
    public static final String UNIVERSAL_TYPE = "universal_flavor_type";


    public static final String UNREAD_NOTIFICATION_COUNT = "UNREAD_NOTIFICATION_COUNT";
}
