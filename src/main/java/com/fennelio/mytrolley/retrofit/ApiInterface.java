/*
 * Declares the app's HTTP endpoints for Retrofit: once a Retrofit instance creates an
 * implementation, each abstract method builds one request from its annotations and returns an
 * unexecuted Call that the caller runs with execute or enqueue. The string constants supply the
 * paths and header names the annotations need, because annotation values must be compile-time
 * constants. Most customer calls pass the session token in the access-token header and the user's
 * language in content-language. Request data travels as a JSON body, a form field map, a multipart
 * part map or a query map, depending on the endpoint. Several endpoints are declared twice, so one
 * path can be decoded into different response types or sent with another verb or encoding.
 */
package com.fennelio.mytrolley.retrofit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fennelio.mytrolley.model.GetCustomerSearchHistory.GetCustomerSearchHistory;
import com.fennelio.mytrolley.model.NotificationSettings.GetSettings;
import com.fennelio.mytrolley.model.applyPromocode.ApplyPromocodeResponse;
import com.fennelio.mytrolley.model.booking.BookingResponse;
import com.fennelio.mytrolley.model.booking.CancellationReasonResponse;
import com.fennelio.mytrolley.model.booking.CreateBookingResponse;
import com.fennelio.mytrolley.model.branchTimings.BranchDataResponse;
import com.fennelio.mytrolley.model.contactUs.GetSubjectsResponse;
import com.fennelio.mytrolley.model.editorderdetails.Editorderdetails;
import com.fennelio.mytrolley.model.getBanners.GetBannersResponse;
import com.fennelio.mytrolley.model.getalladdress.Getalladdress;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.model.mapTracking.MapTrackingResponse;
import com.fennelio.mytrolley.model.paymentMethods.GetAddAndSlotsResponse;
import com.fennelio.mytrolley.model.paymentMethods.GetPaymentMethodsResponse;
import com.fennelio.mytrolley.model.profile.Profileresponse;
import com.fennelio.mytrolley.model.rating.ReviewResponse;
import com.fennelio.mytrolley.model.tracking.TrackOrderResponse;
import com.fennelio.mytrolley.model.tutorials.TutorialsResponse;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedApiResponse;
import com.fennelio.mytrolley.util.googledirections.googledirectionmodel.DirectionApiResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Holds no state, so each method is independent. A returned Call can be executed only once, so a
 * retry needs call.clone() or a fresh call to the method.
 */
public interface ApiInterface {

    /**
     * Relative paths for the maps web services, used only by getDirections and getGeoAddress, so
     * those two requests go to whatever host the Retrofit instance's base URL names.
     */
    String GOOGLE_DIRECTION = "maps/api/directions/json";
    String GEO_CODING = "maps/api/geocode/json";

    /**
     * Each server label holds its own name as its value, so these act as tags to compare against
     * rather than as addresses or paths.
     */
    String LIVE_PRE_SERVER = "LIVE_PRE_SERVER";
    String LIVE_SERVER = "LIVE_SERVER";
    String TEST_SERVER ="TEST_SERVER";
    String DEV_SERVER ="DEV_SERVER";

