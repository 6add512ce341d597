/*
 * Collects app-wide constants: request and storage keys, unit factors, status and request codes,
 * validation patterns, logcat arguments and URL pieces, plus a few shared tables. Plain fields
 * such as FB_START_URL are still public static final because they sit in an interface. The array
 * and maps near the end are final references, but any class can change their contents. Several
 * names share one value, so editing one does not carry over to its twin.
 */
package com.fennelio.mytrolley.constant;

import java.lang.reflect.Array;
import java.util.HashMap;

public interface AppConstant {
    /**
     * As a double divisor it turns a percentage into a fraction, e.g. 15 / 100.0 = 0.15; integer
     * division 15 / 100 would give 0.
     */
    public static final int PERCENT = 100;
    /**
     * Unit factors: 7200 seconds / 60 = 120 minutes, and 2500 metres / 1000.0 = 2.5 km (integer
     * division would drop the .5).
     */
    public static final int CONVERT_TIME_MIN = 60;
    public static final int CONVERT_KM = 1000;
    /**
     * With the POLYDECODING names these match the encoded polyline format: each character minus 63
     * (0x3f) gives a chunk, 0x1f keeps its five data bits, 0x20 marks that more chunks follow, and
     * the summed value divided by 100000.0 gives degrees.
     */
    public static final int POLYDECODING_1 = 0x3f;
    public static final int POLYDECODING_2 = 0x1f;
    public static final int POLYDECODING_3 = 0x20;
    public static final double POLYDECODING_4 = 100000.0;
    /**
     * A fraction from 0 to 1, here 60 percent.
     */
    public static final float DIM_AMOUNT = 0.6f;

    /**
     * NUMBER is the text 15 while ZOOM is the int 15; they are separate constants, so changing one
     * leaves the other.
     */
    public static final String NUMBER = "15";
    public static final float DEFAULT_POLYLINE_WIDTH = 15f;
    /**
     * Same values as LATITUDE and LONGITUDE further down.
     */
    public static final String LATITUDES = "latitude";
    public static final String LONGITUDES ="longitude" ;
    public static final String ERROR_VALUE_MISSING = "Either start or Destination Missing";
    public static final String EMPTY_STRING = "";
    /**
     * ZERO and FIRST are strings, so compare them with equals, not ==.
     */
    public static final String ZERO = "0";
    public static final String FIRST = "1";


    public static final String INTENT_FILTER_GEOCODER_LOCATION = "com.action.FETCH_LOCATION";
    public static final int ZOOM = 15;
    public static final int SET_TIME_INTERVAL = 101;
    /**
     * MILLIS is one minute, 60 × 1000 = 60000 ms, despite its name; MILLIS_IN_ONE_HOUR is 60000 ×
     * 60 = 3600000, well inside int range.
     */
    public static final int MILLIS = 1000 * 60;
    public static final int MILLIS_IN_ONE_HOUR = MILLIS * 60;
    public static final String DESCRIPTION = "description";

    /**
     * SimpleDateFormat-style pattern: two-digit day, short month name and four-digit year joined
     * by hyphens; the month text follows the formatter's locale.
     */
    public static final String DATE_FORMAT = "dd-MMM-yyyy";
    /**
     * Environment labels in two casings each; equals is case-sensitive, so DEV and DEVS do not
     * match each other.
     */
    public static final String DEV = "DEV";
    public static final String DEVS = "Dev";
    public static final String QA = "QA";
    public static final String TESTS = "Test";
    public static final String LIVE = "LIVE";
    public static final String LIVES = "Live";
    /**
     * tag:priority filter form read by logcat, where V lets every priority of this tag through.
     */
    public static final String MYAPPTAG = "MyAppTAG:V";
    public static final String FORMATTED_ADDRESS = "formatted_address";
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_ARABIC = "ar";

