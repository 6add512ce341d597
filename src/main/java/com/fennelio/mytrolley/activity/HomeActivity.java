/*
 * Runs the app's main shopping screen. It loads the stores near a saved or chosen location, picks
 * one, fetches that store's categories and shows them in a home fragment. The main path runs
 * getRestronList, then updateStoresData, then saveStoreData with getDataGetRestron, then
 * updateInventoryData and goHomeFragment. Static fields (dataGetStore, dataGetInventory,
 * currentStore, SELECTED_STORE_POSTION, tv_count) hold the selection and the cart badge outside
 * any one instance, so the static calculateItemCart can reach them. For signed-in users, each
 * create and resume loads the profile; if it lists an editable order, that order is shown in a
 * locked dialog where it can be cancelled, kept without substitutions or updated from the cart. On
 * every create and resume, a version check may also open a dialog that offers an update.
 */
package com.fennelio.mytrolley.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.OutofstockAdapter;
import com.fennelio.mytrolley.adapter.StoresAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.home.HomeFragment;
import com.fennelio.mytrolley.fragment.home.MapOnRestronFragment;
import com.fennelio.mytrolley.fragment.home.MyOrderFragment;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.booking.Booking;
import com.fennelio.mytrolley.model.booking.BookingResponse;
import com.fennelio.mytrolley.model.editorderdetails.Editorderdetails;
import com.fennelio.mytrolley.model.home.Data;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.StoresData;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.model.profile.Profileresponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.AppFunctions;
import com.fennelio.mytrolley.util.BadgeDrawable;
import com.fennelio.mytrolley.util.BarcodeScanResultHelper;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.MyAddressListHelper;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.customview.ProgressDialogHome;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HomeActivity This is Main activity From where we can continue further navigations
 */

public class HomeActivity extends LocationBaseActivity implements View.OnClickListener {


    /**
     * Log tag, the fully qualified class name.
     */
    private static final String TAG = HomeActivity.class.getName();


    /**
     * Request code sent with the READ_EXTERNAL_STORAGE request in checkStoragePermissionGranted
     * and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_WRITE_STORAGE = 0x01;
    /**
     * Latest category/inventory response for the selected store, set by getDataGetRestron or from
     * the CommonData cache. It is static, so it survives this instance; resetStore sets it to
     * null.
     */
    public static Data dataGetInventory = new Data();
    TextView deliveryto;
    /**
     * Latest nearby-stores response, taken from the CommonData cache or the network in
     * getRestronList; updateStoresData reads its list.
     */
    public static StoresData dataGetStore = new StoresData();
    /**
     * Store last passed to saveStoreData; resetStore sets it to null.
     */
    public static Store currentStore = new Store();
    /**
     * Index into dataGetStore's store list that updateStoresData selects with get(). It comes from
     * the intent extra, from the first network match on SELECTED_STORE_ID, or from the popup
     * position. It must stay below the list size, or the lookup throws inside updateStoresData's
     * catch.
     */
    public static int SELECTED_STORE_POSTION = 0;
    /**
     * Store id from the intent; getRestronList converts it to SELECTED_STORE_POSTION on the first
     * network load only.
     */
    public static String SELECTED_STORE_ID = "";
    LinearLayout search_lay;
    String alternatedialog;
    /**
     * Runs the periodic runnable built in initComponent on the main thread; onResume posts it and
     * onPause removes it.
     */
    Handler locationUpdateHandler = new Handler();
    /**
     * Pull-to-refresh container; every store and order response stops its spinner.
     */
    SwipeRefreshLayout swipeLayout;
    ImageView ivCall, ivChat;
    LinearLayout ll_Store;
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    private static final int GOTO_RESTRON_SEARCH = 26;
    private static final int LIMIT_VALUE = 100;


    /**
     * Header text showing the delivery address; the geocoder, place picker and address picker
     * results all write to it.
     */
    private TextView txtSelectedAddress;


    private ImageView ivSearchLocationH;
    RelativeLayout rl_myListMenu, rl_myPointsMenu, rl_myTrollyMenu, rl_myOrderMenu, rl_myProfileMenu;
    MyAddressListHelper addressListHelper;
    RelativeLayout rl_homeBtn;

    LinearLayout layout_address;


    private UserDetails userDetails;

    /**
     * Restaurant of the first cart item, set in setListView.
     */
    private Store restaurantDetails;

    /**
     * Branch of the product last passed to updateCartDetails.
     */
    private String branchId = "";

    private CartHelper cartHelper = new CartHelper();

    /**
     * Tag of the fragment last committed by changeFragment; asking again for the same tag makes
     * changeFragment return without a transaction.
     */
    private String mCurrentFragment = "";

    /**
     * Cart badge. It is static so the static calculateItemCart can update it, which means
     * initComponent must have assigned it before any call there.
     */
    public static TextView tv_count;
    /**
     * Fragment last passed to changeFragment; goHomeFragment and the map toggle check its type to
     * decide whether to reuse or replace it.
     */
    private Fragment currFrag = null;
    private CircleImageView ivMenuProfileImage;

