/*
 * Holds the string keys used in server payloads, request headers and map-service replies, plus
 * fixed error texts for failed lookups. Every field of an interface is implicitly public, static
 * and final, so the modifiers written here change nothing.
 */
package com.fennelio.mytrolley.constant;

public interface ApiKeyConstant {


    /***************Common KEY**************************/
    public static final String BOOKING_NUMBER = "bookingNo";
    /**
     * API_BOOKING_ID below holds the same bookingId text, so both names read and write one field.
     */
    public static final String BOOKING_ID = "bookingId";
    public static final String CUSTOME_MESSAGE = "customMessage";
    public static final String DESTINATION ="destination" ;
    public static final String SOURCE = "origin";
    public static final String WAYPOINTS = "waypoints";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";
    public static final String ALLBRANCHES="allBranches";
    public static final String PRODUCTS_UNDER_MY_POINT="productsUnderMyPoints";
    public static final String IS_REDEEMABLE="isRedeemable";

    /***************Common KEY**************************/
    public static final String ENABLE_BACK = "ENABLE_BACK";
    public static final String KEY = "key";


    public static final String LATLNG ="latlng" ;
    /**
     * LANGUAGE and CONTETNT_LANGUAGE hold the same content-language text, a lower-cased header
     * name; HTTP header names match regardless of case.
     */
    public static final String LANGUAGE = "content-language";
    public static final String AUTHORIZATION = "authorization";
    public static final String STATUS_CODE = "statusCode";
    public static final String CONTETNT_LANGUAGE = "content-language";

    /**
     * Fixed user-readable texts, one per failure kind, with no placeholders to fill in.
     */
    public static final String ERROR_MSG_ZERO_RESULTS = "Sucessfull but ic_search was passed a bounds in a remote ic_location";
    public static final String ERROR_MSG_REQUEST_DENIED ="Invalid key parameter or Unknown Error";
    public static final String ERROR_MSG_INVALID_REQUEST ="Some input Parameter is Missing.";
    public static final String ERROR_MSG_UNKNOWN_ERROR = "Unknown Error. Try Again.";
    public static final String ERROR_MSG_API_ERROR = "Api Hit Error.";
    public static final String ERROR_MSG_PATH_NOT_FOUND = "Invalid path or Path not found.";


    /**
     * Upper-case status words as Google web service replies spell them; String.equals is
     * case-sensitive, so a lower-case ok would not match RESPONSE_GOOGLE.
     */
    public static final String RESPONSE_GOOGLE="OK";
    public static final String RESPONSE_GOOGLE_ERROR = "ZERO_RESULTS";
    public static final String RESPONSE_INVALID_REQUEST = "INVALID_REQUEST";
    public static final String RESPONSE_OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT";


    /**
     * Short coordinate keys; AppConstant.LATITUDE and LONGITUDE hold the long forms latitude and
     * longitude, so the two sets are not interchangeable.
     */
    public static final String LATITUDE = "lat";
    public static final String LONGITUDE = "lng";

    /**
     * API_MESSAGE, API_BOOKING_ID and API_OVERALL_BOOKING_ID repeat the values of MESSAGE,
     * BOOKING_ID and OVERALL_BOOKING_ID, so a change to one leaves its twin unchanged.
     */
    public static final String API_PHONE_NO = "phoneNo";
    public static final String API_EMAIL = "email";
    public static final String API_NAME = "name";
    public static final String API_COMMENTS = "comment";
    public static final String API_MESSAGE = "message";
    public static final String API_BRANCH_ID = "branchId";
    public static final String API_BOOKING_ID = "bookingId";
    public static final String API_DATE = "date";
    public static final String API_CATEGORY_ID = "categoryId";
    public static final String API_REFERRAL_CODE = "customerReferralCode";
    public static final String API_IS_NOTIFICATION_ON = "isNotificationOn";
    public static final String API_RATING = "rating";
    public static final String API_CANCELLATION_REASON = "cancellationReason";
    public static final String API_SUBJECT_ID = "subjectId";
    public static final String API_OVERALL_BOOKING_ID = "overAllBookingId";
    public static final String API_SUBJECT = "subject";

    /**************** ENERPRISE DILIVERY ******************************/
    public static final String ENTERPRICE_REF_ID = "enterpriceReferenceId";
    public static final String BARCODE = "barcode";
    public static final String TIMESTAMP = "timestamp";
    public static final String OVERALL_BOOKING_ID = "overAllBookingId";
    /**
     * Same timezone text as AppConstant.OFFSET.
     */
    public static final String TIMEZONE = "timezone";
}