    public static final String LOCALE = "SELECTED_LOCALE";
    /**
     * Dialling prefix with its leading plus, kept apart from the COUNTRY_CODES key name below.
     */
    public static final String COUNTRY_CODE = "+961";
    public static final String COUNTRY_CODES = "countryCode";
    /**
     * ApiKeyConstant.LATITUDE holds lat, so a class implementing both interfaces that writes plain
     * LATITUDE gets an ambiguous-reference compile error and must qualify the name.
     */
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";




    public static final String DEVICE_TOKEN = "deviceToken";
    public static final String PROFILE_PIC = "profilePic";

    public static final String DEVICETYPE = "deviceType";
    public static final String FIRSTNAME = "firstName";
    public static final String LASTNAME = "lastName";
    public static final String PASSWORD = "password";
    public static final String EMAIL = "email";
    public static final String VERSIONCODE = "appVersion";
    /**
     * PHONE_NUMBER and PHONE_NO hold the same key, as do ADDRESS and ADDRESSTYPE below.
     */
    public static final String PHONE_NUMBER = "phoneNo";
    public static final String PHONE_NO = "phoneNo";
    public static final String COUNTRYCODE = "countryCode";
    public static final String OTP_CODE = "otpCode";
    public static final String DateOfBirth = "dateOfBirth";
    public static final String STREETNAME = "streetName";
    public static final String HOUSE_NUMER = "houseNumber";
    public static final String ADDRESS = "address";
    public static final String LOCATION_LAT = "locationLat";
    public static final String LOCATION_LONG = "locationLong";
    public static final String CITY = "city";
    public static final String PIN_CODE = "pinCode";
    public static final String COUNTRY = "country";
    public static final String LISTID = "listId";
    public static final String LISTNAME = "listName";
    public static final String ITEMS = "items";
    public static final String ITEMID = "itemId";
    public static final String QUANTITY = "quantity";
    public static final String ADDONS = "addOns";
    public static final String ADDRESSTYPE = "address";
    public static final String ORDER_ID = "orderId";
    public static final String SKIP = "skip";
    public static final String LIMIT = "limit";
    public static final String FLUSH_PREVIOUS_SESSION = "flushPreviousSessions";
    /**
     * The name OFFSET maps to the timezone key.
     */
    public static final String OFFSET = "timezone";
    public static final String VEHICLETYPE = "vehicleType";
    public static final String AMOUNT = "amount";
    public static final String PAYMENT_MODE = "modeOfPayment";
    public static final String PAYMENT_STATUS = "paymentStatus";
    public static final String TRANSACTIONID = "transactionId";
    public static final String SHOPPERURL = "shopperResultUrl";

    public static final String OLD_PASSWORD = "oldPassword";
    public static final String NEW_PASSWORD = "newPassword";
    public static final String COUNTRY_CODE_KEY = "country_code_key";
    public static final String PHONE_NUMBER_KEY = "phone_number_key";
    public static final String SOCIAL_MODE_KEY = "social_mode_key";
    public static final String SOCIAL_ID_KEY = "social_id_key";
    public static final String SOCIAL_EMAIL_KEY = "social_email_key";
    public static final String SOCIAL_PROFILE_PIC_KEY = "social_profile_pic_key";
    public static final String SOCIAL_FIRSTNAME_KEY = "social_firstname_key";
    public static final String SOCIAL_LASTNAME_KEY = "social_lastname_key";
    public static final String LOGCAT = "logcat";
    public static final String PRODUCT_DETAILS = "ProductDetails";
    public static final String PRODUCT_LIST = "PRODUCT_LIST";
    public static final String CART_ID = "cartId";
    public static final String RESTAURANT_DETAILS = "RESTAURANT_DETAILS";
    public static final String SUB_TOTAL = "SUB_TOTAL";
    public static final String TERMS = "TERMS";
    public static final String PRIVACY = "PRIVACY";
    public static final String SUBJECTS = "SUBJECTS";
    public static final String BOOKING_DATE_TIME = "bookingDateTime";
    /**
     * The trailing space means joining this to a token gives the scheme, a space and the token
     * with no extra separator.
     */
    public static final String Bearer = "Bearer ";
    public static final String GET_RESTAURANT_DATA_KEY = "get_restronent_data_key";
    /**
     * One or more letters from any script, spaces, dots, apostrophes or hyphens; a hyphenated word
     * with an apostrophe matches, while any digit or comma fails, and an empty string fails
     * because + needs at least one character.
     */
    public static final String NAME_PATTERN = "^[\\p{L} .'-]+$";
    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
    public static final String NOTIFICATION_RECEIVED = "notification_received";
    /**
     * Scheme prefix: appending an application id gives a package URI string.
     */
    public static final String PACKAGE = "package:";