    /**
     * Paths without a leading slash are appended to the base URL's own path, and Retrofit requires
     * such a base URL to end with a slash.
     */
    String LOGIN = "api/customer/login";
    String LOGIN_VIA_SOCIAL = "api/customer/loginViaSocial";
    String SIGN_UP = "api/customer/register";
    String RESEND_OTP = "api/customer/resendOTP";
    String VERIFY_OTP = "api/customer/verifyOTP";
    String CHANGE_PASSWORD = "api/customer/changePassword";
    String FORGOT_PASSWORD = "api/customer/customerForgotPassword";
    String UPDATE_PROFILE = "api/customer/updateProfile";
    String GET_MYPROFILE = "api/customer/getMyProfile";
    String GET_MORE_PRODUCTS="api/customer/listProducts";
    String LOGOUT = "api/customer/logout";
    String GET_TUTORIALS = "api/admin/getTutorials";
    String GET_ONLINE_MENU = "api/customer/getMenu";
    String GET_BANNERS = "api/customer/getAllBanner";
    String GET_BRANCH_DATA = "api/customer/getbranchDetails";
    String CONTACT_US = "api/web/contactUs";
    String GET_SUBJECTS = "api/admin/getSubject";
    String GET_ALL_ORDERS = "api/customer/getAllOrders";
    String GET_ORDER_DETAILS = "api/customer/getOrderDetails";
    String GET_ALL_ADDRESS = "api/customer/getAllAddress";
    /**
     * Header name for the user's language. CONTETNT_LANGUAGE below holds the same string, so
     * annotating a parameter with either one sends the identical header.
     */
    String LANGUAGE = "content-language";
    String AUTHORIZATION = "Authorization";
    String ADD_NEW_ADDRESS = "api/customer/addNewAddress";
    String UPDATE_ADDRESS = "api/customer/updateAddress";
    /**
     * These are two distinct location endpoints. This versioned path backs the updateLocation
     * overload that sends only the token, while UPDATELOCATION backs the overload that also sends
     * the language header.
     */
    String UPDATE_LOCATION = "api/v1/user/updateLocation";
    String UPDATELOCATION="api/customer/UpdateCustomerLocation";
    String CREATE_BOOKING = "api/booking/CreateBooking";
    String GET_ALL_REVIEWS = "api/customer/getAllReviewsOfRestaurant";
    String ADD_TO_CART = "api/customer/addGroceryCart";
    String EDIT_ORDERDETAILS = "api/customer/editOrderDetails";
    String CANCEL_BOOKING = "api/customer/CancelBooking";
    String GET_RESTRON_DETAILS = "api/customer/getRestaurantDetails";
    String CONTETNT_LANGUAGE = "content-language";
    String CLEAR_CART = "api/customer/deleteCart";
    String UPDATE_CART = "api/customer/updateCart";
    String GET_CART = "api/customer/getCart";
    String GET_SETTINGS = "api/customer/getSettingAndWalletAmount";
    String UPDATE_SETTINGS = "api/customer/updateSetting";
    String CANCEL_ORDER = "api/customer/cancelledOrder";
    String TRACK_ORDER_STATUS = "api/customer/trackOrderStatus";
    String IGNORE_SUBSTITUTIONS = "api/customer/ignoreSubstitutions";
    String GET_PROMO_CODE = "api/customer/getPromoCode";
    String APPLY_PROMO_CODE = "api/customer/applyPromoCode";
    String GET_ORDER_BREAKDOWN = "api/customer/getOrderBreakDown";
    String GET_PAYMENT_METHODS = "api/customer/getPaymentMethods";
    String CREATE_PAYMENTCHECKOUT = "api/customer/paymentCheckout";
    String GET_TOP_BRANDS="api/customer/getTopBrands";
    String RATE_ORDER = "api/customer/giveRating";
    String GET_DRIVER_LOCATION = "api/customer/getDriverLocation";
    /**
     * From here on, paths begin with a slash, so Retrofit resolves them against the host root and
     * drops any path in the base URL. They reach the same place as the relative paths above only
     * when the base URL has no path beyond the host.
     */
    String SEARCH_PRODUCT_LIST = "/api/customer/searchProductsList";
    String GET_CATEGORY_DETAILS="/api/customer/getCategoryDetails";
    String GET_STORE_CATEGORIES_LIST="/api/customer/getNearBySuperCategories";
    String GET_STORE_LIST="/api/customer/getNearByStores";
    String GET_VERSIONNAME="/api/customer/getAppVersion";
    String ADD_FAVORITES="/api/customer/addFavourities";
    String REMOVE_FAVORITES="/api/customer/removeFavourities";
    String GET_HOME_DETAILS="/api/customer/getCategoriesForHome";
    String GET_FAVORITES_LIST="/api/customer/getFavourities";
    String REPLACEMENT_PRODUCT_LIST="/api/customer/getLinkedProducts";
    String SEARCH_GROCERY_ITEMS="/api/customer/searchGroceryItems";
    String GET_GROCERY_LIST_NAME="/api/customer/getGroceryListNames";
    String CREATE_GROCERY_LIST = "/api/customer/createGroceryListName";
    String UPDATE_GROCERY_LIST = "/api/customer/updateGroceryListName";
    String GET_GROCERY_LIST="/api/customer/getGroceryList";
    String ADD_DELETE_ITEM_OF_GROCERY_LIST="/api/customer/addDeleteItemOfList";
    String CREATE_GROCERY_BOOKING="/api/customer/createGroceryBooking";
    String GET_PRODUCT_SEARCH_HINTS="/api/customer/getProductNamesHint";
    /**
     * Header that carries the session token. If the argument for it is null, Retrofit leaves the
     * header out rather than sending an empty value.
     */
    String ACCESS_TOKEN="access-token";
    String ACCESS_TOKEN_LOGIN="api/customer/accessTokenLogin";
    String GET_ADD_AND_SLOTS="/api/customer/getAddressAndSlots";
    String DELETE_ADDRESS="/api/customer/removeAddress";
    String APPLY_PROMO_CODE_NEW="/api/customer/promoCodes";
    String GET_PAYMENT_LINK="/api/customer/getPaymentLink";
    String GET_PRODUCT_DETAILS="/api/customer/getProductDetails";
    String GET_CANCELLATION_REASONS="api/customer/getCancellationReasons";
    String DELETE_LIST="/api/customer/deleteList";
    String GET_SEARCH_HISTORY="/api/customer/getCustomerSearchHistory";