    ImageView ivScanBarcode;
    /**
     * Preference value read in initComponent. "0" hides the home button there and hides the store
     * picker in updateStoresData.
     */
    String check;
    private ArrayList<InventoryDetail> listRestaurants = new ArrayList<>();
    private List<Store> listStores = new ArrayList<>();
    /**
     * Cart snapshot reloaded each time a store is picked in the popup, to compare branches.
     */
    private ArrayList<Item> listCartItems = new ArrayList<>();
    /**
     * True while an order-details request is in flight; each success and failure path sets it back
     * to false.
     */
    private boolean loading = false;
    private BookingResponse mBookingResponse;
    /**
     * Editable order shown in the dialog. Cancel, ignore substitutions and the in-stock reload all
     * read its id.
     */
    private Booking booking;
    SharedPreference sharedPreference;
    TextView tvSelectedStoreName;
    /**
     * Stays 0 until the first onResume finishes, so favorites are refreshed only on later resumes.
     */
    int IS_FIRST = 0;
    /**
     * Set to 1 after the first network store response, so SELECTED_STORE_ID is matched to a
     * position only once.
     */
    int IS_FIRST_ID = 0;
    /**
     * Id of the store chosen in updateStoresData; passed to getDataGetRestron and goHomeFragment.
     */
    String STORE_ID = "";
    private UserDetails userDetail;
    BadgeDrawable badge;
    String appVersion;
    /**
     * Server flag read as a string; "1" allows the update dialog.
     */
    String forcePush;
    String previousVersion;
    String versionname;
    /**
     * Id of the first editable order from the profile; getItemsForApiCall2 sends it as bookingId.
     */
    Integer booking_id;
    /**
     * Cart items plus add-on cart items, rebuilt by setListView on create and on each resume.
     */
    private List<Item> mCartItems;
    Runnable runnable;
    /**
     * Product-detail cart kept by updateCartDetails and updateCartList.
     */
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    AlertDialog.Builder dialogBuilder;
    AlertDialog alertDialog;
    String countitemselected;
    /**
     * Picked quantity parsed from preferences when Update Order is tapped.
     */
    Integer TotalQuantityPicked;
    /**
     * Current latitude. It stays 0 until a saved location, an intent extra or a picker sets it;
     * goHomeFragment treats a zero longitude as no location.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Set to 1 when the edit-order dialog is shown.
     */
    int chk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Night mode is chosen before setContentView so the layout inflates under that setting.
        super.onCreate(savedInstanceState);
        if (MyApplication.getApplication().isNightModeEnabled()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        setContentView(R.layout.ramscreen10);
        // The preference helper must exist before initComponent, which reads the "check" key
        // through it.
        sharedPreference = new SharedPreference(this);
        versionname = sharedPreference.getkeys("versionname");
        Log.e("PhoneVerified==", sharedPreference.getkeys("PhoneVerified"));
        Log.e("branch_id==", String.valueOf(CommonData.getData("BRANCH_ID")));
        // Finds the views and starts the store load. It must run before deliveryto and tv_count
        // are used below.
        initComponent();

        // The "delivery to" label shows only when a non-empty access token is stored.
        if (CommonData.getAccessToken() == null) {
            deliveryto.setVisibility(View.GONE);
        } else if (CommonData.getAccessToken().isEmpty()) {
            deliveryto.setVisibility(View.GONE);
        } else {
            deliveryto.setVisibility(View.VISIBLE);
        }
        Log.e("versionname2==", versionname);
        // The version check runs for every user, signed in or not.
        callapi();
        // Resets the dialog flag; showAlertDialog sets it to "yes" when an editable order is
        // shown.
        sharedPreference.addkeys("alternatedialog", "no");
        if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
            getMyProfileAPI();
        }
        // setListView fills mCartItems, which is null until this call, so the size check below
        // depends on this order.
        setListView();
        Log.e("mCartItems5==", String.valueOf(mCartItems.size()));
        if (mCartItems.size() > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + mCartItems.size());
        } else {
            tv_count.setVisibility(View.GONE);
        }
        txtSelectedAddress.setTypeface(null, Typeface.BOLD);

        if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
            getMyProfileAPI();
            getpro();
        }
    }

    /**
     * Reloads the profile through getMyProfile and hands the response to
     * Util.loginResponseHandler. It then caches CommonData's user info into userDetail on both
     * success and failure.
     */
    private void getpro() {
        RestClient.getApiInterface().getMyProfile(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage()).enqueue(new ResponseResolver<LoginSignupResponse>(
                this, true, true) {


            @Override
            public void success(final LoginSignupResponse loginSignupResponse) {
                Util.loginResponseHandler(HomeActivity.this, loginSignupResponse, false, false, null);
                updateInfo();
            }

            @Override
            public void failure(APIError error) {
                updateInfo();

            }
        });
    }

    private void updateInfo() {
        // Reads whatever user info CommonData holds, even when the profile request failed.
        userDetail = CommonData.getUserInfo();
    }

    private ArrayList<ProductDetail> getDataFromDb() {
        return CommonData.getCartItems();
    }

    /**
     * Builds mCartItems from the MY_CART map plus the MY_ADDON_CART list, then stores each item's
     * price with add-ons. For example, a price of "10.5" with add-ons "1.0" and "2.0" gives 13.5.
     */
    private void setListView() {
        mCartItems = HomeActivity.getCartItems();
        List<Item> mMyAddonCartItems;
        try {
            // Unchecked cast. A stored value of another type throws ClassCastException, and the
            // catch falls back to an empty list.
            mMyAddonCartItems = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            mMyAddonCartItems = new ArrayList<>();
        }
        mCartItems.addAll(mMyAddonCartItems);
        // Takes the restaurant from the first item; an empty cart leaves restaurantDetails
        // unchanged.
        if (mCartItems.size() > 0) {
            restaurantDetails = mCartItems.get(0).getRestaurantDetails();

        }
        for (int i = 0; i < mCartItems.size(); i++) {
            Item item = mCartItems.get(i);
            // Prices are kept as strings and parsed here, so each item and add-on price must be
            // numeric text.
            float basePrice = Float.parseFloat(mCartItems.get(i).getPrice());
            float addonPrice = 0.0f;
            for (int j = 0; j < item.getAddonItems().size(); j++) {
                addonPrice = addonPrice + Float.parseFloat(item.getAddonItems().get(j).getPrice());
            }
            float priceWithAddon = basePrice + addonPrice;
            mCartItems.get(i).setPriceWithAddOns(priceWithAddon);

        }
    }

    /**
     * Fetches the profile and checks for editable orders. Only the first id is used: it is saved
     * under the "branchId" preference key, its details are loaded without a progress view, and it
     * is kept in booking_id for the update request.
     */
    private void getMyProfileAPI() {
        RestClient.getApiInterface().getMyProfile1(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage()).enqueue(new ResponseResolver<Profileresponse>(this, true, true) {


            @Override
            public void success(Profileresponse commonResponse) {
                android.util.Log.e("commonResponse1==", "commonResponse" + commonResponse);
                android.util.Log.e("getEmail==", "commonResponse" + commonResponse.getData().getEmail());

                if (commonResponse != null) {
                    // An empty editable-order list means no dialog is shown.
                    if (!commonResponse.getData().getCustomerEditableOrders().isEmpty()) {
                        android.util.Log.e("getCustomer==", "commonResponse==" + String.valueOf(commonResponse.getData().getCustomerEditableOrders().get(0)));
                        sharedPreference.addkeys("branchId", String.valueOf(commonResponse.getData().getCustomerEditableOrders().get(0)));
                        getOrderDetails(commonResponse.getData().getCustomerEditableOrders().get(0), false);
                        booking_id = commonResponse.getData().getCustomerEditableOrders().get(0);
                    }
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Loads the order with inStockItems "0", keeps the result in booking, and saves its picked
     * quantity as text for the Update Order check. It then opens the edit dialog. Failure only
     * stops the spinner and clears loading.
     */
    private void getOrderDetails(final Integer bookingId, boolean showProgress) {
        loading = true;
        CommonParams params = new CommonParams.Builder()
                .add("bookingId", bookingId)
                .add("inStockItems", "0")
                .build();
        RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), params.getMap())
                .enqueue(new ResponseResolver<BookingResponse>(HomeActivity.this, showProgress, false) {
                    @Override
                    public void success(BookingResponse bookingResponse) {
                        // The spinner call is wrapped in a try so that a missing view cannot stop
                        // the booking from being processed.
                        try {
                            swipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mBookingResponse = bookingResponse;
                        booking = mBookingResponse.getData().getBookings();
                        Log.e("products==: ", String.valueOf(booking.getProducts()));
                        sharedPreference.addkeys("TotalQuantityPicked", String.valueOf(booking.getTotalQuantityPicked()));
                        showAlertDialog(R.layout.layout_dialog, bookingId);

                        loading = false;
                    }

                    @Override
                    public void failure(APIError error) {
                        try {
                            swipeLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loading = false;
                    }
                });

    }

    /**
     * Builds the locked edit-order dialog from the given layout for the current booking. It
     * records the booking id and resets the selected count in preferences. Any dialog already
     * showing is closed first, so only one is on screen.
     */
    private void showAlertDialog(int id, Integer bookingId) {
        chk = 1;
        sharedPreference.addkeys("alternatedialog", "yes");
        sharedPreference.addkeys("bookingId", String.valueOf(bookingId));
        sharedPreference.addkeys("countitemselected", "0");
        // Without this, a second profile response, as on each onResume, would stack a second
        // dialog over the first.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        final View ra = getLayoutInflater().inflate(id, null);
        dialogBuilder.setView(ra);
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        // Back and outside touches cannot close it; only cancel, close-confirm or a successful
        // update do.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        TextView tv_cancel = ra.findViewById(R.id.tv_cancel);

        TextView order_id = ra.findViewById(R.id.order_id);
        TextView tv_date = ra.findViewById(R.id.tv_date);
        Button btn_updateorder = ra.findViewById(R.id.btn_updateorder);
        Switch sw_instock = ra.findViewById(R.id.sw_instock);
        ImageView img_close = ra.findViewById(R.id.img_close);
        RecyclerView rv_outofstock = ra.findViewById(R.id.rv_outofstock);
        String[] items = {"", "", "", ""};
        // The stored booking time is converted to local time for the "to be delivered" text.
        final String orderLocalTime = DateTimeUtil.getOrderLocalTime(booking.getBookingDateTime());
        Log.e("date", booking.getBookingDateTime());
        Log.e("date", orderLocalTime);
        Log.e("bookedProductId", orderLocalTime);
        order_id.setText("#" + booking.getId());
        tv_date.setText("To be Delivered On : " + orderLocalTime);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test==", "122");


                alertDialog.dismiss();
                // setCancelable(true) after dismissing restores default behaviour in case the same
                // dialog object is shown again.
                alertDialog.setCancelable(true);
                // The cancel request is sent, but the cart and the saved edit totals are cleared
                // right away, without waiting for its result.
                callCancelOrder();
                CommonUtil.clearCart();
                sharedPreference.addkeys("getCashToBeCollected", "");
                sharedPreference.addkeys("getPendingRefundAmount", "");
                sharedPreference.addkeys("getOldTotal", "");
                sharedPreference.addkeys("getOverAllTotal", "");
                sharedPreference.addkeys("dialog_open", "0");
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before ignoring substitutions; the edit dialog stays open
                // unless the user confirms.
                dialog();
            }
        });
        // Toggling reloads the same booking with inStockItems "1" when on and "0" when off. The
        // returned booking replaces booking, and its products rebind the list.
        sw_instock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // Setting the same checked state does not fire the listener again, because
                    // CompoundButton notifies only on a change.
                    sw_instock.setChecked(true);
                    Log.e("test==", "selected");
                    loading = true;
                    CommonParams params = new CommonParams.Builder()
                            .add("bookingId", booking.getId())
                            .add("inStockItems", "1")
                            .build();
                    RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(),
                            CommonUtil.getCurrentLanguage(), params.getMap())
                            .enqueue(new ResponseResolver<BookingResponse>(HomeActivity.this, false, false) {
                                @Override
                                public void success(BookingResponse bookingResponse) {
                                    try {
                                        swipeLayout.setRefreshing(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mBookingResponse = bookingResponse;
                                    booking = mBookingResponse.getData().getBookings();
                                    Log.e("products==: ", String.valueOf(booking.getProducts()));
                                    sharedPreference.addkeys("TotalQuantityPicked", String.valueOf(booking.getTotalQuantityPicked()));
                                    // A fresh layout manager and adapter are set on each response,
                                    // so the list shows only the latest products.
                                    LinearLayoutManager horizontalLayoutManager
                                            = new LinearLayoutManager(HomeActivity.this);
                                    rv_outofstock.setLayoutManager(horizontalLayoutManager);

                                    OutofstockAdapter outofstockAdapter = new OutofstockAdapter(HomeActivity.this, booking.getProducts());
                                    rv_outofstock.setAdapter(outofstockAdapter);

                                    loading = false;
                                }

                                @Override
                                public void failure(APIError error) {
                                    try {
                                        swipeLayout.setRefreshing(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    loading = false;
                                }
                            });
                } else {
                    // Off uses "0", the same value as the first load in getOrderDetails.
                    sw_instock.setChecked(false);
                    Log.e("test==", "selected");
                    loading = true;
                    CommonParams params = new CommonParams.Builder()
                            .add("bookingId", booking.getId())
                            .add("inStockItems", "0")
                            .build();
                    RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(),
                            CommonUtil.getCurrentLanguage(), params.getMap())
                            .enqueue(new ResponseResolver<BookingResponse>(HomeActivity.this, false, false) {
                                @Override
                                public void success(BookingResponse bookingResponse) {
                                    try {
                                        swipeLayout.setRefreshing(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mBookingResponse = bookingResponse;
                                    booking = mBookingResponse.getData().getBookings();
                                    Log.e("products==: ", String.valueOf(booking.getProducts()));
                                    sharedPreference.addkeys("TotalQuantityPicked", String.valueOf(booking.getTotalQuantityPicked()));
                                    LinearLayoutManager horizontalLayoutManager
                                            = new LinearLayoutManager(HomeActivity.this);
                                    rv_outofstock.setLayoutManager(horizontalLayoutManager);

                                    OutofstockAdapter outofstockAdapter = new OutofstockAdapter(HomeActivity.this, booking.getProducts());
                                    rv_outofstock.setAdapter(outofstockAdapter);

                                    loading = false;
                                }

                                @Override
                                public void failure(APIError error) {
                                    try {
                                        swipeLayout.setRefreshing(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    loading = false;
                                }
                            });
                    Log.e("test==", "unselected");

                }
            }
        });


        // Initial list from the booking loaded by getOrderDetails, before the switch is touched.
        rv_outofstock.setLayoutManager(new LinearLayoutManager(this));
        rv_outofstock.setAdapter(new OutofstockAdapter(this, booking.getProducts()));
        btn_updateorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("getTotalQuantityPicked=", String.valueOf(booking.getTotalQuantityPicked()));
                Log.e("countitemselected=", countitemselected);
                Log.e("countitemselected=", countitemselected);
                // Read back from preferences, where the latest order-details response stored it.
                // For example, picked 0 with 2 cart items still sends the update, while picked 0
                // with an empty cart shows the toast.
                TotalQuantityPicked = Integer.valueOf(sharedPreference.getkeys("TotalQuantityPicked"));

                Log.e("countitemselected=", String.valueOf(TotalQuantityPicked));
                if (TotalQuantityPicked > 0) {
                    callprice_home(true);
                } else if (mCartItems.size() > 0) {
                    callprice_home(true);
                } else {
                    Toast.makeText(HomeActivity.this, "Your Card is empty Please add if you edit.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Confirmation for dropping substitutions. Positive closes the edit dialog, sends the request,
     * clears the cart and blanks the saved edit totals; negative does nothing.
     */
    private void dialog() {
        DoubleBtnDialog.with(HomeActivity.this)
                .setMessage(getString(R.string.ignoresubstitutions))
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        alertDialog.dismiss();
                        alertDialog.setCancelable(true);
                        ignoreSubstitutions();
                        CommonUtil.clearCart();
                        sharedPreference.addkeys("getCashToBeCollected", "");
                        sharedPreference.addkeys("getPendingRefundAmount", "");
                        sharedPreference.addkeys("getOldTotal", "");
                        sharedPreference.addkeys("getOverAllTotal", "");
                        sharedPreference.addkeys("dialog_open", "0");
                    }

                    @Override
                    public void negative() {

                    }
                }).show();
    }

    /**
     * Posts the booking id. On success it moves to MainStoreCategoryListActivity and shows the
     * server's message; failure is ignored.
     */
    private void ignoreSubstitutions() {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("bookingId", booking.getId());
        // build() is called for the log and again for the request; each call builds a map from the
        // same builder.
        android.util.Log.e("params==", String.valueOf(builder.build().getMap()));

        RestClient.getApiInterface().ignoreSubstitutions(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        Transition.transit(HomeActivity.this, MainStoreCategoryListActivity.class);
                        Toast.makeText(HomeActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void failure(APIError error) {
                    }

                });
    }

    /**
     * Adds the product to listCartDetails, or removes it when isDecreased, remembering its branch.
     * It then refreshes the badge.
     */
    public void updateCartDetails(ProductDetail itemdetail, boolean isDecreased) {
        this.branchId = itemdetail.getBranchId();
        if (isDecreased) {
            cartHelper.removeItemFromCart(listCartDetails, itemdetail);
        } else {
            this.listCartDetails.add(itemdetail);
        }
        calculateItemCart();
    }

    public void updateCartList(ArrayList<ProductDetail> listCartItems) {
        // Keeps the caller's list object itself, so later changes by the caller show up here.
        this.listCartDetails = listCartItems;

        calculateItemCart();
    }


    /**
     * Static, so it can be called without an instance. It recounts the cart from MY_CART and sets
     * the shared tv_count badge.
     */
    public static void calculateItemCart() {
        Log.e("test53==", "test");
        List<Item> listCartItems = getCartItems();

        for (Item inventory : listCartItems) {

            int quantity = inventory.getQuantity();
            Float price = Float.parseFloat(inventory.getPrice());
        }


        int e = listCartItems.size();

        Log.e("size==", String.valueOf(listCartItems.size()));

        // The badge counts distinct cart entries, not quantities. For example, entries with
        // quantities 3 and 1 show "2".
        if (listCartItems.size() > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + listCartItems.size());
        } else {
            tv_count.setVisibility(View.GONE);
        }

        if (e != 0) {

            try {
                float minimumOrderValueLimit = (float) CommonData.getData("BRANCH_LIMIT_FOR_FREE_DELIVERY");
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }


    /**
     * Sends the edited cart for booking_id. When the response has data, it saves the four totals
     * as text, clears the cart, closes the edit dialog and reopens HomeActivity through
     * Transition. A response without data leaves the dialog open.
     */
    private void callprice_home(boolean showProgress) {
        Log.e("booking7==", "test");
        RestClient.getApiInterface().editorderdetails(
                CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(),
                getItemsForApiCall2()
        ).enqueue(new ResponseResolver<Editorderdetails>(HomeActivity.this, true, true) {
            @Override
            public void success(Editorderdetails mEditorderdetails) {
                android.util.Log.e("data7==", String.valueOf(mEditorderdetails.getData()));
                if (mEditorderdetails.getData() != null) {
                    android.util.Log.e("data8==", String.valueOf(mEditorderdetails.getData()));
                    android.util.Log.e("getCashToBeCollected==", String.valueOf(mEditorderdetails.getData().getCashToBeCollected()));


                    sharedPreference.addkeys("getCashToBeCollected", String.valueOf(mEditorderdetails.getData().getCashToBeCollected()));
                    sharedPreference.addkeys("getPendingRefundAmount", String.valueOf(mEditorderdetails.getData().getPendingRefundAmount()));
                    sharedPreference.addkeys("getOldTotal", String.valueOf(mEditorderdetails.getData().getOldTotal()));
                    sharedPreference.addkeys("getOverAllTotal", String.valueOf(mEditorderdetails.getData().getOverAllTotal()));
                    sharedPreference.addkeys("dialog_open", "0");
                    Toast.makeText(HomeActivity.this, "Order is Updated Successful ", Toast.LENGTH_LONG).show();
                    CommonUtil.clearCart();

                    alertDialog.dismiss();
                    alertDialog.setCancelable(true);
                    Transition.transit(HomeActivity.this, HomeActivity.class);
                }
            }

            @Override
            public void failure(APIError error1) {
                android.util.Log.e("ERROR->", error1.getMessage());
            }
        });


    }

    /**
     * Builds the edit body from mCartItems, add-on items included. For example:
     * {"products":[{"productId":…,"quantity":2}],"bookingId":42,"getEditBreakDown":"0"}. A null
     * booking_id is written as JSON null by Gson.
     */
    private JsonObject getItemsForApiCall2() {
        JsonObject object = new JsonObject();
        JsonArray array = new JsonArray();
        for (int i = 0; i < mCartItems.size(); i++) {
            Item item = mCartItems.get(i);
            JsonObject object1 = new JsonObject();
            object1.addProperty("productId", item.getItemId());
            object1.addProperty("quantity", item.getQuantity());
            array.add(object1);
        }
        object.add("products", array);
        object.addProperty("bookingId", booking_id);
        object.addProperty("getEditBreakDown", "0");
        return object;
    }


    /**
     * Asks the server for the current app version for this device type and parses the response
     * data as a JSONObject. A missing key throws JSONException, which is caught, so no dialog
     * opens.
     */
    private void callapi() {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("enterpriceReferenceId", "YOUR_ENTERPRICE_REFERENCE_ID")
                .add("deviceType", "ANDROID");

        RestClient.getApiInterface().getversionname(CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, false, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        if (commonResponse != null) {
                            android.util.Log.e("commonResponse==", "commonResponse" + commonResponse);
                            try {

                                JSONObject jsonObj;
                                jsonObj = new JSONObject(String.valueOf(commonResponse.getData()));
                                android.util.Log.e("jsonObj==", "jsonObj==" + jsonObj);
                                // For example, forcePush 1 with appVersion "2.1" against a stored
                                // versionname of "2.0" opens the dialog; forcePush 0 never does.
                                appVersion = jsonObj.getString("appVersion");
                                forcePush = String.valueOf(jsonObj.getInt("forcePush"));
                                previousVersion = jsonObj.getString("previousVersion");
                                android.util.Log.e("forcePush==", "forcePush==" + forcePush);
                                android.util.Log.e("previousVersion==", "previousVersion==" + previousVersion);
                                android.util.Log.e("appVersion==", "appVersion==" + appVersion);
                                // a forced update is offered when the installed version differs from the server one
                                if (forcePush.equals("1")) {

                                    android.util.Log.e("test==", "12==" + appVersion);
                                    if (!versionname.equals(appVersion)) {


                                        android.util.Log.e("test==", "123==" + appVersion);
                                        opendialog();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        android.util.Log.e(TAG, "commonResponse" + error);
                    }

                });


    }

    /**
     * Shows an update prompt that cannot be cancelled and has only an Update button, which opens
     * the app's store listing. The button closes the prompt; onResume runs the check again, so it
     * reappears while the versions still differ.
     */
    private void opendialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setMessage(R.string.dialog_message)
                .setTitle(R.string.dialog_title);
        builder.setMessage(R.string.dialog_message)
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fennelio.mytrolley"));
                        startActivity(intent);

                    }
                });
        AlertDialog alert = builder.create();
        alert.setTitle(R.string.dialog_title);
        alert.show();
    }

    @Override
    protected void onStop() {
        // Exceptions thrown by the base onStop are printed and not rethrown.
        try {
            super.onStop();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }


    /**
     * Restores the saved location, reverse-geocodes it for the header and finds and wires the
     * views. It then builds the 20-second runnable, applies the intent extras and requests the
     * store list. With a latitude extra, the store list is requested both there and again at the
     * end.
     */
    private void initComponent() {
        addressListHelper = new MyAddressListHelper(this);
        txtSelectedAddress = findViewById(R.id.txtSelectedAddress);

        Log.e("abc", "test");
        // On a fresh instance the field is always 0, so the saved location is always read.
        if (mLatitude == 0) {
            try {
                String savedLocation = CommonData.getData("SAVED_LOCATION").toString();
                // The saved value has the form "lat,lng", for example "12.97,77.59", which gives
                // 12.97 and 77.59. Text without a comma throws on locations[1]. That, or a missing
                // value, is caught, and the coordinates stay 0.
                String[] locations = savedLocation.split(",");
                String latitude = "0.0",
                        longitude = "0.0";
                if (locations.length > 0) {
                    latitude = locations[0];
                    longitude = locations[1];
                }
                mLatitude = Double.parseDouble(String.valueOf(latitude));
                mLongitude = Double.parseDouble(String.valueOf(longitude));

                Log.e("mLongitude", String.valueOf(mLongitude));
                getAddressViaGocoder(mLatitude, mLongitude);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }

        ivSearchLocationH = findViewById(R.id.ivSearchLocationH);
        rl_myListMenu = findViewById(R.id.rl_myListMenu);
        rl_myPointsMenu = findViewById(R.id.rl_myPointsMenu);
        rl_myTrollyMenu = findViewById(R.id.rl_myTrollyMenu);
        rl_myOrderMenu = findViewById(R.id.rl_myOrderMenu);
        rl_myProfileMenu = findViewById(R.id.rl_myProfileMenu);
        tv_count = findViewById(R.id.tv_count);
        rl_homeBtn = findViewById(R.id.rl_homeBtn);
        ivCall = findViewById(R.id.ivCall);
        ivChat = findViewById(R.id.ivChat);
        ll_Store = findViewById(R.id.ll_Store);
        search_lay = findViewById(R.id.search_lay);
        swipeLayout = findViewById(R.id.swipeLayout);
        layout_address = findViewById(R.id.layout_address);
        layout_address.setOnClickListener(this);

        // The same value also decides whether the store picker can appear, in updateStoresData.
        check = sharedPreference.getkeys("check");

        if (check.equals("0")) {
            rl_homeBtn.setVisibility(View.GONE);
        } else {
            rl_homeBtn.setVisibility(View.VISIBLE);
        }




        tvSelectedStoreName = findViewById(R.id.tvSelectedStoreName);


        deliveryto = findViewById(R.id.deliveryto);
        ivScanBarcode = findViewById(R.id.ivScanBarcode);
        ivSearchLocationH.setOnClickListener(this);
        txtSelectedAddress.setOnClickListener(this);

        // Each run posts itself again after 20000 ms, so once started it repeats until onPause
        // removes it. The body does work only when an access token is stored.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
                    updatelatlong();
                }
                locationUpdateHandler.postDelayed(runnable, 20000);

            }
        };


        rl_myListMenu.setOnClickListener(this);
        rl_myPointsMenu.setOnClickListener(this);
        rl_myTrollyMenu.setOnClickListener(this);
        rl_myOrderMenu.setOnClickListener(this);
        rl_myProfileMenu.setOnClickListener(this);
        rl_homeBtn.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        ll_Store.setOnClickListener(this);
        search_lay.setOnClickListener(this);
        ivScanBarcode.setOnClickListener(this);
        findViewById(R.id.ivMap).setOnClickListener(this);
        // resetStore deletes the cached stores first, so getRestronList goes to the network
        // instead of reusing the cache.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetStore();
                getRestronList(mLatitude, mLongitude, "");

            }
        });

        // An intent with these extras overrides the static selection kept from an earlier
        // instance.
        if (this.getIntent().hasExtra("SELECTED_STORE_POSTION")) {
            SELECTED_STORE_POSTION = getIntent().getIntExtra("SELECTED_STORE_POSTION", 0);
        }
        if (this.getIntent().hasExtra("SELECTED_STORE_ID")) {
            SELECTED_STORE_ID = getIntent().getStringExtra("SELECTED_STORE_ID");
        }
        // The chosen delivery type is kept where the restaurant screens read it.
        if (this.getIntent().hasExtra("DELIVERY_TYPE")) {
            CommonData.selectDeliveryType(getIntent().getStringExtra("DELIVERY_TYPE"));
        }
        Log.e("->", "" + SELECTED_STORE_ID);
        if (this.getIntent().hasExtra("latitude")) {
            mLatitude = getIntent().getDoubleExtra("latitude", 0.0);
            mLongitude = getIntent().getDoubleExtra("longitude", 0.0);
            Log.e("mLongitude: ", String.valueOf(mLongitude));
            getRestronList(mLatitude, mLongitude, "");
        }

        // A LOGOUT extra clears the stored branch, stores and inventory before loading again.
        if (this.getIntent().hasExtra("LOGOUT")) {
            resetStore();
        }
        Log.e("test5: ", "test5");
        getRestronList(mLatitude, mLongitude, "");
    }

    private void updatelatlong() {
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then matches this screen's view
        // ids.
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_myListMenu:

                sharedPreference.addkeys("chkbranch", "main");

                Transition.transitNoKill(HomeActivity.this, MyListActivity.class, null);

                break;
            case R.id.rl_myPointsMenu:
                // My Points opens only after at least one store has been loaded.
                if (listStores != null && listStores.size() > 0)

                    Transition.transitNoKill(HomeActivity.this, MyPointsActivity.class, null);

                break;

            case R.id.rl_myTrollyMenu:
                // The cart opens for a result with request code 852, which onActivityResult passes
                // only to the barcode parser.
                Transition.transitForResult(HomeActivity.this, MyCartActivity.class, 852, null);

                break;

            case R.id.rl_myOrderMenu:
                Transition.transitNoKill(HomeActivity.this, MyOrdersActivity.class, null);

                break;

            case R.id.rl_myProfileMenu:
                Transition.transitNoKill(HomeActivity.this, MyProfileActivity.class, null);

                break;

            case R.id.ivSearchLocationH:
            case R.id.search_lay:

                Transition.transitNoKill(HomeActivity.this, SearchProductActivity.class, new Bundle());

                break;

            case R.id.ll_Store:

                displayStorePopup(v);
                break;

            case R.id.txtSelectedAddress:
                // The address screen opens only if the permission is already granted. Otherwise
                // the request goes out, and onRequestPermissionsResult opens AddAddressActivity
                // instead once storage and fine location are both granted.
                if (checkStoragePermissionGranted()) {
                    addressListHelper.openAddressScreen(findViewById(R.id.rlLocationShowHeader));

                }
                break;
            case R.id.layout_address:
                if (checkStoragePermissionGranted()) {
                    addressListHelper.openAddressScreen(findViewById(R.id.rlLocationShowHeader));

                }
                break;

            case R.id.rl_homeBtn:
                // Goes back to the store list with Pickup, clearing the activities above it and
                // finishing this one.
                Intent intent = new Intent(this, MainStoreListActivity.class);
                intent.putExtra("DELIVERY_TYPE", "Pickup");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();

                break;
            case R.id.ivCall:

                // BRANCH_PHONE is written by saveStoreData and blanked by resetStore.
                CommonUtil.call(HomeActivity.this, CommonData.getData("BRANCH_PHONE").toString());

                break;
            case R.id.ivChat:

                initFugu();
                break;

            case R.id.ivScanBarcode:
                // The scanner result comes back through IntentIntegrator.parseActivityResult in
                // onActivityResult.
                BarcodeScanResultHelper.gotoBarcodeScan(HomeActivity.this);
                break;

            case R.id.ivMap:
                // The restaurants near the location; tapped again, the store's home comes back.
                if (currFrag instanceof MapOnRestronFragment) {
                    goHomeFragment(STORE_ID);
                } else {
                    changeFragment(new MapOnRestronFragment(), Util.FragmentTags.MAP_ON_RESTRON.toString());
                }
                break;

        }
    }

    /**
     * Shows the loaded stores in a 250 dp popup anchored to the store row. Picking one saves it,
     * loads its categories and records its position. If the cart holds items from another branch,
     * a confirmation is asked first and the cart is cleared. "restaurantsBranchId" is saved only
     * on the confirm and empty-cart paths.
     */
    private void displayStorePopup(View bordersView) {

        String[] values = new String[listStores.size()];
        for (int i = 0; i < listStores.size(); i++) {
            // Each row label is the toString of the store's multilingual names.
            values[i] = listStores.get(i).getMultilingualNames().toString();
        }


        final ListPopupWindow listPopupWindow = new ListPopupWindow(HomeActivity.this);
        listPopupWindow.setAnchorView(bordersView);
        listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);


        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setWidth((int) AppFunctions.dpToPixels(HomeActivity.this, 250));


        ListAdapter adapter = new StoresAdapter(HomeActivity.this, listStores);

        listPopupWindow.setAdapter(adapter);

        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                // The cart is read again at click time. Only the first item's branch is compared,
                // because changing branch through this popup empties the cart.
                listCartItems = getCartItems();
                try {
                    if (listCartItems != null) {
                        if (listCartItems.size() > 0) {

                            // switching to another branch clears the cart after confirmation
                            if (!listCartItems.get(0).getBranchId().equals(listStores.get(position).getId())) {

                                DoubleBtnDialog.with(HomeActivity.this)
                                        .setMessage(getString(R.string.msg_store_change_cart_clear))
                                        .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                                            @Override
                                            public void positive() {
                                                tv_count.setVisibility(View.GONE);
                                                CommonUtil.clearCart();
                                                ProgressDialogHome.showProgressDialog(HomeActivity.this, getString(R.string.loading));
                                                saveStoreData(listStores.get(position));
                                                sharedPreference.addkeys("restaurantsBranchId", listStores.get(position).getId());
                                                getDataGetRestron(mLatitude, mLongitude, listStores.get(position).getId());
                                                listPopupWindow.dismiss();
                                                SELECTED_STORE_POSTION = position;
                                            }

                                            @Override
                                            public void negative() {

                                            }
                                        }).show();

                            } else {
                                ProgressDialogHome.showProgressDialog(HomeActivity.this, getString(R.string.loading));
                                saveStoreData(listStores.get(position));
                                getDataGetRestron(mLatitude, mLongitude, listStores.get(position).getId());
                                listPopupWindow.dismiss();
                                SELECTED_STORE_POSTION = position;
                                Log.e("getId==", listStores.get(position).getId());
                            }
                        } else {
                            ProgressDialogHome.showProgressDialog(HomeActivity.this, getString(R.string.loading));
                            saveStoreData(listStores.get(position));
                            sharedPreference.addkeys("restaurantsBranchId", listStores.get(position).getId());
                            Log.e("abc==", listStores.get(position).getId());
                            getDataGetRestron(mLatitude, mLongitude, listStores.get(position).getId());
                            listPopupWindow.dismiss();
                            SELECTED_STORE_POSTION = position;
                        }
                    } else {
                        ProgressDialogHome.showProgressDialog(HomeActivity.this, getString(R.string.loading));
                        saveStoreData(listStores.get(position));
                        getDataGetRestron(mLatitude, mLongitude, listStores.get(position).getId());
                        listPopupWindow.dismiss();
                        SELECTED_STORE_POSTION = position;

                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }


            }
        });

        listPopupWindow.show();
    }



    /**
     * Turns the MY_CART map into a new list of its values, in HashMap iteration order. A missing
     * value or one of another type gives an empty list. A new list is returned on each call, so
     * callers such as setListView can add to it.
     */
    public static ArrayList<Item> getCartItems() {
        ArrayList<Item> listCartItem = new ArrayList<>();
        HashMap<String, Item> myCart = null;
        try {
            myCart = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {

        }
        if (myCart == null) {
            return listCartItem;
        }

        if (myCart.size() == 0) {
            return listCartItem;
        }

        Set<Map.Entry<String, Item>> entries = myCart.entrySet();

        Iterator<Map.Entry<String, Item>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Item> entry = iterator.next();
            listCartItem.add(entry.getValue());
        }
        return listCartItem;

    }


    /**
     * Returns true below API 23, or when read-storage access is held. Otherwise it requests it and
     * returns false, so the caller does nothing on that tap.
     */
    private boolean checkStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_WRITE_STORAGE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {


            case PERMISSION_WRITE_STORAGE: {
                // The address screen opens only if storage was granted and fine location is also
                // held; otherwise nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(HomeActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(HomeActivity.this, AddAddressActivity.class);
                    HomeActivity.this.startActivityForResult(intent, AppConstant.REQ_PICK_ADDRESS);


                }
                return;
            }
        }
    }

    /**
     * Opens login for a result, asking it to return here through the RETURN_BACK flag.
     */
    private void goToLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("RETURN_BACK", true);
        Transition.transitForResult(HomeActivity.this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);

    }


    /**
     * Sets up Freshchat with camera, gallery and response-expectation options and fills its user
     * from userDetails. Any exception there, including none being cached yet, is printed, and the
     * conversations screen still opens because that call sits outside the try.
     */
    private void initFugu() {

        try {
            FreshchatConfig freshconfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
            freshconfig.setCameraCaptureEnabled(true);
            freshconfig.setGallerySelectionEnabled(true);
            freshconfig.setResponseExpectationEnabled(true);
            Freshchat.getInstance(getApplicationContext()).init(freshconfig);
            FreshchatUser mFreshchatUser = Freshchat.getInstance(getApplicationContext()).getUser();
            mFreshchatUser.setFirstName(userDetails.getFirstName());
            mFreshchatUser.setLastName(userDetails.getLastName());
            mFreshchatUser.setEmail(userDetails.getEmail());
            mFreshchatUser.setPhone(userDetails.getCountryCode(), userDetails.getPhoneNo());
            Freshchat.getInstance(getApplicationContext()).setUser(mFreshchatUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Freshchat.showConversations(HomeActivity.this);
    }


    /**
     * On every return it reloads the profile, which may reopen the edit dialog, along with user
     * info, cart badge and version check. It then starts the timer and, after the first resume,
     * refreshes favorites on the home fragment. Any exception is printed.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
                getMyProfileAPI();
                getpro();
            }
            updateUserInformation();

            countitemselected = sharedPreference.getkeys("countitemselected");
            setListView();
            if (mCartItems.size() > 0) {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText("" + mCartItems.size());
            } else {
                tv_count.setVisibility(View.GONE);
            }
            Log.e("mCartItems2==", String.valueOf(mCartItems.size()));
            Log.e("countitemselected==", countitemselected);
            callapi();

            updateUserInformation();

            // Starts the 20 s location update chain. onPause removes it, so one chain runs at a time.
            locationUpdateHandler.postDelayed(runnable, 20000);
            // IS_FIRST skips the refresh on the resume that directly follows onCreate.
            if (IS_FIRST == 1 && !TextUtils.isEmpty(CommonData.getAccessToken()) && currFrag != null && currFrag instanceof HomeFragment) {
                ((HomeFragment) currFrag).getUpdatedFavorites();
            }
            IS_FIRST = 1;
        } catch (Exception error) {
            error.printStackTrace();
        }

    }


    @Override
    protected void onPause() {
        // Removing the callbacks stops the timer chain while the screen is in the background.
        super.onPause();
        locationUpdateHandler.removeCallbacks(runnable);
    }


    /**
     * Asks the base location logic for a single update rather than repeated ones; onLocationUpdate
     * has an empty body.
     */
    @Override
    public LocationConfig setLocationConfig() {

        return new LocationConfig()
                .setRepeated(false);
    }



    /**
     * Fragment from the last committed changeFragment call; only the booking-refresh result reads
     * it.
     */
    private Fragment currentFragment;

    /**
     * Handles three request codes: the place picker result sets the address and coordinates and
     * reloads stores; the address picker resets the store and reopens the store list; the bookings
     * refresh result reloads orders. Every result is also passed to the barcode parser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.e("palace==", String.valueOf(place.getAddress()));
                Log.e("palace==", "abc");

                txtSelectedAddress.setText(place.getAddress());
                txtSelectedAddress.setSelected(true);

                mLatitude = place.getLatLng().latitude;
                mLongitude = place.getLatLng().longitude;

                // The cached inventory is deleted so the reload shows the new area's stores.
                CommonData.deleteInventoryData();
                getRestronList(mLatitude, mLongitude, "");
                Log.i(TAG, "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {
                // The user canceled the operation.
                Log.i(TAG, "resuld cancel");
            }
        } else if (requestCode == AppConstant.REQ_PICK_ADDRESS) {

            if (resultCode == RESULT_OK) {
                // With RESULT_OK the picker is expected to return both the street address and a
                // Location extra.
                Bundle bundle = data.getExtras();
                String strAddress = bundle.getString("street_address");
                Location selectedLocation = bundle.getParcelable("SELECTED_ADDRESS");

                txtSelectedAddress.setText(strAddress);
                Log.e("palace==", "abc1");

                Log.e("palace==", "abc1");

                txtSelectedAddress.setSelected(true);

                mLatitude = selectedLocation.getLatitude();
                mLongitude = selectedLocation.getLongitude();
                // The store is cleared before the store list opens, so the next screen starts
                // without a branch.
                resetStore();
                Intent intent = new Intent(this, MainStoreListActivity.class);
                intent.putExtra("DELIVERY_TYPE", "Pickup");
                intent.putExtra("address", strAddress);
                intent.putExtra("latitude", selectedLocation.getLatitude());
                intent.putExtra("longitude", selectedLocation.getLongitude());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        } else if (requestCode == AppConstant.REQ_REFRESH_BOOKINGS) {
            if (resultCode == RESULT_OK) {
                if (currentFragment instanceof MyOrderFragment) {
                    ((MyOrderFragment) currentFragment).refreshData();
                }
            }

        }


        // Runs after the branches above for every request code. parseActivityResult returns null
        // for codes that are not its own, and super is then called a second time.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                BarcodeScanResultHelper.getProductDetails(result.getContents(), this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Blanks the eight saved branch keys, deletes cached inventory and stores, and sets the static
     * data to null. It then hides the store name and shows the home fragment with no store id, so
     * a reused HomeFragment receives null inventory.
     */
    void resetStore() {
        CommonData.saveData("BRANCH_ID", "");
        CommonData.saveData("BRANCH_PHONE", "");
        CommonData.saveData("BRANCH_NAME", "");
        CommonData.saveData("BRANCH_DELIVERY_CHARGE", "");
        CommonData.saveData("BRANCH_MINIMUM_ORDER_VALUE", "");
        CommonData.saveData("BRANCH_LIMIT_FOR_FREE_DELIVERY", "");
        CommonData.saveData("BRANCH_IS_FREE_DELIVERY_ENABLED", "");
        CommonData.saveData("BRANCH_ADDRESS", "");
        CommonData.deleteInventoryData();
        CommonData.deleteStoresData();

        listRestaurants.clear();
        listStores.clear();
        dataGetInventory = null;
        currentStore = null;
        dataGetStore = null;
        tvSelectedStoreName.setVisibility(View.GONE);
        goHomeFragment("");
    }


    private void updateUserInformation() {
        userDetails = CommonData.getUserInfo();
    }


    /**
     * Restarts this activity with a delivery type, stored first in CommonData.deliverViewSetting.
     * When the current intent has a "bundle" extra, all its extras are forwarded under that key.
     */
    private void moveToHomeScreen1(String deliverViewSetting) {
        Intent intent = new Intent(HomeActivity.this, HomeActivity.class);
        intent.putExtra("DELIVERY_TYPE", deliverViewSetting);
        if (getIntent().hasExtra("bundle")) {
            intent.putExtra("bundle", getIntent().getExtras());
        }
        CommonData.deliverViewSetting = deliverViewSetting;
        startActivity(intent);
        finish();
    }


    public void changeFragment(Fragment targetFragment, String tag) {

        try {

            // currFrag is set before the tag check, so it changes even when no transaction runs;
            // currentFragment changes only after a commit.
            currFrag = targetFragment;
            if (mCurrentFragment.equals(tag)) {
                return;
            }
            mCurrentFragment = tag;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // commit throws IllegalStateException after the state has been saved; the catch prints
            // it and leaves mCurrentFragment set to the new tag.
            transaction.replace(R.id.flLayout, targetFragment, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();

            currentFragment = targetFragment;

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Back never just pops this screen: after confirmation, finishAffinity closes this activity
     * and the ones below it in the task.
     */
    @Override
    public void onBackPressed() {
        DoubleBtnDialog.with(this)
                .setMessage(getString(R.string.exit_alert_msg))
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

    /**
     * Reverse-geocodes the coordinates with the maps key and picks the header text. If
     * "checkselectedaddress" is "true" it shows "titleaddress"; else if "AddrressAvailable" is
     * "true" it shows "address"; else it shows the geocoded address, hides the label and saves it
     * as "titleaddress". Every success saves the geocoded address under SAVED_LOCATION_ADDRESS;
     * failure is ignored.
     */
    private void getAddressViaGocoder(double latitude, double longitude) {
        try {

            new GeoCodedAddress.Builder()
                    .setGeoLatLan(this.getResources().getString(R.string.google_maps_key), latitude, longitude, CommonUtil.getCurrentLanguage())
                    .setGeoCodedCallBacks(new GeoCodedCallBack() {
                        @Override
                        public void onSuccessGeo(GeoCodedResponse response) {
                            Log.e("getFormattedAddress==", sharedPreference.getkeys("DefaultAddrressAvailable"));
                            Log.e("address7==", sharedPreference.getkeys("address"));
                            if (sharedPreference.getkeys("AddrressAvailable").equals("true")) {
                                if (sharedPreference.getkeys("checkselectedaddress").equals("true")) {
                                    txtSelectedAddress.setText(sharedPreference.getkeys("titleaddress"));
                                } else {
                                    txtSelectedAddress.setText(sharedPreference.getkeys("address"));
                                }
                                Log.e("address7==", sharedPreference.getkeys("address"));
                            } else {
                                if (sharedPreference.getkeys("checkselectedaddress").equals("true")) {
                                    txtSelectedAddress.setText(sharedPreference.getkeys("titleaddress"));
                                } else {
                                    deliveryto.setVisibility(View.GONE);
                                    txtSelectedAddress.setText(Util.assign(response.getFormattedAddress()));
                                    sharedPreference.addkeys("titleaddress", Util.assign(response.getFormattedAddress()));
                                    Log.e("address6==", Util.assign(response.getFormattedAddress()));

                                }
                                Log.e("address7==", sharedPreference.getkeys("address"));
                            }
                            String strAddress = getIntent().getStringExtra("street_address");
                            Log.e("palace==", "abc2");

                            Log.e("getFormattedAddress==", Util.assign(response.getFormattedAddress()));

                            CommonData.saveData("SAVED_LOCATION_ADDRESS", Util.assign(response.getFormattedAddress()));
                        }

                        @Override
                        public void onFailureGeo(String errorMessage) {
                        }
                    }).build();

        } catch (Exception error) {
            error.printStackTrace();

        }
    }


    /**
     * Reuses an existing HomeFragment by passing it the inventory and store id. Otherwise it
     * creates one whose arguments carry the coordinates and delivery type, set only when
     * mLongitude is not 0.
     */
    private void goHomeFragment(String storeId) {

        if (currFrag != null && currFrag instanceof HomeFragment) {
            ((HomeFragment) currFrag).setResturantLists(dataGetInventory, storeId);
        } else {
            HomeFragment fragment = new HomeFragment(null);


            if (mLongitude != 0) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_lat_long", new LatLng(mLatitude, mLongitude));
                if (getIntent().hasExtra("DELIVERY_TYPE"))
                    bundle.putString("DELIVERY_TYPE", getIntent().getStringExtra("DELIVERY_TYPE"));
                fragment.setArguments(bundle);
            }
            changeFragment(fragment, Util.FragmentTags.HOME_FRAGMENT.toString());
        }
    }

    /**
     * Cached stores take priority over the network. Offline, a dialog offers a retry that closes
     * and calls this again only once a connection exists. On success it saves "lat,lng", parses
     * the stores and, on the first load only, maps SELECTED_STORE_ID to a position: with ids
     * [a,b,c] and "b" the position is 1, and with no match it is 0.
     */
    private void getRestronList(double latitude, double longitude, String storeId) {

        try {
            swipeLayout.setRefreshing(false);
        } catch (Exception error) {
            error.printStackTrace();
        }
        if (CommonData.getStoresData() != null) {
            ProgressDialogHome.showProgressDialog(this, getString(R.string.loading));

            dataGetStore = CommonData.getStoresData();
            updateStoresData(true);
        } else {
            if (!CommonUtil.internetCheck(this)) {
                FoodstarDialog dialog = FoodstarDialog.with(this);
                dialog.setMessage(getString(R.string.no_internet))
                        .setOptionPositive(getResources().getString(R.string.try_again))
                        .setCallback(new FoodstarDialog.OnActionPerformed() {
                            @Override
                            public void positive() {
                                if (CommonUtil.internetCheck(HomeActivity.this)) {
                                    dialog.dismiss();
                                    getRestronList(latitude, longitude, storeId);
                                }
                            }
                        }).show();
                return;
            }
            ProgressDialogHome.showProgressDialog(this, getString(R.string.loading));

            CommonParams.Builder builder = new CommonParams.Builder().add("latitude", latitude).add("longitude", longitude)
                    .add("enterpriceReferenceId", "YOUR_ENTERPRICE_REFERENCE_ID");

            RestClient.getApiInterface().getNearByStoresList(CommonUtil.getCurrentLanguage(), builder.build().getMap())
                    .enqueue(new ResponseResolver<CommonResponse>(this, false, true) {
                        @Override
                        public void success(CommonResponse commonResponse) {

                            Location selectedLocation = new Location("");
                            selectedLocation.setLatitude(latitude);
                            selectedLocation.setLongitude(longitude);
                            CommonData.saveData("SAVED_LOCATION",latitude+","+longitude);

                            dataGetStore = commonResponse.toResponseModel(StoresData.class);
                            if (IS_FIRST_ID == 0) {

                                int pr = 0;
                                for (int i = 0; i < dataGetStore.getStoresData().size(); i++) {
                                    // No break, so with duplicate ids the last match wins.
                                    if (dataGetStore.getStoresData().get(i).getId().equals(SELECTED_STORE_ID)) {
                                        pr = i;
                                    }
                                }
                                SELECTED_STORE_POSTION = pr;
                            }
                            IS_FIRST_ID = 1;
                            updateStoresData(false);
                        }

                        @Override
                        public void failure(APIError error) {
                            ProgressDialogHome.dismissProgressDialog();
                        }
                    });
        }
    }

    /**
     * Selects the store at SELECTED_STORE_POSTION, saves it and loads its categories. When "check"
     * is "0" the picker stays hidden, and cached inventory is reused only for position 0.
     * Otherwise the picker shows for more than one store, and categories are fetched again even
     * after the cached ones are shown. Exceptions, such as an index out of range, are printed.
     */
    void updateStoresData(boolean isFromLocalStorage) {
        try {


            if (check.equals("0")) {


                listStores.clear();
                listStores = dataGetStore.getStoresData();
                if (listStores.size() > 0) {

                    if (listStores.size() > 1) {

                        ll_Store.setVisibility(View.GONE);
                    } else {
                        ll_Store.setVisibility(View.GONE);
                    }
                    Store storeDetails = dataGetStore.getStoresData().get(SELECTED_STORE_POSTION);
                    STORE_ID = storeDetails.getId();

                    Log.e("STORE_ID", STORE_ID);
                    saveStoreData(storeDetails);
                    if (!isFromLocalStorage) {
                        getDataGetRestron(mLatitude, mLongitude, STORE_ID);

                    } else {
                        // For example, from the cache with position 2, the cached inventory
                        // belongs to another store, so categories are fetched instead.
                        if (CommonData.getInventoryData() != null && SELECTED_STORE_POSTION == 0) {
                            CommonData.saveData("BRANCH_ID", STORE_ID);
                            dataGetInventory = CommonData.getInventoryData();
                            updateInventoryData();
                        } else {
                            getDataGetRestron(mLatitude, mLongitude, STORE_ID);
                        }
                    }

                }

            } else {


                listStores.clear();
                listStores = dataGetStore.getStoresData();
                if (listStores.size() > 0) {

                    if (listStores.size() > 1) {

                        ll_Store.setVisibility(View.VISIBLE);
                    } else {
                        ll_Store.setVisibility(View.GONE);
                    }
                    Store storeDetails = dataGetStore.getStoresData().get(SELECTED_STORE_POSTION);

                    STORE_ID = storeDetails.getId();
                    saveStoreData(storeDetails);
                    if (!isFromLocalStorage) {
                        Log.e("STORE_ID55==", STORE_ID);

                        sharedPreference.addkeys("restaurantsBranchId", STORE_ID);
                        getDataGetRestron(mLatitude, mLongitude, STORE_ID);

                    } else {
                        if (CommonData.getInventoryData() != null && SELECTED_STORE_POSTION == 0) {
                            CommonData.saveData("BRANCH_ID", STORE_ID);
                            dataGetInventory = CommonData.getInventoryData();
                            updateInventoryData();
                            sharedPreference.addkeys("restaurantsBranchId", STORE_ID);
                        } else {
                            sharedPreference.addkeys("restaurantsBranchId", STORE_ID);
                        }
                        getDataGetRestron(mLatitude, mLongitude, STORE_ID);
                    }

                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

    }

    /**
     * Copies the inventory details into listRestaurants and shows the home fragment for STORE_ID;
     * both branches do the same.
     */
    void updateInventoryData() {
        listRestaurants.clear();
        listRestaurants.addAll(dataGetInventory.getInventoryDetails());
        if (currentFragment == null) {
            goHomeFragment(STORE_ID);
        } else {
            goHomeFragment(STORE_ID);
        }
    }

    /**
     * Stores the branch fields under the CommonData keys that resetStore blanks; BRANCH_PHONE is
     * read by the call button. It then shows the store name.
     */
    void saveStoreData(Store storeDetails) {
        currentStore = storeDetails;
        CommonData.saveData("BRANCH_ID", storeDetails.getId());
        CommonData.saveData("BRANCH_PHONE", storeDetails.getPhoneNo());
        CommonData.saveData("BRANCH_NAME", storeDetails.getMultilingualNames());
        CommonData.saveData("BRANCH_DELIVERY_CHARGE", storeDetails.getDeliveryCharge());
        CommonData.saveData("BRANCH_MINIMUM_ORDER_VALUE", storeDetails.getMinimumOrderValue());
        CommonData.saveData("BRANCH_LIMIT_FOR_FREE_DELIVERY", storeDetails.getLimitForFreeDelivery());
        CommonData.saveData("BRANCH_IS_FREE_DELIVERY_ENABLED", storeDetails.getIsFreeDeliveryEnabled());
        CommonData.saveData("BRANCH_ADDRESS", storeDetails.getAddress());

        tvSelectedStoreName.setVisibility(View.VISIBLE);
        tvSelectedStoreName.setText(currentStore.getMultilingualNames());
    }

    /**
     * Saves BRANCH_ID before the request, so it is set even if the call fails. On success it saves
     * the location, parses the categories into dataGetInventory and shows them. Failure only
     * closes the progress view.
     */
    void getDataGetRestron(double latitude, double longitude, String storeId) {
        CommonData.saveData("BRANCH_ID", storeId);


        CommonParams.Builder builder = new CommonParams.Builder()
                .add("enterpriceReferenceId", "YOUR_ENTERPRICE_REFERENCE_ID")
                .add("branchId", storeId);

        RestClient.getApiInterface().getCategoriesForHome(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage()
                , builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, false, true) {

                    @Override
                    public void success(CommonResponse commonResponse) {

                        Location selectedLocation = new Location("");
                        selectedLocation.setLatitude(latitude);
                        selectedLocation.setLongitude(longitude);

                        CommonData.saveData("SAVED_LOCATION",latitude+","+longitude);
                        dataGetInventory = commonResponse.toResponseModel(Data.class);
                        Log.d(TAG, "getRestronList:" + dataGetInventory);
                        updateInventoryData();

                    }

                    @Override
                    public void failure(APIError error) {
                        ProgressDialogHome.dismissProgressDialog();
                    }
                });
    }

    /**
     * Reuses the badge layer if it is already a BadgeDrawable; otherwise it makes a new one. The
     * unread Freshchat count is set in the async callback, and mutate() is called before the layer
     * is replaced, so drawables sharing the icon's state are not changed.
     */
    @Override
    public void setBadgeCount1(Context context, LayerDrawable icon, String count) {

        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, int unreadCount) {
                badge.setCount(unreadCount + "");
                icon.mutate();
                icon.setDrawableByLayerId(R.id.ic_badge, badge);
            }
        });

    }


    @Override
    public void onLocationUpdate(Location location) {
    }

    /**
     * Posts the booking id for cancellation. On success it reopens HomeActivity and shows a toast;
     * failure does nothing, though the caller has already cleared the cart.
     */
    private void callCancelOrder() {

        CommonParams params = new CommonParams.Builder()
                .add("bookingId", booking.getId())
                .build();

        android.util.Log.e("params==", String.valueOf(params));


        RestClient.getApiInterface().cancelBooking(
                CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(),
                params.getMap()
        ).enqueue(new ResponseResolver<CommonResponse>(HomeActivity.this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                Transition.transit(HomeActivity.this, HomeActivity.class);
                Toast.makeText(HomeActivity.this, "Your Order is Cancelled.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }


}