    public static final String RESTAURANT_ID = "restaurantId";
    public static final String RESTAURANTID = "restaurantId";
    public static final String RESTAURANT_NAME = "restaurantName";
    public static final String GENDER = "gender";
    public static final String BOOKINGSLOT = "bookingSlot";
    public static final String TIME = "time";


    /**
     * Integer tags that tell item rows (1) from add-on rows (2).
     */
    public static final int DATABASE_ITEM = 1;
    public static final int DATABASE_ADDON = 2;
    public static final String ADDITEM = "addonitem";
    public static final String PRODUCTID = "productId";

    public static final String ADDRESS_ID = "addressId";
    public static final String ADDONID = "addOnId";
    public static final String ITEMQUANTITY = "itemQuantity";

    public static final String SELECTED_ADDRESS = "SELECTED_ADDRESS";
    public static final String IS_DEFAULT_ADDRESS = "IsdefaultAddress";

    /**
     * BARNCH_ID and BRANCHID share branchId; RESTAURANT_ID, RESTAURANTID and RESTURANT_ID likewise
     * share restaurantId.
     */
    public static final String BARNCH_ID = "branchId";
    public static final String BRANCHID = "branchId";
    public static final String BRANCH_MENU_KEY = "branch_menu_key";
    public static final String IS_BRANCH_MATCHED = "isBranchedMatched";
    public static final String CARTQUANTITY = "cartQuantity";
    public static final String ONLY_NAMES="onlyNames";
    public static final String UPDATE="update";
    public static final String BOOKINGTYPE="bookingType";
    public static final String TYPE="type";
    public static final String STATUS="status";


    public static final String SUB_CATEGORY_ID = "SUB_CATEGORY_ID";
    public static final String CATEGORY_ID = "CATEGORY_ID";
    public static final String SUPER_CATEGORY_ID = "superCatId";
    public static final String BRANCH_NAME = "branchName";
    /**
     * ANDROID and DEVICE_TYPE hold the same value; DEVICETYPE above is the key it goes under.
     */
    public static final String ANDROID = "ANDROID";
    public static final String DEVICE_TYPE = "ANDROID";


    public static final String BRAND_ID = "brandId";
    public static final String BRAND_NAME = "brandName";
    public static final String PRODUCTS = "products";

    public static final String GOOGLE_PLUS = "Google plus";
    public static final String FACEBOOK = "Facebook";
    public static final String TWITTER = "Twitter";

    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    public static final String RESTURANT_DETAIL_KEY = "resturant_detail_key";
    public static final String RESTRON_DATA_SEARCH_KEY = "rstron_data_search_key";
    public static final String RESTURANT_ID = "restaurantId";



