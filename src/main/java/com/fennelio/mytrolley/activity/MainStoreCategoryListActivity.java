/*
 * Shows the store categories near a delivery point and, for a signed-in user, lets them settle an
 * order that the server marks as editable. initComponent picks the coordinates from intent extras,
 * preference keys, the "SAVED_LOCATION" string or a delayed location update.
 * getNearByStoresCategoryList then serves the category list from CommonData's cache or from the
 * server into a two-column grid, and a tap on a category opens MainStoreListActivity. Meanwhile
 * callapi compares the stored version name with the server's and may force an update dialog. When
 * the profile reports editable orders, getMyProfileAPI and getOrderDetails load the first one into
 * a blocking dialog whose controls edit, cancel or ignore substitutions, and a successful edit, a
 * cancel and an ignore each clear the cart. The cart list built by setListView and the booking and
 * booking_id fields are shared state, so setListView and the profile fetch must have run before
 * the dialog's update button sends the cart.
 */
package com.fennelio.mytrolley.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatCallbackStatus;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.freshchat.consumer.sdk.UnreadCountCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.OutofstockAdapter;
import com.fennelio.mytrolley.adapter.StoresCategoryListAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.home.HomeFragment;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.booking.Booking;
import com.fennelio.mytrolley.model.booking.BookingResponse;
import com.fennelio.mytrolley.model.editorderdetails.Editorderdetails;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.StoreCategory;
import com.fennelio.mytrolley.model.home.StoreCategoryData;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.model.profile.Profileresponse;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.BadgeDrawable;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.DateTimeUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.MyAddressListHelper;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.CustomAlertDialog;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the address views, the bottom menu and the chat icon. It also
 * fills in LocationBaseActivity's hooks: onLocationUpdate, setLocationConfig, setBadgeCount1, and
 * the super.onClick call that runs before this class's own switch.
 */