    /**
     * Decodes the login reply into LoginSignupResponse. loginApi1 posts to the same path but
     * returns the raw ResponseBody, which skips the converter, and the caller must close it after
     * reading.
     */
    @POST(LOGIN)
    Call<LoginSignupResponse> loginApi(@Body JsonObject jsonObject);

    @POST(LOGIN)
    Call<ResponseBody> loginApi1(@Body JsonObject jsonObject);

    @POST(LOGIN_VIA_SOCIAL)
    Call<LoginSignupResponse> loginViaSocial (@Body JsonObject jsonObject);

    /**
     * Multipart sign-up: each map key becomes a part name, and its RequestBody supplies that
     * part's content and media type. Unlike the JSON overload below, this one sends no language
     * header.
     */
    @Multipart
    @POST(SIGN_UP)
    Call<LoginSignupResponse> signupApi (@PartMap HashMap<String, RequestBody> partRequest);

    @POST(SIGN_UP)
    Call<LoginSignupResponse> signupApi (@Header(LANGUAGE) String language, @Body JsonObject jsonObject);

    /**
     * The caller picks the verb and encoding by argument type: a HashMap of parts selects this
     * multipart PUT, and a JsonObject selects the JSON POST below.
     */
    @Multipart
    @PUT(CHANGE_PASSWORD)
    Call<CommonResponse> changePassword (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @PartMap HashMap<String, RequestBody> partRequest);

    @POST(CHANGE_PASSWORD)
    Call<CommonResponse> changePassword (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject jsonObject);

    @Multipart
    @PUT(UPDATE_PROFILE)
    Call<CommonResponse> profileUpdate (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @PartMap HashMap<String, RequestBody> partRequest);