    /**
     * Booking codes overlap: STATUS_ACCEPTED and STATUS_OPEN are both 1, and STATUS_CLOSED and
     * STATUS_COMPLETED are both 2. Two of a pair can't be case labels in one switch (duplicate
     * label compile error), and a value of 1 or 2 alone doesn't say which is meant.
     */
    public static final int BOOKING_TYPE_PICKUP = 1;
    public static final int BOOKING_TYPE_DELIVERY = 2;
    public static final int STATUS_ASSIGNED = 0;
    public static final int STATUS_ACCEPTED = 1;
    public static final int STATUS_CLOSED = 2;
    public static final int STATUS_BUSY = 3;
    public static final int STATUS_ON_THE_WAY = 4;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CANCELLED = 9;
    public static final int STATUS_REQUESTED = 17;
    public static final int STATUS_COMPLETED = 2;
    /**
     * TOOKAN_ codes form a second set; 2, 9 and 4 repeat STATUS_COMPLETED, STATUS_CANCELLED and
     * STATUS_ON_THE_WAY.
     */
    public static final int TOOKAN_STATUS_SUCCESSFUL = 2;
    public static final int TOOKAN_STATUS_CANCELLED = 9;
    public static final int TOOKAN_STATUS_UNASSIGNED = 6;
    public static final int TOOKAN_STATUS_ACCEPTED = 7;
    public static final int TOOKAN_STATUS_IN_PROGRESS = 4;
    public static final int TOOKAN_STATUS_FAILED = 3;
    public static final int STATUS_DRIVER_FAILED = 16;


    /**
     * Both codes are 16061, so a result check against one also accepts the other.
     */
    public static final int REQ_CODE_PLAY_SERVICES_RESOLUTION = 16061;
    public static final int REQ_CODE_DEFAULT_SETTINGS = 16061;
    public static final int REQ_CODE_SCREEN_OVERLAY = 10101;
    public static final int REQUEST_CODE_PLAY_STORE = 500;
    public static final int REQ_REFRESH_BOOKINGS = 204;
    public static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    public static final int SDK_MIN = 23;

    /**
     * These four, with REQ_REFRESH_BOOKINGS (204), are distinct values from 201 to 205.
     */
    public static final int REQ_PROMO_AMOUNT = 203;
    public static final int REQ_CODE_AUTHORIZATION = 201;
    public static final int REQ_PRODUCT_REPLACEMENT = 205;
    public static final int REQ_PICK_ADDRESS = 202;



    //chat server url
    public static final String CHAT_SERVER_URL = "https://socketio-chat.now.sh/";


    public static final String DELIVERY_TYPE = "DELIVERY_TYPE";
    public static final String RESTAURANT_DELIVERY = "RESTAURANT_DELIVERY";
    public static final String RESTAURANT_LINK = "RESTAURANT_LINK";
    public static final String RESTAURANT_DESCRIPTION = "RESTAURANT_DESCRIPTION";
    public static final String DELIVERY = "Delivery";
    public static final String PICKUP = "Pickup";

    public static final String RESTURENT_ID_KEY = "resturent_id_key";

    public static final String RESTURENT_BRANCH_ID_KEY = "resturent_branch_id_key";

    public static final String FROM_SPONSORED = "fromSponsored";
    public static final String RETURN_BACK = "RETURN_BACK";


    //Social

    public static final String SOCIAL_MODE = "socialMode";
    public static final String SOCIAL_ID = "socialId";
    public static final String SOCIAL_PROFILE_PIC = "SocialProfilePic";

    /**
     * Payment modes are the strings 1 to 6, unlike the int address types below, so compare them
     * with equals.
     */
    public static final String PAY_COD = "1";
    public static final String PAY_CARD = "2";
    public static final String PAY_MADA = "3";
    public static final String PAY_WALLET = "4";
    public static final String PAY_AREEBA = "5";
    public static final String PAY_CARD_ON_DELIVERY = "6";
    public static final int ADDRESS_TYPE_HOME = 1;
    public static final int ADDRESS_TYPE_WORK = 2;
    public static final int ADDRESS_TYPE_OTHER = 3;

    public static final String HOME_RESTRON_KEY = "home_restron_key";
    public static final String BRANCH_OPENING_STATUS = "BRANCH_OPENING_STATUS";