public class MainStoreCategoryListActivity extends LocationBaseActivity implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult for the place picker. It equals
     * PERMISSION_WRITE_STORAGE, but activity results and permission results arrive through
     * separate callbacks, so the two never meet.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    private ImageView ivSearchLocationH;
    private Fragment currFrag = null;
    private static final String TAG = MainStoreCategoryListActivity.class.getName();
    SharedPreference sharedPreference;
    TextView deliveryto;
    String versionname;
    Space spaceLocation;
    LinearLayout layout_address;
    AlertDialog alertDialog;
    TextView tv_count;
    private static final int PERMISSION_WRITE_STORAGE = 1;
    RecyclerView rvStoreList;
    TextView tvError;
    Dialog mDialog;
    StoresCategoryListAdapter adapterStore;
    ImageView ivCall;
    ImageView ivChat;
    String forcePush;
    String appVersion;
    String previousVersion;
    /**
     * Backing list handed to StoresCategoryListAdapter. updateStoreCategoryList clears and refills
     * this same instance, and both reset methods empty it.
     */
    private List<StoreCategory> listStores = new ArrayList<>();
    SwipeRefreshLayout swipeLayout;
    MyAddressListHelper addressListHelper;
    /**
     * Static, so it outlives any one instance of the screen. It is set on each cached or fetched
     * category load and nulled by resetStore and resetStore1.
     */
    public static StoreCategoryData dataGetStore = new StoreCategoryData();
    /**
     * Filled by updateInfo after the getpro request ends, whether that request succeeded or
     * failed.
     */
    private UserDetails userDetail;
    RelativeLayout rl_homeBtn, rl_myListMenu, rl_myTrollyMenu, rl_myOrderMenu, rl_myProfileMenu, rl_myPointsMenu;
    String STORE_ID = "";
    String address;
    String bookingid;
    String countitemselected;

    /**
     * Cart entries plus add-on entries, as built by setListView. It stays null until setListView
     * first runs, and the badge count, the update button and getItemsForApiCall2 all read it.
     */
    private List<Item> mCartItems;
    private boolean loading = false;
    private ArrayList<Item> listCartItems = new ArrayList<>();
    private BookingResponse mBookingResponse;
    private Booking booking;
    /**
     * Id of the first editable order from the profile. getItemsForApiCall2 sends this value, not
     * booking.getId(), as the order to edit.
     */
    Integer booking_id;
    private Store restaurantDetails;
    Integer TotalQuantityPicked;
    /**
     * Refreshed by updateUserInformation on each resume and read by initFugu to fill the chat
     * user's name, email and phone.
     */
    private UserDetails userDetails;
    private TextView txtSelectedAddress;
    AlertDialog.Builder dialogBuilder;
    /**
     * Current delivery coordinates, both starting at 0.0. They are written by onLocationUpdate,
     * intent extras, the saved location string and both pickers in onActivityResult, and read by
     * swipe refresh and resetStore.
     */
    private double mLatitude, mLongitude;
    ArrayList<String> product = new ArrayList<>();
    LinearLayout ll_Store, search_lay;
    BadgeDrawable badge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initComponent looks up its views.
        setContentView(R.layout.activity_main_store_category_list);
        sharedPreference = new SharedPreference(MainStoreCategoryListActivity.this);
        // Stored version name that callapi's response is compared against. It has to be read here
        // because that comparison runs later, in the request callback.
        versionname = sharedPreference.getkeys("versionname");
        Log.e("versionname2==", versionname);
        Log.e("ADDRESS2==", "lat==" + getIntent().getDoubleExtra("latitude", 0));
        Log.e("ADDRESS2==", "lng==" + getIntent().getDoubleExtra("longitude", 0));
        Log.e("ADDRESS2==", "test7");
        // Binds the views and starts the location-driven category fetch before the version check
        // and the profile requests are queued.
        initComponent();
        callapi();
        // Resets the flag that showAlertDialog sets to "yes" when the edit-order dialog opens.
        sharedPreference.addkeys("alternatedialog", "no");
        // Profile requests need a non-empty access token, so a guest skips them and no edit-order
        // dialog can appear.
        if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
            getMyProfileAPI();
            getpro();
        }
        // setListView must come first because it assigns mCartItems, which is null until then.
        // Example: three cart entries and one add-on entry give a badge text of "4".
        setListView();
        if (mCartItems.size() > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + mCartItems.size());
        } else {
            tv_count.setVisibility(View.GONE);
        }
        // Clears the four amounts that callprice stores after an order edit; the cancel and ignore
        // paths clear the same keys.
        sharedPreference.addkeys("getCashToBeCollected", "");
        sharedPreference.addkeys("getPendingRefundAmount", "");
        sharedPreference.addkeys("getOldTotal", "");
        sharedPreference.addkeys("getOverAllTotal", "");

        // Null and empty tokens both hide the delivery label, so only a signed-in user sees it.
        if (CommonData.getAccessToken() == null) {
            deliveryto.setVisibility(View.GONE);
        } else if (CommonData.getAccessToken().isEmpty()) {
            deliveryto.setVisibility(View.GONE);
        } else {
            deliveryto.setVisibility(View.VISIBLE);
        }
        // A null typeface keeps the default family and only applies the bold style.
        txtSelectedAddress.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Loads the profile through getMyProfile and hands it to Util.loginResponseHandler. updateInfo
     * runs on failure too, so userDetail then holds whatever CommonData already had.
     */
    private void getpro() {
        RestClient.getApiInterface().
                getMyProfile(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage()).
                enqueue(new ResponseResolver<LoginSignupResponse>(MainStoreCategoryListActivity.this, true, true) {
                    @Override
                    public void success(LoginSignupResponse response) {
                        Util.loginResponseHandler(MainStoreCategoryListActivity.this, response, false, false, null);
                        updateInfo();
                    }

                    @Override
                    public void failure(APIError error) {
                        updateInfo();
                    }
                });

    }

    private void updateInfo() {
        userDetail = CommonData.getUserInfo();
    }

    /**
     * Rebuilds mCartItems from the stored cart map and the add-on list, then sets each item's
     * price including its add-ons.
     */
    private void setListView() {
        mCartItems = getCartItems();
        List<Item> mAddonItems;
        try {
            // A failed cast of the "MY_ADDON_CART" value falls back to an empty list.
            mAddonItems = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            mAddonItems = new ArrayList<>();
        }
        // Add-on entries are appended after the cart entries, so index 0 is a cart entry whenever
        // the cart is not empty.
        mCartItems.addAll(mAddonItems);
        if (mCartItems.size() > 0) {
            // The first entry supplies restaurantDetails for the whole cart.
            restaurantDetails = mCartItems.get(0).getRestaurantDetails();
        }
        for (int i = 0; i < mCartItems.size(); i++) {
            Item item = mCartItems.get(i);
            // Prices are strings parsed as floats. Example: a base price "10.50" with add-ons
            // "1.25" and "2" gives 10.5 + 3.25 = 13.75 as the price with add-ons. A price that is
            // not numeric throws NumberFormatException out of this method.
            float mBasePrice = Float.parseFloat(mCartItems.get(i).getPrice());
            float mAddonItemsPrice = 0.0f;
            for (int j = 0; j < item.getAddonItems().size(); j++) {
                mAddonItemsPrice = mAddonItemsPrice + Float.parseFloat(item.getAddonItems().get(j).getPrice());
            }
            mCartItems.get(i).setPriceWithAddOns(mBasePrice + mAddonItemsPrice);
        }
    }

    /**
     * Turns the "MY_CART" map into a list of its values, in the HashMap's iteration order rather
     * than the order items were added. A missing map, a failed cast and an empty map each give a
     * new empty list.
     */
    private List<Item> getCartItems() {
        List<Item> my_cart_list = new ArrayList<>();
        HashMap<String, Item> cart;
        try {
            cart = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
            cart = null;
        }
        if (cart == null) {
            return my_cart_list;
        }
        if (cart.size() == 0) {
            return my_cart_list;
        }

        for (Map.Entry<String, Item> entry : cart.entrySet()) {
            my_cart_list.add(entry.getValue());
        }
        return my_cart_list;
    }

    /**
     * Loads the profile through getMyProfile1 to record phone verification and, when the server
     * lists editable orders, to open the first one.
     */
    private void getMyProfileAPI() {
        RestClient.getApiInterface().
                getMyProfile1(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage()).
                enqueue(new ResponseResolver<Profileresponse>(MainStoreCategoryListActivity.this, true, true) {
                    @Override
                    public void success(Profileresponse profileresponse) {
                        android.util.Log.e("commonResponse1==", "commonResponse" + profileresponse);
                        android.util.Log.e("getEmail==", "commonResponse" + profileresponse.getData().getEmail());
                        android.util.Log.e("getPhoneVerified==", "commonResponse==" + profileresponse.getData().getPhoneVerified());
                        // getPhoneVerified() is compared with the Integer 1, so only that value
                        // stores "1"; any other number, including 0, stores "0".
                        if (profileresponse.getData().getPhoneVerified().equals(1)) {
                            sharedPreference.addkeys("Phone_Verified", "1");
                            Log.e("TEST==", "1");
                        } else {
                            sharedPreference.addkeys("Phone_Verified", "0");
                            Log.e("TEST==", "2");
                        }
                        // Only the first editable order is used. Its id is stored under the
                        // "branchId" key, its details are fetched without a loader, and the id is
                        // kept in booking_id for the later edit request.
                        if (profileresponse != null && !profileresponse.getData().getCustomerEditableOrders().isEmpty()) {
                            android.util.Log.e("getCustomer==", "commonResponse==" + profileresponse.getData().getCustomerEditableOrders().get(0));
                            sharedPreference.addkeys("branchId", String.valueOf(profileresponse.getData().getCustomerEditableOrders().get(0)));
                            getOrderDetails(profileresponse.getData().getCustomerEditableOrders().get(0), false);
                            booking_id = profileresponse.getData().getCustomerEditableOrders().get(0);
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Fetches the booking with inStockItems "0", stores it in booking and mBookingResponse, then
     * opens the edit-order dialog. showAlertDialog reads booking, so it may only run after that
     * assignment.
     */
    private void getOrderDetails(Integer bookingID, boolean showLoader) {
        loading = true;
        CommonParams commonParams = new CommonParams.Builder()
                .add("bookingId", bookingID)
                .add("inStockItems", "0")
                .build();
        RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<BookingResponse>(MainStoreCategoryListActivity.this, showLoader, false) {
            @Override
            public void success(BookingResponse bookingResponse) {
                // Any exception from stopping the refresh spinner is logged, so the booking is
                // still stored and the dialog still shown.
                try {
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBookingResponse = bookingResponse;
                booking = bookingResponse.getData().getBookings();
                Log.e("products==: ", String.valueOf(booking.getProducts()));
                // Stored as text so the dialog's update button reads the figure from the latest
                // response, including responses triggered by the in-stock switch.
                sharedPreference.addkeys("TotalQuantityPicked", String.valueOf(booking.getTotalQuantityPicked()));
                showAlertDialog(R.layout.layout_dialog, bookingID);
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
     * Builds and shows the blocking edit-order dialog for the loaded booking: order id, delivery
     * time, product list, an in-stock switch, and update, cancel and close controls.
     */
    private void showAlertDialog(int layout_dialog, Integer bookingID) {
        // Records in preferences that the dialog is open, which booking it shows, and a selection
        // count of "0".
        sharedPreference.addkeys("alternatedialog", "yes");
        sharedPreference.addkeys("bookingId", String.valueOf(bookingID));
        sharedPreference.addkeys("countitemselected", "0");
        dialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogTheme);
        View layoutView = getLayoutInflater().inflate(layout_dialog, null);
        final TextView tv_cancel = (TextView) layoutView.findViewById(R.id.tv_cancel);
        TextView tv_Oid = (TextView) layoutView.findViewById(R.id.order_id);
        TextView tv_address = (TextView) layoutView.findViewById(R.id.tv_date);
        Button btn_updateorder = (Button) layoutView.findViewById(R.id.btn_updateorder);
        final Switch sw_instock = (Switch) layoutView.findViewById(R.id.sw_instock);
        ImageView cnacel_btn = (ImageView) layoutView.findViewById(R.id.img_close);
        final RecyclerView rv_outofstock = (RecyclerView) layoutView.findViewById(R.id.rv_outofstock);
        String[] districts = {"", "", "", ""};
        // The booking's date-time is converted by DateTimeUtil.getOrderLocalTime before it is
        // shown as the delivery time.
        String deliverySlotTime = DateTimeUtil.getOrderLocalTime(booking.getBookingDateTime());
        Log.e("date", booking.getBookingDateTime());
        Log.e("date", deliverySlotTime);
        Log.e("bookedProductId", deliverySlotTime);
        tv_Oid.setText("#" + booking.getId());
        tv_address.setText("To be Delivered On : " + deliverySlotTime);


        // Toggling the switch reloads the same booking, with inStockItems "1" when on and "0" when
        // off, and swaps in an adapter built from the returned products. Both branches also update
        // booking and the stored TotalQuantityPicked.
        sw_instock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Setting the same state again does not fire this listener a second time,
                    // because CompoundButton only notifies on an actual change, so there is no
                    // loop.
                    sw_instock.setChecked(true);
                    Log.e("test==", "selected");
                    loading = true;
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("bookingId", booking.getId())
                            .add("inStockItems", "1")
                            .build();
                    RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<BookingResponse>(MainStoreCategoryListActivity.this, false, false) {
                        @Override
                        public void success(BookingResponse bookingResponse) {
                            try {
                                swipeLayout.setRefreshing(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mBookingResponse = bookingResponse;
                            booking = bookingResponse.getData().getBookings();
                            Log.e("products==: ", String.valueOf(booking.getProducts()));
                            sharedPreference.addkeys("TotalQuantityPicked", String.valueOf(booking.getTotalQuantityPicked()));

                            LinearLayoutManager order_details_layoutmanager = new LinearLayoutManager(MainStoreCategoryListActivity.this);
                            rv_outofstock.setLayoutManager(order_details_layoutmanager);
                            // A new adapter is built from each response rather than updating the
                            // old one, so the list shows the products of the latest filter.
                            OutofstockAdapter outofstockAdapters = new OutofstockAdapter(MainStoreCategoryListActivity.this, booking.getProducts());
                            rv_outofstock.setAdapter(outofstockAdapters);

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
                    sw_instock.setChecked(false);
                    Log.e("test==", "selected");
                    loading = true;
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("bookingId", booking.getId())
                            .add("inStockItems", "0")
                            .build();
                    RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<BookingResponse>(MainStoreCategoryListActivity.this, false, false) {
                        @Override
                        public void success(BookingResponse bookingResponse) {
                            try {
                                swipeLayout.setRefreshing(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mBookingResponse = bookingResponse;
                            booking = bookingResponse.getData().getBookings();
                            Log.e("products==: ", String.valueOf(booking.getProducts()));
                            sharedPreference.addkeys("TotalQuantityPicked", String.valueOf(booking.getTotalQuantityPicked()));

                            LinearLayoutManager order_details_layoutmanager = new LinearLayoutManager(MainStoreCategoryListActivity.this);
                            rv_outofstock.setLayoutManager(order_details_layoutmanager);
                            OutofstockAdapter outofstockAdapters = new OutofstockAdapter(MainStoreCategoryListActivity.this, booking.getProducts());
                            rv_outofstock.setAdapter(outofstockAdapters);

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


        // The first list comes from the booking that getOrderDetails just stored, with the
        // in-stock filter off.
        rv_outofstock.setLayoutManager(new LinearLayoutManager(this));
        rv_outofstock.setAdapter(new OutofstockAdapter(this, booking.getProducts()));
        dialogBuilder.setView(layoutView);
        // onCreate and onResume both fetch the profile, so a second answer replaces the dialog
        // on show instead of stacking one that could no longer be dismissed.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        // With outside taps and back both blocked, the user has to leave through update, cancel or
        // the close icon's confirmation.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // The update goes ahead when the stored picked quantity is above zero or the cart has
        // entries. Example: 0 picked and an empty cart only show the toast. Both allowed cases
        // send the same callprice request.
        btn_updateorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("getTotalQuantityPicked=", String.valueOf(booking.getTotalQuantityPicked()));
                Log.e("countitemselected=", countitemselected);
                Log.e("countitemselected=", countitemselected);
                // Read from preferences rather than from booking, so it reflects the value written
                // by the latest order-details response.
                TotalQuantityPicked = Integer.valueOf(sharedPreference.getkeys("TotalQuantityPicked"));
                Log.e("countitemselected=", String.valueOf(TotalQuantityPicked));

                if (TotalQuantityPicked > 0) {
                    callprice(true);
                } else if (mCartItems.size() > 0) {
                    callprice(true);
                } else {
                    Toast.makeText(MainStoreCategoryListActivity.this, "Your Card is empty Please add if you edit.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Cancelling dismisses the dialog first, then requests the cancellation, empties the cart
        // and clears the amount keys without waiting for the server's answer.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                alertDialog.setCancelable(true);
                callCancelOrder();
                CommonUtil.clearCart();
                sharedPreference.addkeys("getCashToBeCollected", "");
                sharedPreference.addkeys("getPendingRefundAmount", "");
                sharedPreference.addkeys("getOldTotal", "");
                sharedPreference.addkeys("getOverAllTotal", "");
                sharedPreference.addkeys("dialog_open", "0");
            }
        });


        // The close icon does not close directly; it asks through dialog() whether to ignore
        // substitutions.
        cnacel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });

    }

    /**
     * Confirmation for the close icon. Only the positive choice dismisses the edit dialog,
     * requests ignoreSubstitutions and clears the cart and amount keys; the negative choice leaves
     * the edit dialog open.
     */
    private void dialog() {
        DoubleBtnDialog.with(MainStoreCategoryListActivity.this)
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
     * Sends the loaded booking's id. On success it calls Transition.transit with this class and
     * shows the server's message; a failure is ignored, and the edit dialog stays dismissed.
     */
    private void ignoreSubstitutions() {
        CommonParams params = new CommonParams.Builder()
                .add("bookingId", booking.getId())
                .build();
        android.util.Log.e("params==", String.valueOf(params.getMap()));
        RestClient.getApiInterface().ignoreSubstitutions(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                params.getMap()).enqueue(new ResponseResolver<CommonResponse>(MainStoreCategoryListActivity.this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                Transition.transit(MainStoreCategoryListActivity.this, MainStoreCategoryListActivity.class);
                Toast.makeText(MainStoreCategoryListActivity.this, commonResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }


    private void getOrderDetails2(Integer bookingID, boolean showLoader) {
        loading = true;
        CommonParams commonParams = new CommonParams.Builder()
                .add("bookingId", bookingID)
                .add("inStockItems", "0")
                .build();
        RestClient.getApiInterface().getOrderDetails(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<BookingResponse>(MainStoreCategoryListActivity.this, showLoader, false) {
            @Override
            public void success(BookingResponse bookingResponse) {
                try {
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBookingResponse = bookingResponse;
                booking = bookingResponse.getData().getBookings();
                Log.e("products==: ", String.valueOf(booking.getProducts()));
                sharedPreference.addkeys("TotalQuantityPicked", String.valueOf(booking.getTotalQuantityPicked()));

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
     * Sends the cart as the new content of the order. Only a response with non-null data stores
     * the four amounts, clears the cart, dismisses the dialog and calls Transition.transit, so a
     * null-data or failed response leaves the dialog open.
     */
    private void callprice(boolean showLoader) {
        Log.e("booking7==", "test");
        RestClient.getApiInterface().editorderdetails(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                getItemsForApiCall2()).enqueue(new ResponseResolver<Editorderdetails>(MainStoreCategoryListActivity.this, true, true) {
            @Override
            public void success(Editorderdetails editorderdetails) {
                android.util.Log.e("data7==", String.valueOf(editorderdetails.getData()));

                if (editorderdetails.getData() != null) {
                    android.util.Log.e("data8==", String.valueOf(editorderdetails.getData()));
                    android.util.Log.e("getCashToBeCollected==", String.valueOf(editorderdetails.getData().getCashToBeCollected()));
                    // String.valueOf turns an absent amount into the text "null" rather than an
                    // empty value.
                    sharedPreference.addkeys("getCashToBeCollected", String.valueOf(editorderdetails.getData().getCashToBeCollected()));
                    sharedPreference.addkeys("getPendingRefundAmount", String.valueOf(editorderdetails.getData().getPendingRefundAmount()));
                    sharedPreference.addkeys("getOldTotal", String.valueOf(editorderdetails.getData().getOldTotal()));
                    sharedPreference.addkeys("getOverAllTotal", String.valueOf(editorderdetails.getData().getOverAllTotal()));
                    sharedPreference.addkeys("dialog_open", "0");
                    Toast.makeText(MainStoreCategoryListActivity.this, "Order is Updated Successful ", Toast.LENGTH_LONG).show();
                    CommonUtil.clearCart();
                    alertDialog.dismiss();
                    alertDialog.setCancelable(true);
                    Transition.transit(MainStoreCategoryListActivity.this, MainStoreCategoryListActivity.class);
                }
            }

            @Override
            public void failure(APIError error) {
                android.util.Log.e("ERROR->", error.getMessage());
            }
        });
    }

    /**
     * Builds the edit body from mCartItems, which includes add-on entries. It holds a products
     * array with one productId and quantity pair per entry, bookingId from booking_id and
     * getEditBreakDown "0". Two entries give two array elements, an empty cart sends an empty
     * array, and a null booking_id is written by Gson as JSON null.
     */
    private JsonObject getItemsForApiCall2() {
        JsonArray products = new JsonArray();
        JsonObject orderRequestObject = new JsonObject();
        for (int i = 0; i < mCartItems.size(); i++) {
            Item item = mCartItems.get(i);
            JsonObject jsonObjectArr = new JsonObject();
            jsonObjectArr.addProperty("productId", item.getItemId());
            jsonObjectArr.addProperty("quantity", item.getQuantity());
            products.add(jsonObjectArr);
        }
        orderRequestObject.add("products", products);
        orderRequestObject.addProperty("bookingId", booking_id);
        orderRequestObject.addProperty("getEditBreakDown", "0");
        return orderRequestObject;
    }

    /**
     * Cancels the loaded booking by its id. On success it calls Transition.transit with this class
     * and shows a fixed toast; failures are ignored.
     */
    private void callCancelOrder() {
        CommonParams params = new CommonParams.Builder()
                .add("bookingId", booking.getId())
                .build();
        android.util.Log.e("params==", String.valueOf(params));
        RestClient.getApiInterface().cancelBooking(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(),
                params.getMap()).enqueue(new ResponseResolver<CommonResponse>(MainStoreCategoryListActivity.this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                Transition.transit(MainStoreCategoryListActivity.this, MainStoreCategoryListActivity.class);
                Toast.makeText(MainStoreCategoryListActivity.this, "Your Order is Cancelled.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    private JsonObject getItemsForApiCall(Integer bookingID) {
        JsonArray products = new JsonArray();
        JsonObject orderRequestObject = new JsonObject();
        JsonObject jsonObjectArr = new JsonObject();
        jsonObjectArr.addProperty("productId", "15846");
        jsonObjectArr.addProperty("quantity", "1");
        products.add(jsonObjectArr);
        orderRequestObject.add("products", products);
        orderRequestObject.addProperty("bookingId", booking.getId());
        orderRequestObject.addProperty("getEditBreakDown", "1");
        return orderRequestObject;
    }

    /**
     * Asks the server for the current app version for this device type. The update dialog appears
     * only when forcePush is 1 and the stored version name differs from appVersion.
     */
    private void callapi() {
        final CommonParams.Builder builder = new CommonParams.Builder()
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("deviceType", "ANDROID");
        RestClient.getApiInterface().getversionname(CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, false, true) {
                    @Override
                    public void success(CommonResponse pojoResponse) {
                        if (pojoResponse != null) {

                            android.util.Log.e("commonResponse==", "commonResponse" + pojoResponse);
                            JSONObject jsonObj = null;
                            try {
                                // The response data is turned into text and parsed as a JSON
                                // object. A missing appVersion, forcePush or previousVersion key
                                // throws JSONException, which is logged and skips the check.
                                jsonObj = new JSONObject(String.valueOf(pojoResponse.getData()));
                                android.util.Log.e("jsonObj==", "jsonObj==" + jsonObj);
                                appVersion = jsonObj.getString("appVersion").toString();
                                forcePush = String.valueOf(jsonObj.getInt("forcePush"));
                                previousVersion = jsonObj.getString("previousVersion").toString();
                                android.util.Log.e("forcePush==", "forcePush==" + forcePush);
                                android.util.Log.e("previousVersion==", "previousVersion==" + previousVersion);
                                android.util.Log.e("appVersion==", "appVersion==" + appVersion);
                                if (forcePush.equals("1")) {
                                    android.util.Log.e("test==", "12==" + appVersion);
                                    // Plain string equality: "1.2" and "1.2.0" count as different,
                                    // so that pair would still show the dialog.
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
     * Non-cancelable dialog whose only button opens the app's store listing through ACTION_VIEW.
     * Pressing the button also dismisses the dialog, as AlertDialog buttons do by default.
     */
    private void opendialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message)
                .setTitle(R.string.dialog_title);

        //Setting message manually and performing action on button click
        builder.setMessage(R.string.dialog_message)
                .setCancelable(false)
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fennelio.mytrolley"));
                        startActivity(i);


                    }
                });


        AlertDialog alert = builder.create();

        alert.setTitle(R.string.dialog_title);
        alert.show();

    }

    @Override
    protected void onStop() {
        // Exceptions from the base class's stop handling are logged and swallowed; onDestroy does
        // the same.
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only records the coordinates; the delayed task in initComponent reads them for guests
     * without a location extra.
     */
    @Override
    public void onLocationUpdate(Location location) {
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();

        android.util.Log.e("mLongitude2==", "mLongitude" + location.getLongitude());
    }

    private void initComponent() {
        addressListHelper = new MyAddressListHelper(this);
        txtSelectedAddress = (TextView) findViewById(R.id.txtSelectedAddress);
        tv_count = (TextView) findViewById(R.id.tv_count);
        layout_address = (LinearLayout) findViewById(R.id.layout_address);
        layout_address.setOnClickListener(this);
        ivSearchLocationH = (ImageView) findViewById(R.id.ivSearchLocationH);
        spaceLocation = (Space) findViewById(R.id.spaceLocation);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        rvStoreList = (RecyclerView) findViewById(R.id.rvStoreList);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        tvError = (TextView) findViewById(R.id.tvError);
        deliveryto = (TextView) findViewById(R.id.deliveryto);


        rl_homeBtn = (RelativeLayout) findViewById(R.id.rl_homeBtn);
        rl_homeBtn.setVisibility(View.GONE);
        spaceLocation.setVisibility(View.VISIBLE);
        ivCall.setVisibility(View.GONE);

        rl_myListMenu = (RelativeLayout) findViewById(R.id.rl_myListMenu);
        rl_myPointsMenu = (RelativeLayout) findViewById(R.id.rl_myPointsMenu);
        rl_myTrollyMenu = (RelativeLayout) findViewById(R.id.rl_myTrollyMenu);
        rl_myOrderMenu = (RelativeLayout) findViewById(R.id.rl_myOrderMenu);
        rl_myProfileMenu = (RelativeLayout) findViewById(R.id.rl_myProfileMenu);
        rl_myListMenu.setOnClickListener(this);
        rl_myPointsMenu.setOnClickListener(this);
        rl_myTrollyMenu.setOnClickListener(this);
        rl_myOrderMenu.setOnClickListener(this);
        rl_myProfileMenu.setOnClickListener(this);
        ivSearchLocationH.setOnClickListener(this);
        txtSelectedAddress.setOnClickListener(this);
        ivChat.setOnClickListener(this);

        // Three start paths: a guest with or without a location extra, a signed-in user whose
        // "AddrressAvailable" key is "true", and any other signed-in user.
        if (TextUtils.isEmpty(CommonData.getAccessToken())) {
            Log.e("ADDRESS3==", "lat==" + getIntent().getDoubleExtra("latitude", 0));
            Log.e("ADDRESS3==", "lng==" + getIntent().getDoubleExtra("longitude", 0));
            // A missing extra reads as 0, so a guest without coordinates takes the delayed path;
            // an exact latitude of 0.0 takes it too.
            if (getIntent().getDoubleExtra("latitude", 0) == 0.0) {
                Log.e("ADDRESS3==", "test44==");

                // wait for a location update before looking up the address and stores, on the main
                // thread, which the list and the offline dialog need
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If no location update has arrived within the 1000 ms delay, both
                        // coordinates are still 0.0, and those are what get geocoded and sent.
                        Log.e("mLatitude77==", "mLatitude==" + mLatitude);
                        getAddressViaGocoder(mLatitude, mLongitude);
                        // resetStore1 clears the cached category data first.
                        // getNearByStoresCategoryList serves the cache whenever one exists, so
                        // without this the list for the new point would never be fetched.
                        resetStore1();
                        getNearByStoresCategoryList(mLatitude, mLongitude, "");

                    }
                }, 1000);


            } else {
                Log.e("ADDRESS3==", "test45==");
                Log.e("LONGITUDE3==", "LATITUDE" + getIntent().getDoubleExtra("latitude", 0));
                Log.e("LONGITUDE3==", "LONGITUDE" + getIntent().getDoubleExtra("longitude", 0));


                resetStore1();
                getAddressViaGocoder(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
                getNearByStoresCategoryList(getIntent().getDoubleExtra("latitude", 0),
                        getIntent().getDoubleExtra("longitude", 0), "");
            }
        } else {
            android.util.Log.e("test==", "mLongitudeone");
            if (sharedPreference.getkeys("AddrressAvailable").equals("true")) {
                android.util.Log.e("AddrressAvailable==", "mLongitudetwo");
                // Coordinates come from the "latitute" and "longitute" keys as stored. Nothing is
                // reset on this path, so a cached category list is shown if one exists.
                if (sharedPreference.getkeys("latitute") != null && !sharedPreference.getkeys("latitute").isEmpty()) {
                    double lat = Double.parseDouble(sharedPreference.getkeys("latitute"));
                    double lng = Double.parseDouble(sharedPreference.getkeys("longitute"));
                    android.util.Log.e("mLongitude8==", "mLongitude" + lng);
                    android.util.Log.e("address8==", "address" + sharedPreference.getkeys("address"));
                    txtSelectedAddress.setText(sharedPreference.getkeys("address"));
                    getNearByStoresCategoryList(lat, lng, "");
                    android.util.Log.e("mLongitude1==", "test55");
                }
            } else {
                android.util.Log.e("test==", "mLongitudetwo");
                // When "checkselectedaddress" is "true" and the intent carries coordinates, the
                // label depends on "getAddressType": "1" shows Home, "2" shows Work and anything
                // else the passed address. The label is also saved as "titleaddress" for
                // getAddressViaGocoder.
                if (sharedPreference.getkeys("checkselectedaddress").equals("true")) {
                    if (getIntent().hasExtra("latitude")) {
                        mLatitude = getIntent().getDoubleExtra("latitude", 0);
                        mLongitude = getIntent().getDoubleExtra("longitude", 0);
                        android.util.Log.e("mLongitude5==", "mLongitude" + mLatitude);
                        android.util.Log.e("mLongitude5==", "mLongitude" + mLongitude);

                        String address = getIntent().getStringExtra("address");
                        String addrestype = sharedPreference.getkeys("getAddressType");
                        android.util.Log.e("address==", address);
                        android.util.Log.e("addrestype==", addrestype);
                        if (addrestype.equals("1")) {
                            txtSelectedAddress.setText("Home");
                            sharedPreference.addkeys("titleaddress", "Home");
                        } else if (addrestype.equals("2")) {
                            txtSelectedAddress.setText("Work");
                            sharedPreference.addkeys("titleaddress", "Work");
                        } else {
                            txtSelectedAddress.setText(address);
                            sharedPreference.addkeys("titleaddress", address);
                        }

                        txtSelectedAddress.setSelected(true);

                        Log.e("Main_store->", address);

                        resetStore1();
                        getNearByStoresCategoryList(mLatitude, mLongitude, "");
                    }
                } else {

                    // This first geocode uses the current fields, which may still be 0.0; the
                    // saved location is parsed below and geocoded again.
                    getAddressViaGocoder(mLatitude, mLongitude);


                    String LatLon1 = CommonData.getData("SAVED_LOCATION").toString();
                    // SAVED_LOCATION holds "lat,lon" as written by getNearByStoresCategoryList.
                    // Example: "12.97,77.59" gives 12.97 and 77.59, while a value without a comma
                    // keeps both at 0.0.
                    String strArrayLatLon[] = LatLon1.split(",");

                    String lat = "0.0", lon = "0.0";
                    if (strArrayLatLon.length > 1) {
                        lat = strArrayLatLon[0];
                        lon = strArrayLatLon[1];
                    }
                    mLatitude = Double.parseDouble(lat);
                    mLongitude = Double.parseDouble(lon);
                    android.util.Log.e("mLongitude1==", "mLongitude" + mLongitude);
                    android.util.Log.e("mLongitude1==", "test56");

                    resetStore1();
                    getAddressViaGocoder(mLatitude, mLongitude);
                    getNearByStoresCategoryList(mLatitude, mLongitude, "");

                }

            }
        }

        // Pull to refresh clears the stored branch and the cached data through resetStore, so the
        // list is requested again for the current coordinates.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetStore();
                getNearByStoresCategoryList(mLatitude, mLongitude, "");
            }
        });
    }

    private void getNearByStoresCategoryList1(final double lat, final double lon, String categoryID) {

        final CommonParams.Builder builder = new CommonParams.Builder()
                .add("latitude", lat)
                .add("longitude", lon)
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
        RestClient.getApiInterface().getNearByStoresCategoryList(CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, true, false) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        if (swipeLayout != null)
                            swipeLayout.setRefreshing(false);

                        CommonData.saveData("SAVED_LOCATION", lat + "," + lon);
                        StoreCategoryData storeCategoryData = commonResponse.toResponseModel(StoreCategoryData.class);
                        CommonData.saveStoresCategoryData(storeCategoryData);

                        String getbrance = String.valueOf(storeCategoryData.getbrances());
                        android.util.Log.e("getbrances2==", "getbrances==" + getbrance);
                        if (getbrance.equals("1")) {

                            Transition.transit(MainStoreCategoryListActivity.this, HomeActivity.class);
                            android.util.Log.e("getbrances2==", "getbrances==one");
                            sharedPreference.addkeys("check", "0");
                        } else {
                            android.util.Log.e("getbrances1==", "getbrances==two");
                            sharedPreference.addkeys("check", "2");
                        }
                        dataGetStore = storeCategoryData;
                        if (storeCategoryData.getStoreCategoryData().size() > 0) {
                            StoreCategory storeCategory = storeCategoryData.getStoreCategoryData().get(0);
                            updateStoreCategoryList(storeCategoryData);
                            tvError.setVisibility(View.GONE);
                        }
                        //no store in range
                        else {
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(commonResponse.getMessage());
                            android.util.Log.e("message==", "jsonObj==" + commonResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(error.getMessage());
                        mDialog = new CustomAlertDialog.Builder(MainStoreCategoryListActivity.this)
                                .setTitle(getString(R.string.msg_warning))
                                .setMessage(error.getMessage())
                                .setCancelable(true)
                                .setPositiveButton(getString(R.string.text_ok), new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        mDialog.dismiss();
                                    }
                                })
                                .show();

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The base activity gets the click first, then the switch below handles this screen's
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_address:
                // The address screen opens only when READ_EXTERNAL_STORAGE is granted. Otherwise a
                // request is made, and onRequestPermissionsResult may open AddAddressActivity
                // instead.
                if (checkStoragePermissionGranted()) {
                    addressListHelper.openAddressScreen(findViewById(R.id.rlLocationShowHeader));
                }
                break;
            case R.id.txtSelectedAddress:
                if (checkStoragePermissionGranted()) {
                    addressListHelper.openAddressScreen(findViewById(R.id.rlLocationShowHeader));
                }
                break;

            case R.id.rl_myListMenu:
                sharedPreference.addkeys("chkbranch", "mainstore");
                Transition.transitNoKill(this, MyListActivity.class, null);
                break;
            // No points screen opens here; the menu only shows a message to pick a store.
            case R.id.rl_myPointsMenu:
                SingleBtnDialog.with(MainStoreCategoryListActivity.this)
                        .setCancelable(true)
                        .setMessage(getResources().getString(R.string.error_select_store))
                        .show();
                break;
            case R.id.rl_myTrollyMenu:
                // Opened for result with request code 852, which onActivityResult has no branch
                // for; the cart count is refreshed by onResume when the user comes back.
                Transition.transitForResult(this, MyCartActivity.class, 852, null);
                break;
            case R.id.rl_myOrderMenu:
                Transition.transitNoKill(this, MyOrdersActivity.class, null);
                break;
            case R.id.rl_myProfileMenu:
                Transition.transitNoKill(this, MyProfileActivity.class, null);
                break;

            case R.id.ivChat:
                initFugu();
                break;
        }
    }

    /**
     * Below API 23 there are no runtime permission checks, so it returns true there.
     */
    private boolean checkStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_WRITE_STORAGE);
                return false;
            }
        } else {
            //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_WRITE_STORAGE:
                // AddAddressActivity opens only if storage was granted and fine location is
                // already granted, and its result returns under REQ_PICK_ADDRESS. A denial does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(this, AddAddressActivity.class), AppConstant.REQ_PICK_ADDRESS);
                }
                break;
        }
    }

    /**
     * Configures the chat SDK with camera, gallery and response expectation enabled, and fills the
     * chat user from userDetails, on each tap of the chat icon.
     */
    private void initFugu() {
        try {
            String appId = "YOUR_FRESHCHAT_APP_ID";
            String appKey = "YOUR_FRESHCHAT_APP_KEY";
            FreshchatConfig freshchatConfig = new FreshchatConfig(appId, appKey);
            freshchatConfig.setCameraCaptureEnabled(true);
            freshchatConfig.setGallerySelectionEnabled(true);
            freshchatConfig.setResponseExpectationEnabled(true);
            Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);
            FreshchatUser freshchatUser = Freshchat.getInstance(getApplicationContext()).getUser();
            freshchatUser.setFirstName(userDetails.getFirstName());
            freshchatUser.setLastName(userDetails.getLastName());
            freshchatUser.setEmail(userDetails.getEmail());
            freshchatUser.setPhone(userDetails.getCountryCode(), userDetails.getPhoneNo());
            Freshchat.getInstance(getApplicationContext()).setUser(freshchatUser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Freshchat.showConversations(this);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            // Each resume repeats the profile fetches, so returning from another screen can show
            // the edit-order dialog again.
            if (CommonData.getAccessToken() != null && !CommonData.getAccessToken().isEmpty()) {
                getMyProfileAPI();
                getpro();
            }

            // Refreshes userDetails, the stored selection count and the cart badge. The whole body
            // is wrapped, so an exception here is logged rather than thrown.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Serves the cached category data when CommonData has it, with no request. Otherwise it checks
     * connectivity and asks the server for the list at lat and lon; categoryID is only passed on
     * to the retry.
     */
    private void getNearByStoresCategoryList(final double lat, final double lon, String categoryID) {

        if (CommonData.getStoresCategoryData() != null) {
            dataGetStore = CommonData.getStoresCategoryData();
            updateStoreCategoryList(dataGetStore);
        } else {
            // Offline, a dialog offers a retry. Its positive button dismisses the dialog and
            // refetches only once a connection is back; otherwise the dialog stays.
            if (!CommonUtil.internetCheck(this)) {
                final FoodstarDialog dialog = FoodstarDialog.with(this);
                dialog.setMessage(getString(R.string.no_internet))
                        .setOptionPositive(getResources().getString(R.string.try_again))
                        .setCallback(new FoodstarDialog.OnActionPerformed() {
                            @Override
                            public void positive() {
                                if (CommonUtil.internetCheck(MainStoreCategoryListActivity.this)) {
                                    dialog.dismiss();
                                    getNearByStoresCategoryList(lat, lon, categoryID);
                                }
                            }
                        }).show();
                return;
            }
            final CommonParams.Builder builder = new CommonParams.Builder()
                    .add("latitude", lat)
                    .add("longitude", lon)
                    .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
            RestClient.getApiInterface().getNearByStoresCategoryList(CommonUtil.getCurrentLanguage(), builder.build().getMap())
                    .enqueue(new ResponseResolver<CommonResponse>(this, true, false) {
                        @Override
                        public void success(CommonResponse commonResponse) {
                            rvStoreList.setVisibility(View.VISIBLE);
                            if (swipeLayout != null)
                                swipeLayout.setRefreshing(false);

                            // Stored as "lat,lon", the form that initComponent splits later; for
                            // example 12.97 and 77.59 are saved as "12.97,77.59".
                            CommonData.saveData("SAVED_LOCATION", lat + "," + lon);
                            StoreCategoryData storeCategoryData = commonResponse.toResponseModel(StoreCategoryData.class);
                            CommonData.saveStoresCategoryData(storeCategoryData);

                            // String.valueOf makes a null branch count read as "null", which takes
                            // the else branch. Only "1" hides the list, opens HomeActivity and
                            // stores "0" under "check"; any other value stores "2".
                            String getbrance = String.valueOf(storeCategoryData.getbrances());
                            android.util.Log.e("getbrances2==", "getbrances==" + getbrance);
                            if (getbrance.equals("1")) {
                                rvStoreList.setVisibility(View.GONE);
                                Transition.transit(MainStoreCategoryListActivity.this, HomeActivity.class);
                                android.util.Log.e("getbrances2==", "getbrances==one");
                                sharedPreference.addkeys("check", "0");
                            } else {
                                rvStoreList.setVisibility(View.VISIBLE);
                                android.util.Log.e("getbrances1==", "getbrances==two");
                                sharedPreference.addkeys("check", "2");
                            }


                            dataGetStore = storeCategoryData;
                            // An empty category list shows the server's message in tvError instead
                            // of the grid.
                            if (storeCategoryData.getStoreCategoryData().size() > 0) {
                                StoreCategory storeCategory = storeCategoryData.getStoreCategoryData().get(0);
                                updateStoreCategoryList(storeCategoryData);

                                tvError.setVisibility(View.GONE);
                            }
                            //no store in range
                            else {
                                tvError.setVisibility(View.VISIBLE);
                                tvError.setText(commonResponse.getMessage());
                                android.util.Log.e("message==", "jsonObj==" + commonResponse.getMessage());
                            }
                        }

                        @Override
                        public void failure(APIError error) {
                            // On failure the grid is hidden and the error is shown both in tvError
                            // and in a dismissible warning dialog.
                            rvStoreList.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(error.getMessage());
                            mDialog = new CustomAlertDialog.Builder(MainStoreCategoryListActivity.this)
                                    .setTitle(getString(R.string.msg_warning))
                                    .setMessage(error.getMessage())
                                    .setCancelable(true)
                                    .setPositiveButton(getString(R.string.text_ok), new CustomAlertDialog.CustomDialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            mDialog.dismiss();
                                        }
                                    })
                                    .show();

                        }
                    });
        }
    }

    /**
     * Copies the categories into listStores and attaches a new adapter each time.
     */
    void updateStoreCategoryList(StoreCategoryData storeCategoryData) {
        listStores.clear();
        listStores.addAll(storeCategoryData.getStoreCategoryData());
        adapterStore = new StoresCategoryListAdapter(MainStoreCategoryListActivity.this, listStores, new StoresCategoryListAdapter.OnClickItem() {
            @Override
            public void onItemClick(int position) {
                // The next screen receives only the tapped position, which indexes this list.
                // NEW_TASK with CLEAR_TASK replaces the task's activities, and finish() ends this
                // one.
                Intent intentList = new Intent(MainStoreCategoryListActivity.this, MainStoreListActivity.class);
                intentList.putExtra("SELECTED_STORE_CATEGORY_POSITION", position);
                intentList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentList);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();

            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 2 - position % 2;
            }
        });

        // Categories are laid out in two vertical staggered columns.
        StaggeredGridLayoutManager sLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvStoreList.setLayoutManager(sLayoutManager);
        rvStoreList.setNestedScrollingEnabled(false);
        rvStoreList.setAdapter(adapterStore);
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);

            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int column = lp.getSpanIndex();

            // Leave the first item without spacing; others get side spacing by column and a bottom gap
            if (position > 0) {
                if (column == 1) {
                    outRect.left = space;
                } else {
                    outRect.right = space;
                }
                outRect.bottom = space * 2;
            }

        }
    }

    @Override
    public LocationConfig setLocationConfig() {
        // A non-repeating location config; onLocationUpdate only stores what it is given.
        return new LocationConfig()
                .setRepeated(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode==", String.valueOf(requestCode));
        // Place picker result: the label and coordinates follow the chosen place, and a fresh list
        // is requested. An error status or a cancel is only logged.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                txtSelectedAddress.setText(place.getAddress());
                txtSelectedAddress.setSelected(true);
                mLatitude = place.getLatLng().latitude;
                mLongitude = place.getLatLng().longitude;
                // Inventory and the cached category data are cleared, so the fetch below asks for
                // the new place's list.
                CommonData.deleteInventoryData();
                CommonData.deleteStoresCategoryData();
                getNearByStoresCategoryList(mLatitude, mLongitude, "");
                android.util.Log.e("mLongitude4==", "mLongitude" + mLongitude);
                Log.i(TAG, "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "result cancel");
            }
        } else if (requestCode == AppConstant.REQ_PICK_ADDRESS) {
            // Address picker result: reads "street_address" and the "SELECTED_ADDRESS" location
            // from the extras. resetStore then clears the old branch and caches and fetches the
            // list for the new point.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String address = bundle.getString("street_address");
                Location location = bundle.getParcelable("SELECTED_ADDRESS");
                txtSelectedAddress.setText(address);
                txtSelectedAddress.setSelected(true);
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                android.util.Log.e("mLongitude6==", "mLongitude" + mLongitude);
                resetStore();
            }
        }
    }

    //Reset store in case the location changes, as this needs to refresh the store list again
    void resetStore() {
        //revert old store details
        CommonData.saveData("BRANCH_ID", "");
        CommonData.saveData("BRANCH_PHONE", "");
        CommonData.saveData("BRANCH_NAME", "");
        CommonData.saveData("BRANCH_DELIVERY_CHARGE", "");
        CommonData.saveData("BRANCH_ADDRESS", "");
        CommonData.saveData("BRANCH_MINIMUM_ORDER_VALUE", "");
        CommonData.saveData("BRANCH_LIMIT_FOR_FREE_DELIVERY", "");
        CommonData.saveData("BRANCH_IS_FREE_DELIVERY_ENABLED", "");
        //revert old inventory data
        CommonData.deleteInventoryData();
        //clear cached store data and the local list
        CommonData.deleteStoresCategoryData();
        CommonData.deleteStoresData();

        listStores.clear();
        // Nulling the static copy keeps it from pointing at the old location's data until the
        // fetch below sets it again.
        dataGetStore = null;
        //fetch fresh store category list
        getNearByStoresCategoryList(mLatitude, mLongitude, "");
    }


    //Clears the selected store and cached store data without fetching the list again
    void resetStore1() {
        //revert old store details
        CommonData.saveData("BRANCH_ID", "");
        CommonData.saveData("BRANCH_PHONE", "");
        CommonData.saveData("BRANCH_NAME", "");
        CommonData.saveData("BRANCH_DELIVERY_CHARGE", "");
        CommonData.saveData("BRANCH_ADDRESS", "");
        CommonData.saveData("BRANCH_MINIMUM_ORDER_VALUE", "");
        CommonData.saveData("BRANCH_LIMIT_FOR_FREE_DELIVERY", "");
        CommonData.saveData("BRANCH_IS_FREE_DELIVERY_ENABLED", "");
        //revert old inventory data
        CommonData.deleteInventoryData();
        //clear cached store data and the local list
        CommonData.deleteStoresCategoryData();
        CommonData.deleteStoresData();

        // Callers in initComponent follow this with their own fetch, which then misses the cleared
        // cache and goes to the server.
        listStores.clear();
        dataGetStore = null;
    }

    private void updateUserInformation() {
        userDetails = CommonData.getUserInfo();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. The positive choice calls finishAffinity, which finishes
        // this activity and those below it in the same task; the negative choice stays.
        DoubleBtnDialog.with(MainStoreCategoryListActivity.this)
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
     * Reverse-geocodes the point with the Maps key and the current language; on failure nothing
     * changes.
     */
    private void getAddressViaGocoder(double latitude, double longitude) {
        new GeoCodedAddress.Builder()
                .setGeoLatLan(getResources().getString(R.string.google_maps_key), latitude, longitude,CommonUtil.getCurrentLanguage())
                .setGeoCodedCallBacks(new GeoCodedCallBack() {
                    @Override
                    public void onSuccessGeo(GeoCodedResponse geoCodedResponse) {
                        Log.e("getFormattedAddress==", sharedPreference.getkeys("DefaultAddrressAvailable"));
                        Log.e("address7==", sharedPreference.getkeys("address"));
                        // A "checkselectedaddress" of "true" shows "titleaddress". Otherwise a
                        // "true" "AddrressAvailable" shows the saved "address". With neither, the
                        // geocoded address is shown and saved as "titleaddress", and the delivery
                        // label is hidden.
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
                                txtSelectedAddress.setText(Util.assign(geoCodedResponse.getFormattedAddress()));
                                sharedPreference.addkeys("titleaddress", Util.assign(geoCodedResponse.getFormattedAddress()));
                                Log.e("address6==", Util.assign(geoCodedResponse.getFormattedAddress()));

                            }
                            Log.e("address7==", sharedPreference.getkeys("address"));
                        }

                        // The geocoded address is saved under "SAVED_LOCATION_ADDRESS" whichever
                        // label was chosen.
                        CommonData.saveData("SAVED_LOCATION_ADDRESS", Util.assign(geoCodedResponse.getFormattedAddress()));


                        if (currFrag != null) {
                            boolean isHomeFragment = currFrag instanceof HomeFragment;
                        }


                    }

                    @Override
                    public void onFailureGeo(String err) {

                    }
                })
                .build();
    }

    @Override
    public void setBadgeCount1(Context context, LayerDrawable icon, String count) {
        // Reuses the badge layer when it already holds a BadgeDrawable; otherwise a new one is
        // made.
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        // The unread chat count arrives asynchronously, and the badge text is set only in the
        // callback.
        Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus freshchatCallbackStatus, final int i) {
                badge.setCount("" + i);
                // mutate() stops the layer list sharing state with other drawables from the same
                // resource before its badge layer is replaced.
                icon.mutate();
                icon.setDrawableByLayerId(R.id.ic_badge, badge);
            }
        });
    }
}