    /**
     * Form-encoded: each map entry becomes one URL-encoded field of the body. Retrofit throws
     * IllegalArgumentException when the request is built if the map holds a null key or value.
     */
    @FormUrlEncoded
    @POST(ADD_NEW_ADDRESS)
    Call<CommonResponse> addAddress (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    /**
     * Returns the body unparsed, so the caller extracts the payment link itself. Each query map
     * entry is appended to the URL as a parameter, and a null value throws when the request is
     * built.
     */
    @GET(GET_PAYMENT_LINK)
    Call<ResponseBody> getPaymentLink (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @FormUrlEncoded
    @PUT(UPDATE_ADDRESS)
    Call<CommonResponse> updateAddress (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    @POST(DELETE_ADDRESS)
    Call<CommonResponse> removeAddress (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject jsonObject);

    @FormUrlEncoded
    @POST(CREATE_BOOKING)
    Call<CommonResponse> createBooking (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    /**
     * getAllAddress and getAllAddress1 send the same request and differ only in decoding: this one
     * uses the generic CommonResponse, the next one the Getalladdress model.
     */
    @GET(GET_ALL_ADDRESS)
    Call<CommonResponse> getAllAddress (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    @GET(GET_ALL_ADDRESS)
    Call<Getalladdress> getAllAddress1 (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    /**
     * Like getTutorials and getBranchData, this lookup sends no token or language header, so every
     * input goes in the query map.
     */
    @GET(GET_BANNERS)
    Call<GetBannersResponse> getBanners (@QueryMap HashMap<String, String> queryParams);

    @GET(GET_TUTORIALS)
    Call<TutorialsResponse> getTutorials (@QueryMap HashMap<String, String> queryParams);

    @GET(GET_ONLINE_MENU)
    Call<CommonResponse> getOnlineMenuRestaurants (@QueryMap Map<String, String> queryParams);

    @GET(GET_MORE_PRODUCTS)
    Call<CommonResponse> getMoreProducts (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @GET(GET_PROMO_CODE)
    Call<CommonResponse> getPromoCodeList (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @GET(GET_ORDER_BREAKDOWN)
    Call<CommonResponse> getOrderBreakDown (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @GET(GET_TOP_BRANDS)
    Call<CommonResponse> getTopBrands (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);
    /**
     * searchProductList1 targets the same search path and decodes into the same type, but sends no
     * access-token header.
     */
    @GET(SEARCH_PRODUCT_LIST)
    Call<CommonResponse> searchProductList (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    @GET(SEARCH_PRODUCT_LIST)
    Call<CommonResponse> searchProductList1 (@Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    @GET(GET_RESTRON_DETAILS)
    Call<CommonResponse> getRestronDetail (@QueryMap Map<String, String> queryParams);

    @GET(GET_CATEGORY_DETAILS)
    Call<CommonResponse> getCategoryDetails (@Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    @GET(GET_HOME_DETAILS)
    Call<CommonResponse> getCategoriesForHome (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    @GET(GET_STORE_CATEGORIES_LIST)
    Call<CommonResponse> getNearByStoresCategoryList (@Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    @GET(GET_STORE_LIST)
    Call<CommonResponse> getNearByStoresList (@Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);
    @GET(GET_FAVORITES_LIST)
    Call<CommonResponse> getFavoritesList (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);
    /**
     * The request has no query string, so the two headers are its only inputs. The same holds for
     * getGroceryListNames.
     */
    @GET(GET_GROCERY_LIST)
    Call<CommonResponse> getGroceryList (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language);

    @GET(GET_GROCERY_LIST_NAME)
    Call<CommonResponse> getGroceryListNames (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language);
    @POST(ADD_FAVORITES)
    Call<CommonResponse> addFavourities (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject body);
    @POST(REMOVE_FAVORITES)
    Call<CommonResponse> removeFavourities (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject body);

    /**
     * Each grocery-list operation uses its own encoding: creating posts a form, updating PUTs
     * JSON, deleting posts JSON, and item changes post a form. The caller must build the argument
     * type that matches.
     */
    @FormUrlEncoded
    @POST(CREATE_GROCERY_LIST)
    Call<CommonResponse> createGroceryList (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    @PUT(UPDATE_GROCERY_LIST)
    Call<CommonResponse> updateGroceryList (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject body);

    @POST(DELETE_LIST)
    Call<CommonResponse> removeList (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject body);

    @FormUrlEncoded
    @POST(ADD_DELETE_ITEM_OF_GROCERY_LIST)
    Call<CommonResponse> addDeleteItemOfList (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    @GET(SEARCH_GROCERY_ITEMS)
    Call<CommonResponse> searchGroceryItems (@QueryMap Map<String, String> queryParams);

    @GET(GET_VERSIONNAME)
    Call<CommonResponse> getversionname (@Header(LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    @GET(GET_PRODUCT_DETAILS)
    Call<CommonResponse> getProductDetails (@QueryMap Map<String, String> queryParams);

    /**
     * Exchanges a stored token for the same LoginSignupResponse that password login returns. It
     * uses GET, with the token in the header and any extra values in the query.
     */
    @GET(ACCESS_TOKEN_LOGIN)
    Call<LoginSignupResponse> accessTokenLogin (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @GET(GET_ADD_AND_SLOTS)
    Call<GetAddAndSlotsResponse> getAddressAndSlots (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);
    /**
     * getMyProfile decodes the profile reply with the login model, and getMyProfile1 decodes it
     * with Profileresponse. Both send the same request.
     */
    @GET(GET_MYPROFILE)
    Call<LoginSignupResponse> getMyProfile (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language);

    @GET(GET_MYPROFILE)
    Call<Profileresponse> getMyProfile1 (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language);

    /**
     * The maps calls carry none of the app's headers, so every input the Directions and Geocoding
     * services read, such as origin, destination, address or key, must be placed in the query map.
     */
    @GET(GOOGLE_DIRECTION)
    Call<DirectionApiResponse> getDirections (@QueryMap Map<String, String> queryParams);

    @GET(GEO_CODING)
    Call<GeoCodedApiResponse> getGeoAddress (@QueryMap Map<String, String> queryParams);

    @GET(GET_PAYMENT_METHODS)
    Call<GetPaymentMethodsResponse> getPaymentMethods (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @GET(GET_ALL_ORDERS)
    Call<BookingResponse> getAllOrders (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @GET(GET_BRANCH_DATA)
    Call<BranchDataResponse> getBranchData (@QueryMap HashMap<String, String> queryParams);
    @GET(GET_SEARCH_HISTORY)
    Call<GetCustomerSearchHistory> getCustomerSearchHistory (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    /**
     * Sends the same search-history request as the method above, without the access-token header.
     */
    @GET(GET_SEARCH_HISTORY)
    Call<GetCustomerSearchHistory> getCustomerSearchHistory1 (@Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);
    @GET(GET_ORDER_DETAILS)
    Call<BookingResponse> getOrderDetails (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @GET(GET_ALL_REVIEWS)
    Call<ReviewResponse> getAllReviews (@QueryMap HashMap<String, String> queryParams);

    @GET(GET_PRODUCT_SEARCH_HINTS)
    Call<CommonResponse> getProductNamesHint (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @FormUrlEncoded
    @POST(CONTACT_US)
    Call<CommonResponse> contactUs (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    /**
     * Takes no arguments, so the request is a bare GET of the path with no query string and no
     * headers.
     */
    @GET(GET_SUBJECTS)
    Call<GetSubjectsResponse> getSubjects ();

    @GET(GET_DRIVER_LOCATION)
    Call<MapTrackingResponse> getDriverLocation (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    /**
     * Verification PUTs form fields and decodes the reply as LoginSignupResponse, the same type as
     * login, instead of CommonResponse.
     */
    @FormUrlEncoded
    @PUT(VERIFY_OTP)
    Call<LoginSignupResponse> otpVarifyApi (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    /**
     * This POST has no body parameter, so Retrofit sends a zero-length body. resendOtpApi's PUT
     * below does the same and also leaves out the language header.
     */
    @POST(LOGOUT)
    Call<CommonResponse> logoutApi (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language);

    @PUT(RESEND_OTP)
    Call<CommonResponse> resendOtpApi (@Header(ACCESS_TOKEN) String accessToken);

    @FormUrlEncoded
    @PUT(FORGOT_PASSWORD)
    Call<CommonResponse> forgotPassword (@Header(LANGUAGE) String language, @FieldMap HashMap<String, String> fields);

    /**
     * This overload and the next share a name but differ in path, verb, headers and response type.
     * Java picks between them by argument count: three parameters here, two there.
     */
    @FormUrlEncoded
    @PUT(UPDATELOCATION)
    Call<CommonResponse> updateLocation (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    @FormUrlEncoded
    @POST(UPDATE_LOCATION)
    Call<CommonParams> updateLocation (@Header(ACCESS_TOKEN) String accessToken, @FieldMap HashMap<String, String> params);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(ADD_TO_CART)
    Call<CommonResponse> addToCart (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject jsonObject);
    @POST(ADD_TO_CART)
    Call<CommonResponse> addToCart (@Body JsonObject jsonObject);
    /**
     * Decodes into CreateBookingResponse. createGroceryBooking1 builds the same request and
     * returns CommonResponse instead.
     */
    @POST(CREATE_GROCERY_BOOKING)
    Call<CreateBookingResponse> createGroceryBooking (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject jsonObject);

    @POST(CREATE_GROCERY_BOOKING)
    Call<CommonResponse> createGroceryBooking1 (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject jsonObject);

    /**
     * Parses the reply into a generic Gson JsonElement tree rather than a model class, so the
     * caller reads fields by key.
     */
    @FormUrlEncoded
    @POST(CREATE_PAYMENTCHECKOUT)
    Call<JsonElement> createCheckout (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    @FormUrlEncoded
    @POST(CANCEL_BOOKING)
    Call<CommonResponse> cancelBooking (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    /**
     * applyPromoCodeNew POSTs a JSON body to promoCodes, while applyPromoCode sends a GET with
     * query parameters to a different path. Both decode into ApplyPromocodeResponse, so the same
     * reply handling serves either call.
     */
    @POST(APPLY_PROMO_CODE_NEW)
    Call<ApplyPromocodeResponse> applyPromoCodeNew (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject jsonObject);

    @GET(APPLY_PROMO_CODE)
    Call<ApplyPromocodeResponse> applyPromoCode (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    /**
     * Cancelling an order is a form PUT to this path, while cancelBooking posts a form to a
     * different path.
     */
    @FormUrlEncoded
    @PUT(CANCEL_ORDER)
    Call<CommonResponse> cancelOrder (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    @FormUrlEncoded
    @POST(IGNORE_SUBSTITUTIONS)
    Call<CommonResponse> ignoreSubstitutions (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    @GET(TRACK_ORDER_STATUS)
    Call<TrackOrderResponse> getTrackingStatus (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @QueryMap HashMap<String, String> queryParams);

    @GET(GET_SETTINGS)
    Call<GetSettings> getSettings (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language);

    @FormUrlEncoded
    @PUT(UPDATE_SETTINGS)
    Call<CommonResponse> updateSettings (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    /**
     * Uses the same Content-Type override as addToCart, here on a JSON edit request whose reply is
     * decoded into Editorderdetails.
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST(EDIT_ORDERDETAILS)
    Call<Editorderdetails> editorderdetails (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @Body JsonObject jsonObject);

    @FormUrlEncoded
    @POST(RATE_ORDER)
    Call<CommonResponse> rateOrder (@Header(ACCESS_TOKEN) String accessToken, @Header(LANGUAGE) String language, @FieldMap HashMap<String, String> queryParams);

    /**
     * Names the language header through CONTETNT_LANGUAGE. Its value equals LANGUAGE, so the
     * header sent matches every other method's.
     */
    @GET(REPLACEMENT_PRODUCT_LIST)
    Call<CommonResponse> replacementProductList (@Header(ACCESS_TOKEN) String accessToken, @Header(CONTETNT_LANGUAGE) String language, @QueryMap Map<String, String> queryParams);

    /**
     * Sends only the token and language headers, with no query string, and decodes the list of
     * reasons into CancellationReasonResponse.
     */
    @GET(GET_CANCELLATION_REASONS)
    Call<CancellationReasonResponse> getCancellationReasons (@Header(ACCESS_TOKEN) String accessToken, @Header(CONTETNT_LANGUAGE) String language);

}