    public static final String SUBCATEGORY_ID = "subCategoryId";

    public static final String PROMO_ID       = "promoId";
    public static final String PROMO_CODE     = "promoCode";
    public static final String PROFILE_PIC_URL = "profilePicUrl";
    public static final String SORTING = "sorting";
    public static final String RESTRONENT_ON_MAP_KEY = "restronent_on_map_key";
    /**
     * Past is 1 and upcoming is 0.
     */
    public static final int PAST_CONST = 1;
    public static final int UPCOMMING_CONST = 0;
    /**
     * 401 is the HTTP Unauthorized status code.
     */
    public static final int SESSION_EXPIRED = 401;



    /**
     * A span of 7 days.
     */
    public static final int LOGS_SET_DAY = 7;
    /**
     * The leading slash lets it be appended straight to a directory path.
     */
    public static final String ADD_LOGS = "/logcat-base.txt";
    /**
     * logcat arguments: -v chooses the output format, *:E limits every tag to error level and
     * above, and -f writes to the file named after it.
     */
    public static final String V="-v";
    public static final String E="*:E";
    public static final String F="-f";


    public static final String APICUSTOMER_SESENT_OTP = "apicustomerresendOTP";

    /**
     * An interface field, so one public static final reference to a 2×2 table shared app-wide; its
     * cells start null and any class can overwrite them.
     */
    String[][] str1 = createStringTable( );
    /**
     * Static interface methods need Java 8 or later. Array.newInstance returns Object, hence the
     * cast; with dimensions {2, 2} it builds two rows of two String slots, all null.
     */
    static String[][] createStringTable(){
        int[] sizeOfDimensions = {2, 2 };
        return (String[][])Array.newInstance(String.class,
                sizeOfDimensions );
    }

    /**
     * Each map is one shared public static final instance whose entries any class can change;
     * HashMap is unsynchronized, so use from several threads needs outside locking.
     */
    HashMap<String, String> selectedchk = new HashMap<String, String>();
    HashMap<String, String> meMap = new HashMap<String, String>();
    HashMap<String, String> select = new HashMap<String, String>();


    public static final String KEY_LAT_LONG = "key_lat_long";
    public static final String KEY_USER_PROFILE = "key_user_profile";
    public static final String KEY_USER_INFO = "key_user_info";


    /**
     * A prefix and a suffix; whatever path segment is placed between them completes the URL.
     */
    String FB_END_URL = "/picture?type=large";
    String FB_START_URL = "https://graph.facebook.com/";


    public static final  String ROUTE = "route";
    /**
     * STREET_NAME holds street_number, the same text as PLACE_STREET_NUMBER; lookups match the
     * value, not the constant name.
     */
    public static final String STREET_NAME = "street_number";
    public static final  String STREET_ADDRESS = "street_address";
    public static final String LOCALITY = "locality";
    public static final String POSTAL_CODE = "postal_code";
    public static final String POLITICAL = "political";
    public static final String PLACE_LOCALITY = "locality";
    public static final String PLACE_LONG_NAME = "long_name";
    public static final String PLACE_POSTAL_CODE = "postal_code";
    public static final String PLACE_STREET_NUMBER = "street_number";
    public static final String PLACE_ADDRESS_COMPONENTS = "address_components";
    public static final String PLACE_NAME = "name";
    public static final String PLACE_FORMATTED_ADDRESS = "formatted_address";
    public static final String PLACE_SUB_LOCALITY = "sublocality";
    public static final String PLACE_RESULTS = "results";
    public static final String PLACE_RESULT = "result";
    public static final String PLACE_TYPES = "types";


    /**
     * Short unit labels for hours and minutes.
     */
    String HOUR = "hr";
    String MINUTES ="min";


    /**
     * Both end in id=, so an appended application id completes a web or market link.
     */
    String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=" ;
    String MARKET_DETAILS = "market://details?id=";

}
