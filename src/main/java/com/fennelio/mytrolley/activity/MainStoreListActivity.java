/*
 * Shows the stores near a chosen delivery location, filtered by a row of store category radio
 * buttons, and hands off to HomeActivity once a store is picked. onCreate binds the views, asks
 * the server for version data and rebuilds the cart count. The location comes from intent extras,
 * or else from the "SAVED_LOCATION" entry in CommonData, which is reverse geocoded into a label.
 * resetStore blanks the saved BRANCH_* keys and cached data, then getRestronList loads stores from
 * cache or network, updateStoresData fills the list and picks a default branch, and
 * getDataGetRestron loads that branch's inventory. The static fields hold the shared results along
 * this path and are replaced or set to null as it runs. Picking a store while the cart holds
 * another branch's items asks before the cart is cleared.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.StoresAdapter;
import com.fennelio.mytrolley.adapter.StoresListAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.home.MyOrderFragment;
import com.fennelio.mytrolley.locationLib.location.LocationConfig;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.home.Data;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.StoreCategory;
import com.fennelio.mytrolley.model.home.StoreCategoryData;
import com.fennelio.mytrolley.model.home.StoresData;
import com.fennelio.mytrolley.model.login.UserDetails;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.AppFunctions;
import com.fennelio.mytrolley.util.BadgeDrawable;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.MyAddressListHelper;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.customview.ProgressDialogHome;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LocationBaseActivity and overrides its onClick, setLocationConfig, onLocationUpdate and
 * setBadgeCount1 hooks; this class's onClick passes each click to the base class before handling
 * its own view ids.
 */
public class MainStoreListActivity extends LocationBaseActivity implements View.OnClickListener {
    private static final String TAG = MainStoreListActivity.class.getName();
    /**
     * Request code checked in onActivityResult for place autocomplete results. It shares the value
     * 1 with PERMISSION_WRITE_STORAGE, but activity results and permission results arrive through
     * separate callbacks, so the two do not collide.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    /**
     * Request code for the READ_EXTERNAL_STORAGE request in checkStoragePermissionGranted, matched
     * again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_WRITE_STORAGE = 1;
    /**
     * Static results shared across the load path. resetStore sets dataGetInventory, currentStore
     * and dataGetStore to null before a fetch, so readers such as the search click must null-check
     * them. Being static, they outlive any one instance of this activity.
     */
    public static Data dataGetInventory = new Data();
    public static StoresData dataGetStore = new StoresData();
    public static StoreCategoryData dataGetStoreCat = new StoreCategoryData();
    public static Store currentStore = new Store();
    SharedPreference sharedPreference;
    MyAddressListHelper addressListHelper;
    private Fragment currentFragment;
    /**
     * Tag of the fragment last committed by changeFragment. Because it starts empty, the first
     * call commits unless its tag is also empty.
     */
    private String mCurrentFragment = "";
    private Fragment currFrag = null;
    /**
     * Coordinates sent with every store and inventory request. They come from intent extras, the
     * saved location, a place pick or an address pick. A latitude of 0.0 is read as "not known
     * yet" in initComponent.
     */
    private double mLatitude;
    private double mLongitude;
    /**
     * Filled only by updateInventoryData from the inventory response of the current branch.
     */
    private ArrayList<InventoryDetail> listRestaurants = new ArrayList<>();
    /**
     * Replaced by reference in updateStoresData with the list held in dataGetStore. Adapter and
     * popup positions index into this list, so it must not change between building them and
     * handling a tap.
     */
    private List<Store> listStores = new ArrayList<>();
    private List<StoreCategory> listStoresCategory = new ArrayList<>();
    /**
     * superCatId of the checked category. Empty means "See All", and getRestronList then leaves
     * the superCatId parameter out of the request.
     */
    String categoryId = "";
    /**
     * Copied from the "BRANCH_ID" entry in getRestronList. After resetStore it is empty, which
     * makes updateStoresData choose the first store returned.
     */
    String STORE_ID = "";
    RecyclerView rvStoreList;
    SwipeRefreshLayout swipeLayout;
    TextView tvError;
    BadgeDrawable badge;

    private UserDetails userDetails;

    private TextView txtSelectedAddress;
    private ImageView ivSearchLocationH;
    /**
     * Cart items plus add-on items, rebuilt by setListView; its size drives the tv_count badge in
     * onCreate and onResume.
     */
    private List<Item> mCartItems;
    private Store restaurantDetails;
    private CircleImageView ivMenuProfileImage;

    RelativeLayout rl_homeBtn, rl_myListMenu, rl_myPointsMenu, rl_myTrollyMenu, rl_myOrderMenu, rl_myProfileMenu;
    TextView deliveryto;

    LinearLayout layout_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_store_list);
        sharedPreference = new SharedPreference(this);
        // Local version name from shared preferences, compared as a string with the server's
        // appVersion in callapi.
        versionname = sharedPreference.getkeys("versionname");

        // initComponent must run before the deliveryto check below, because it assigns deliveryto
        // and tv_count through findViewById; before that call both are null.
        initComponent();
        // The "delivery to" label is shown only when an access token is present and non-empty.
        if (CommonData.getAccessToken() == null) {
            deliveryto.setVisibility(View.GONE);
        } else if (CommonData.getAccessToken().isEmpty()) {
            deliveryto.setVisibility(View.GONE);
        } else {
            deliveryto.setVisibility(View.VISIBLE);
        }
        Log.e("versionname7==", versionname);
        // The version check is asynchronous, so the update dialog may appear after the rest of
        // onCreate has finished.
        callapi();
        // setListView has to run before the count check below, because mCartItems stays null until
        // it is assigned there.
        setListView();

        if (mCartItems.size() > 0) {
            tv_count.setVisibility(View.VISIBLE);
            tv_count.setText("" + mCartItems.size());
        } else {
            tv_count.setVisibility(View.GONE);
        }

        txtSelectedAddress.setTypeface(null, Typeface.BOLD);


    }

    /**
     * Rebuilds mCartItems from the "MY_CART" map plus the "MY_ADDON_CART" list, then stores on
     * each item its base price plus the prices of its add-ons. Float.parseFloat throws
     * NumberFormatException on any price that is not numeric, and that exception leaves this
     * method.
     */
    private void setListView() {
        mCartItems = getCartItems();
        List<Item> addonItems;
        try {
            // A stored value of the wrong type fails the cast and falls back to an empty add-on
            // list.
            addonItems = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            addonItems = new ArrayList<Item>();
        }
        mCartItems.addAll(addonItems);

        if (mCartItems.size() > 0) {
            // The first item's store details stand for the whole cart. When the cart is empty,
            // restaurantDetails keeps whatever value it had before.
            restaurantDetails = mCartItems.get(0).getRestaurantDetails();
        }
        for (int i = 0; i < mCartItems.size(); i++) {

            final Item item = mCartItems.get(i);
            // Example: an item priced "10.5" with add-ons "1" and "2.5" gets priceWithAddOns 10.5
            // + 3.5 = 14.0.
            float withoutaddon = Float.parseFloat(mCartItems.get(i).getPrice());
            float sumofaddons = 0;
            for (int j = 0; j < item.getAddonItems().size(); j++) {
                sumofaddons = sumofaddons + Float.parseFloat(item.getAddonItems().get(j).getPrice());
            }
            mCartItems.get(i).setPriceWithAddOns(withoutaddon + sumofaddons);
        }

    }

    /**
     * Fetches the current app version data and forces an update prompt. The dialog opens only when
     * forcePush is 1 and the local version name differs from appVersion. This is a string
     * inequality, not an ordering, so "2.0" against "2.1" triggers it, and so does a local version
     * newer than the server's.
     */
    private void callapi() {


        CommonParams.Builder builder = new CommonParams.Builder()
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("deviceType", "ANDROID");
        RestClient.getApiInterface().getversionname(CommonUtil.getCurrentLanguage(), builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(this, false, true) {
            @Override
            public void success(final CommonResponse commonResponse) {

                if (commonResponse != null) {
                    android.util.Log.e("commonResponse==", "commonResponse" + commonResponse);
                    JSONObject jsonObj;
                    try {
                        // The data object is turned back into text and parsed. getString and
                        // getInt throw JSONException when a key is missing; the catch below prints
                        // it, and no dialog is shown.
                        jsonObj = new JSONObject(String.valueOf(commonResponse.getData()));
                        android.util.Log.e("jsonObj==", "jsonObj==" + jsonObj);
                        appVersion = jsonObj.getString("appVersion");
                        // The integer flag is turned into a string so it can be compared with "1".
                        forcePush = String.valueOf(jsonObj.getInt("forcePush"));

                        previousVersion = jsonObj.getString("previousVersion");

                        android.util.Log.e("forcePush==", "forcePush==" + forcePush);
                        android.util.Log.e("previousVersion==", "previousVersion==" + previousVersion);

                        android.util.Log.e("appVersion==", "appVersion==" + appVersion);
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
     * Builds the blocking update dialog. setCancelable(false) keeps a back press or an outside tap
     * from closing it, so Update is its only button.
     */
    private void opendialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message).setTitle(R.string.dialog_title);

        builder.setMessage(R.string.dialog_message).setCancelable(false).setPositiveButton("Update",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens this app's store listing page through an ACTION_VIEW intent on the
                        // store URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.fennelio.mytrolley"));
                        startActivity(intent);
                    }
                });

        AlertDialog alert = builder.create();
        alert.setTitle(R.string.dialog_title);
        alert.show();

    }

    /**
     * Exceptions thrown by the base onStop are printed and swallowed, so this callback always
     * returns normally.
     */
    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as onStop: any exception from the base onDestroy is printed and swallowed.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    LinearLayout ll_Store, search_lay;

    /**
     * Binds views and click listeners, reads the category position and location from the intent,
     * falls back to the saved location, then loads the cached categories and builds the radio row.
     * The category position is read before setStoreCategoryList runs at the end, so the matching
     * button gets checked.
     */
    private void initComponent() {
        addressListHelper = new MyAddressListHelper(this);

        txtSelectedAddress = (TextView) findViewById(R.id.txtSelectedAddress);
        ivSearchLocationH = (ImageView) findViewById(R.id.ivSearchLocationH);
        ivHome = (ImageView) findViewById(R.id.ivHome);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        ll_Store = (LinearLayout) findViewById(R.id.ll_Store);
        search_lay = findViewById(R.id.search_lay);
        rvStoreList = findViewById(R.id.rvStoreList);
        swipeLayout = findViewById(R.id.swipeLayout);
        layout_address = findViewById(R.id.layout_address);
        tvError = (TextView) findViewById(R.id.tvError);
        deliveryto = (TextView) findViewById(R.id.deliveryto);
        tv_count = (TextView) findViewById(R.id.tv_count);


        rl_homeBtn = (RelativeLayout) findViewById(R.id.rl_homeBtn);
        rl_myListMenu = (RelativeLayout) findViewById(R.id.rl_myListMenu);
        rl_myPointsMenu = (RelativeLayout) findViewById(R.id.rl_myPointsMenu);
        rl_myTrollyMenu = (RelativeLayout) findViewById(R.id.rl_myTrollyMenu);
        rl_myOrderMenu = (RelativeLayout) findViewById(R.id.rl_myOrderMenu);
        rl_myProfileMenu = (RelativeLayout) findViewById(R.id.rl_myProfileMenu);
        rgStoreCatList = (RadioGroup) findViewById(R.id.rgStoreCatList);
        ivHome.setImageResource(R.drawable.ic_home);
        rl_homeBtn.setOnClickListener(this);

        layout_address.setOnClickListener(this);
        rl_myListMenu.setOnClickListener(this);
        rl_myPointsMenu.setOnClickListener(this);
        rl_myTrollyMenu.setOnClickListener(this);
        rl_myOrderMenu.setOnClickListener(this);
        rl_myProfileMenu.setOnClickListener(this);
        ivSearchLocationH.setOnClickListener(this);
        txtSelectedAddress.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        // The call button keeps its listener but starts hidden.
        ivCall.setVisibility(View.GONE);
        ivChat.setOnClickListener(this);
        ll_Store.setOnClickListener(this);
        search_lay.setOnClickListener(this);


        // The default is 0, which is the first real category; -1 is the value that selects "See
        // All".
        if (getIntent().hasExtra("SELECTED_STORE_CATEGORY_POSITION")) {
            SELECTED_STORE_CATEGORY_POSITION = getIntent().getIntExtra("SELECTED_STORE_CATEGORY_POSITION", 0);
        }

        // With a location in the extras, the label follows the saved address type: "1" shows
        // "Home", "2" shows "Work", and any other value shows the address text. resetStore then
        // fetches stores for these coordinates with the categoryId in effect, which is still empty
        // at this point.
        if (getIntent().hasExtra("latitude")) {
            mLatitude = getIntent().getDoubleExtra("latitude", 0.0);
            mLongitude = getIntent().getDoubleExtra("longitude", 0.0);
            String address = getIntent().getStringExtra("address");
            txtSelectedAddress.setSelected(true);
            Log.e("Main_store_store->", address);

            String addrestype = sharedPreference.getkeys("getAddressType");
            android.util.Log.e("address==", address);
            android.util.Log.e("addrestype==", addrestype);
            if (addrestype.equals("1")) {
                txtSelectedAddress.setText("Home");
            } else if (addrestype.equals("2")) {
                txtSelectedAddress.setText("Work");
            } else {
                txtSelectedAddress.setText(address);
            }
            resetStore();
        }


        // No usable coordinates came in, so the "lat,lon" string written by a previous successful
        // fetch is parsed. Example: "1.35,103.8" gives 1.35 and 103.8. With no comma, arr[1] is
        // out of range before either value is assigned, so both stay 0.0. Any exception here is
        // printed and skipped.
        if (mLatitude == 0.0) {
            try {
                String locationString = CommonData.getData("SAVED_LOCATION").toString();
                String[] arr = locationString.split(",");
                String latString = "0.0", lonString = "0.0";
                if (arr.length > 0) {
                    latString = arr[0];
                    lonString = arr[1];
                }

                mLatitude = Double.parseDouble(latString);
                mLongitude = Double.parseDouble(lonString);

                // Reverse geocoding only sets the address label; it does not fetch any stores.
                getAddressViaGocoder(mLatitude, mLongitude);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Categories come from the cached category data; this method does not fetch them.
        dataGetStoreCat = CommonData.getStoresCategoryData();
        listStoresCategory = dataGetStoreCat.getStoreCategoryData();

        // Pull to refresh clears the branch data, refetches stores for the current category and
        // rebuilds the radio row.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetStore();
                setStoreCategoryList();
            }
        });
        setStoreCategoryList();

    }

    /**
     * Index into listStoresCategory, or -1 for "See All". Each radio button's tag is this index
     * plus 1.
     */
    RadioGroup rgStoreCatList;
    int SELECTED_STORE_CATEGORY_POSITION = 0;

    /**
     * Rebuilds the category row. A "See All" button gets tag 0, and each category gets tag i + 1
     * in list order. The whole method does nothing when no category data is cached.
     */
    void setStoreCategoryList() {
        if (CommonData.getStoresCategoryData() != null) {
            rgStoreCatList.removeAllViews();
            // Turns 4dp into pixels for the right margin. Example: at density 2.0, the margin is 8
            // px.
            float scale = getResources().getDisplayMetrics().density;
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (int) (4 * scale), 0);

            // Inflated without a parent, so the layout params are set on each button explicitly
            // before it is added.
            RadioButton rb = (RadioButton) getLayoutInflater().inflate(R.layout.custome_radio_btn_lay, null);
            rb.setText("See All");
            rb.setTag(0);
            rb.setLayoutParams(params);

            rgStoreCatList.addView(rb);
            for (int i = 0; i < listStoresCategory.size(); i++) {
                rb = (RadioButton) getLayoutInflater().inflate(R.layout.custome_radio_btn_lay, null);
                rb.setText(listStoresCategory.get(i).getCategoryName());
                rb.setTag(i + 1);
                rb.setLayoutParams(params);

                rgStoreCatList.addView(rb);
            }
            rgStoreCatList.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Example: tapping the button tagged 3 gives position 2, and categoryId
                    // becomes that category's superCatId. Tag 0 gives -1 and an empty categoryId,
                    // and both cases end in resetStore.
                    int selectedId = group.getCheckedRadioButtonId();
                    RadioButton radioButton = findViewById(selectedId);
                    Log.e("SELECT_CAT->", radioButton.getTag().toString());
                    // The tag holds a boxed Integer, and the cast unboxes it for the comparison.
                    if ((int) radioButton.getTag() != 0) {
                        SELECTED_STORE_CATEGORY_POSITION = (int) radioButton.getTag() - 1;
                        categoryId = listStoresCategory.get(SELECTED_STORE_CATEGORY_POSITION).getSuperCatId();
                    } else {
                        SELECTED_STORE_CATEGORY_POSITION = -1;
                        categoryId = "";
                    }
                    resetStore();
                }
            });

            RadioButton radioButton;
            // -1 maps to child 0, the "See All" button.
            if (SELECTED_STORE_CATEGORY_POSITION == -1) {
                radioButton = (RadioButton) rgStoreCatList.getChildAt(0);
            } else {
                // The position is a category index, so 1 is added to skip the "See All" button at
                // child 0. For example, position 2 checks child 3.
                if (IS_FIRST) {
                    radioButton = (RadioButton) rgStoreCatList.getChildAt(SELECTED_STORE_CATEGORY_POSITION + 1);
                } else {
                    radioButton = (RadioButton) rgStoreCatList.getChildAt(SELECTED_STORE_CATEGORY_POSITION + 1);
                }
                IS_FIRST = false;
            }

            // Checking the button goes through the group's change listener set above, so building
            // the row also resets and reloads the stores for the checked category.
            radioButton.setChecked(true);
        }
    }

    boolean IS_FIRST = true;

    ImageView ivHome, ivCall, ivChat;
    TextView tv_count;

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; the switch then handles this screen's ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_homeBtn:
                // Before the category screen opens, "checkselectedaddress" is set to "false" and
                // "checkselect" to "true". getAddressViaGocoder reads "checkselectedaddress" to
                // choose its label. The flags clear the task so the new screen becomes its root.
                sharedPreference.addkeys("checkselectedaddress", "false");

                sharedPreference.addkeys("checkselect", "true");
                Intent intent = new Intent(MainStoreListActivity.this, MainStoreCategoryListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
                break;
            case R.id.ivCall:
                // Dials the branch phone written by saveStoreData; after resetStore that entry is
                // an empty string.
                com.fennelio.mytrolley.util.CommonUtil.call(this, CommonData.getData("BRANCH_PHONE").toString());
                break;
            case R.id.ivChat:

                initFugu();

                break;
            case R.id.rl_myListMenu:
                sharedPreference.addkeys("chkbranch", "mainstore");
                Transition.transitNoKill(this, MyListActivity.class, null);
                break;
            case R.id.rl_myTrollyMenu:
                // The cart opens for a result with request code 852.
                Transition.transitForResult(this, MyCartActivity.class, 852, null);
                break;
            case R.id.rl_myPointsMenu:
                // The points entry only shows a message asking the user to select a store.
                SingleBtnDialog.with(this).setCancelable(true).setMessage(getResources().getString(R.string.error_select_store)).show();
                break;
            case R.id.rl_myOrderMenu:
                Transition.transitNoKill(this, MyOrdersActivity.class, null);
                break;
            case R.id.rl_myProfileMenu:
                Transition.transitNoKill(this, MyProfileActivity.class, null);
                break;
            case R.id.layout_address:
                // If the permission is not granted yet, it is requested instead. The address
                // screen then opens from onRequestPermissionsResult, and only if location is also
                // granted.
                if (checkStoragePermissionGranted()) {
                    addressListHelper.openAddressScreen(findViewById(R.id.rlLocationShowHeader));
                }
                break;
            case R.id.txtSelectedAddress:
                if (checkStoragePermissionGranted()) {
                    addressListHelper.openAddressScreen(findViewById(R.id.rlLocationShowHeader));
                }
                break;
            // Search opens only once a store list has loaded with at least one store. dataGetStore
            // is null from resetStore until the fetch finishes, which is why it is checked first.
            case R.id.ivSearchLocationH:
            case R.id.search_lay:
                Bundle bundle = new Bundle();
                if (dataGetStore != null) {
                    if (dataGetStore.getStoresData().size() > 0) {
                        Transition.transitNoKill(this, StoreSearchActivity.class, bundle);
                    }
                }
                break;
            case R.id.ll_Store:
                displayStorePopup(view);
                break;
        }
    }

    /**
     * Shows listStores in a dropdown anchored to the tapped view. Choosing an entry saves it as
     * the current branch and loads that branch's inventory for the current coordinates.
     */
    private void displayStorePopup(View v) {
        String[] colors = new String[listStores.size()];
        for (int i = 0; i < listStores.size(); i++) {
            colors[i] = listStores.get(i).getMultilingualNames().toString();
        }

        final ListPopupWindow listpopup = new ListPopupWindow(MainStoreListActivity.this);
        listpopup.setAnchorView(v);
        listpopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));
        listpopup.setDropDownGravity(Gravity.BOTTOM);
        listpopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup width is 250dp, converted to pixels for this screen's density.
        listpopup.setWidth((int) AppFunctions.dpToPixels(MainStoreListActivity.this, 250));

        listpopup.setAdapter(new StoresAdapter(MainStoreListActivity.this, listStores));
        listpopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The loading dialog opened here is closed by updateInventoryData, or by the
                // failure path of getDataGetRestron.
                ProgressDialogHome.showProgressDialog(MainStoreListActivity.this, getString(R.string.loading));
                saveStoreData(listStores.get(i));

                getDataGetRestron(mLatitude, mLongitude, listStores.get(i).getId());
                listpopup.dismiss();
            }


        });

        // An item selection, as opposed to a click, saves and loads the store the same way but
        // opens no loading dialog.
        listpopup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                saveStoreData(listStores.get(i));
                getDataGetRestron(mLatitude, mLongitude, listStores.get(i).getId());
                listpopup.dismiss();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        listpopup.show();
    }

    // checks the storage permission and requests it when missing
    private boolean checkStoragePermissionGranted() {
        // Below API 23 (M), permissions are granted at install time, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Returns false at once; the user's answer comes back later through
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_WRITE_STORAGE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        if (requestCode == PERMISSION_WRITE_STORAGE && grantResult.length > 0
                && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                //open address screen
                Intent intentAddAddressMap = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intentAddAddressMap, AppConstant.REQ_PICK_ADDRESS);
            }
        }
    }

    /**
     * Sets up Freshchat and copies the user's name, email and phone into its user record, then
     * opens the conversation list. userDetails is filled in onResume. If it is null, the
     * NullPointerException is caught, and the conversations still open because that call sits
     * outside the try.
     */
    private void initFugu() {
        try {
            FreshchatConfig freshchatConfig = new FreshchatConfig("YOUR_FRESHCHAT_APP_ID", "YOUR_FRESHCHAT_APP_KEY");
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

    /**
     * Runs each time the screen returns, for example from the cart. It reloads the user details
     * and the cart count. Every exception here, including one from the base onResume, is printed
     * and swallowed.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            updateUserInformation();
            setListView();
            if (mCartItems.size() > 0) {
                tv_count.setVisibility(View.VISIBLE);
                tv_count.setText("" + mCartItems.size());
            } else {
                tv_count.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public LocationConfig setLocationConfig() {
        // Asks the base class for location with repeated set to false; the updates reach
        // onLocationUpdate, which is empty here.
        return new LocationConfig().setRepeated(false);
    }

    /**
     * Handles three request codes. A place pick updates the label and coordinates and deletes the
     * cached inventory, but it does not refetch stores. An address pick updates the same fields
     * and calls resetStore. A bookings refresh reloads the orders fragment only when that fragment
     * is the one shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                txtSelectedAddress.setText(place.getAddress());
                txtSelectedAddress.setSelected(true);
                mLatitude = place.getLatLng().latitude;
                mLongitude = place.getLatLng().longitude;

                CommonData.deleteInventoryData();
                Log.i(TAG, "Place: " + place.getName());
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.i(TAG, status.getStatusMessage());
            } else if (resultCode == RESULT_CANCELED) {
                // The user canceled the operation.
                Log.i(TAG, "result cancel");
            }
        } else if (requestCode == AppConstant.REQ_PICK_ADDRESS) {
            if (resultCode == RESULT_OK) {
                // The address screen returns the text under "street_address" and a Location parcel
                // under "SELECTED_ADDRESS".
                Bundle bundle = data.getExtras();
                String address = bundle.getString("street_address");
                Location addressLocation = bundle.getParcelable("SELECTED_ADDRESS");
                txtSelectedAddress.setText(address);
                txtSelectedAddress.setSelected(true);
                mLatitude = addressLocation.getLatitude();
                mLongitude = addressLocation.getLongitude();
                resetStore();
            }
        } else if (requestCode == AppConstant.REQ_REFRESH_BOOKINGS) {
            if (resultCode == RESULT_OK) {
                if (currentFragment instanceof MyOrderFragment) {
                    ((MyOrderFragment) currentFragment).refreshData();
                }
            }
        }
    }

    /**
     * Blanks all eight BRANCH_* keys that saveStoreData writes, deletes the cached inventory and
     * stores, and nulls the static results. It then fetches stores for the current coordinates and
     * category. With the cache gone, getRestronList goes to the network or shows the no-internet
     * dialog. The empty BRANCH_ID makes updateStoresData pick the first store returned.
     */
    void resetStore() {
        CommonData.saveData("BRANCH_ID", "");
        CommonData.saveData("BRANCH_PHONE", "");
        CommonData.saveData("BRANCH_NAME", "");
        CommonData.saveData("BRANCH_DELIVERY_CHARGE", "");
        CommonData.saveData("BRANCH_ADDRESS", "");
        CommonData.saveData("BRANCH_MINIMUM_ORDER_VALUE", "");
        CommonData.saveData("BRANCH_LIMIT_FOR_FREE_DELIVERY", "");
        CommonData.saveData("BRANCH_IS_FREE_DELIVERY_ENABLED", "");

        CommonData.deleteInventoryData();
        CommonData.deleteStoresData();

        listRestaurants.clear();
        listStores.clear();
        dataGetInventory = null;
        currentStore = null;
        dataGetStore = null;

        getRestronList(mLatitude, mLongitude, categoryId);
    }

    private void updateUserInformation() {
        userDetails = CommonData.getUserInfo();
    }

    /**
     * Restarts this screen with the given delivery type, passing the current extras along under
     * "bundle". It records the type in CommonData.deliverViewSetting and finishes this instance.
     */
    private void moveToHomeScreen1(String from) {
        Intent intent = new Intent(this, MainStoreListActivity.class);
        intent.putExtra("DELIVERY_TYPE", from);
        if (getIntent().hasExtra("bundle")) {
            intent.putExtra("bundle", getIntent().getExtras());
        }
        CommonData.deliverViewSetting = from;
        startActivity(intent);
        finish();
    }

    // replaces the fragment shown in flLayout
    public void changeFragment(Fragment fragment, String tag) {
        try {

            // currFrag is assigned before the tag check, so it changes even when a call with the
            // same tag skips the transaction.
            currFrag = fragment;

            if (mCurrentFragment.equals(tag)) {
                return;
            }
            // The tag is recorded before the commit. If commit throws IllegalStateException, for
            // example after the state has been saved, the tag still counts as current and a retry
            // with that tag returns early.
            mCurrentFragment = tag;

            getSupportFragmentManager().beginTransaction().replace(R.id.flLayout, fragment, tag).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            currentFragment = fragment;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation first. Only the positive button finishes the screen,
        // and the base back behaviour is never called.
        DoubleBtnDialog.with(this).setMessage(getString(R.string.exit_alert_msg))
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        finish();
                    }

                    @Override
                    public void negative() {

                    }
                }).show();


    }

    /**
     * appVersion, forcePush and previousVersion are filled by callapi; versionname is filled in
     * onCreate from shared preferences.
     */
    String appVersion, forcePush, previousVersion, versionname;

    /**
     * Reverse geocodes the coordinates with the maps key and the current language, then chooses a
     * label. If "AddrressAvailable" is "true", the label is "titleaddress" or "address", depending
     * on "checkselectedaddress". Otherwise, a "true" flag shows "titleaddress", and any other
     * value hides deliveryto and shows the geocoded address, which is also saved as
     * "titleaddress". On success the formatted address is always saved as
     * "SAVED_LOCATION_ADDRESS"; on failure nothing changes.
     */
    private void getAddressViaGocoder(final double lat, final double lng) {
        new GeoCodedAddress.Builder()
                .setGeoLatLan(getResources().getString(R.string.google_maps_key), lat, lng, CommonUtil.getCurrentLanguage())
                .setGeoCodedCallBacks(new GeoCodedCallBack() {
                    @Override
                    public void onSuccessGeo(GeoCodedResponse response) {
                        Log.e("getFormattedAddress==", sharedPreference.getkeys("DefaultAddrressAvailable"));
                        Log.e("address7==", sharedPreference.getkeys("address"));


                        if ((sharedPreference.getkeys("AddrressAvailable")).equals("true")) {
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

                        getIntent().getStringExtra("street_address");
                        Log.e("palace==", "abc2");
                        Log.e("getFormattedAddress==", Util.assign(response.getFormattedAddress()));
                        CommonData.saveData("SAVED_LOCATION_ADDRESS", Util.assign(response.getFormattedAddress()));
                    }

                    @Override
                    public void onFailureGeo(String msg) {

                    }
                }).build();
    }


    /**
     * Loads the store list for the given coordinates and category. Cached stores are reused
     * through updateStoresData(true). Without a connection, a retry dialog shows; its button
     * refetches and closes the dialog only once a connection is back. Otherwise the request
     * carries latitude, longitude, the enterprise reference and, when set, superCatId.
     */
    private void getRestronList(final double lat, final double lon, final String cTID) {
        try {


            // The swipe spinner is stopped right away; the progress dialog shows loading from here
            // on.
            swipeLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvError.setVisibility(View.GONE);

        // Captures the saved branch id before any new store is chosen; updateStoresData uses it to
        // keep or pick the branch.
        STORE_ID = CommonData.getData("BRANCH_ID").toString();

        if (CommonData.getStoresData() != null) {
            dataGetStore = CommonData.getStoresData();
            updateStoresData(true);
        } else {
            if (!com.fennelio.mytrolley.util.CommonUtil.internetCheck(this)) {
                final FoodstarDialog dialog = FoodstarDialog.with(this);
                dialog.setMessage(getString(R.string.no_internet)).setOptionPositive(getResources().getString(R.string.try_again))
                        .setCallback(new FoodstarDialog.OnActionPerformed() {
                            @Override
                            public void positive() {
                                if (com.fennelio.mytrolley.util.CommonUtil.internetCheck(MainStoreListActivity.this)) {
                                    dialog.dismiss();
                                    getRestronList(lat, lon, cTID);
                                }
                            }
                        }).show();
            } else {

                ProgressDialogHome.showProgressDialog(this, getString(R.string.loading));
                CommonParams.Builder builder = new CommonParams.Builder()
                        .add("latitude", lat)
                        .add("longitude", lon)
                        .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
                if (!TextUtils.isEmpty(cTID)) {
                    builder.add("superCatId", cTID);
                }
                RestClient.getApiInterface().getNearByStoresList(CommonUtil.getCurrentLanguage(), builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(this, false, false) {
                    @Override
                    public void success(final CommonResponse commonResponse) {
                        Location loc = new Location("");
                        loc.setLatitude(lat);
                        loc.setLongitude(lon);
                        // Saves "lat,lon" so initComponent can restore these coordinates on a
                        // later launch.
                        CommonData.saveData("SAVED_LOCATION", lat + "," + lon);

                        dataGetStore = commonResponse.toResponseModel(StoresData.class);
                        // The server message is set now but is made visible only when
                        // updateStoresData finds no stores.
                        tvError.setText(commonResponse.getMessage());
                        updateStoresData(false);
                    }

                    @Override
                    public void failure(APIError error) {
                        try {
                            ProgressDialogHome.dismissProgressDialog();
                            tvError.setVisibility(View.VISIBLE);
                            tvError.setText(error.getMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Refreshed from getCartItems on each store tap so the branch comparison uses the current
     * cart.
     */
    private ArrayList<Item> listCartItems = new ArrayList<>();

    /**
     * Replaces listStores with the loaded list and binds it to rvStoreList. The adapters built for
     * one store and for several stores behave the same. If no branch was saved, the first store
     * becomes the branch. Its inventory is then fetched, or taken from cache when the stores came
     * from cache and cached inventory exists.
     */
    void updateStoresData(boolean isFromSaved) {
        listStores.clear();
        listStores = dataGetStore.getStoresData();
        if (listStores.size() > 0) {

            if (listStores.size() > 1) {
                ll_Store.setVisibility(View.GONE);
                adapterStore = new StoresListAdapter(this, listStores, new StoresListAdapter.OnClickItem() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            listCartItems = getCartItems();

                            // Example: if the first cart item's branch is "A" and the tapped store
                            // is "A", the store opens directly. If the tapped store is "B", a
                            // dialog asks first, and confirming clears the cart before opening
                            // "B". An empty cart opens directly, and any exception still opens the
                            // store.
                            if (listCartItems != null) {
                                if (listCartItems.size() > 0) {
                                    Log.e("getBranchId==", listCartItems.get(0).getBranchId());
                                    // Only the first cart item's branch is compared. getCartItems
                                    // takes items from a HashMap, so which item counts as first is
                                    // not defined.
                                    if (listCartItems.get(0).getBranchId().equals(listStores.get(position).getId())) {
                                        goToStore(position);
                                    } else {
                                        DoubleBtnDialog.with(MainStoreListActivity.this).setMessage(getString(R.string.msg_store_change_cart_clear))
                                                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                                                    @Override
                                                    public void positive() {
                                                        // clear from local storage
                                                        CommonUtil.clearCart();

                                                        goToStore(position);
                                                    }

                                                    @Override
                                                    public void negative() {

                                                    }
                                                }).show();
                                    }
                                } else {
                                    goToStore(position);
                                }
                            } else {
                                goToStore(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            goToStore(position);
                        }
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvStoreList.setLayoutManager(layoutManager);
                rvStoreList.setNestedScrollingEnabled(false);
                rvStoreList.setAdapter(adapterStore);

                ll_Store.setVisibility(View.GONE);
            } else {
                ll_Store.setVisibility(View.GONE);

                adapterStore = new StoresListAdapter(this, listStores, new StoresListAdapter.OnClickItem() {
                    @Override
                    public void onItemClick(int position) {
                        try {
                            listCartItems = getCartItems();
                            if (listCartItems != null) {
                                if (listCartItems.size() > 0) {
                                    Log.e("getBranchId2==", listCartItems.get(0).getBranchId());
                                    Log.e("listStores2==", listStores.get(position).getId());

                                    // Same branch comparison as the multi-store adapter: a match
                                    // opens the store, and a mismatch asks before the cart is
                                    // cleared.
                                    if (listCartItems.get(0).getBranchId().equals(listStores.get(position).getId())) {
                                        goToStore(position);
                                    } else {
                                        DoubleBtnDialog.with(MainStoreListActivity.this).setMessage(getString(R.string.msg_store_change_cart_clear))
                                                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                                                    @Override
                                                    public void positive() {
                                                        // clear from local storage
                                                        CommonUtil.clearCart();

                                                        goToStore(position);
                                                    }

                                                    @Override
                                                    public void negative() {

                                                    }
                                                }).show();
                                    }
                                } else {
                                    goToStore(position);
                                }
                            } else {
                                goToStore(position);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            goToStore(position);
                        }
                    }
                });
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvStoreList.setLayoutManager(layoutManager);
                rvStoreList.setNestedScrollingEnabled(false);
                rvStoreList.setAdapter(adapterStore);


                ll_Store.setVisibility(View.GONE);
            }

            // Example: after resetStore, BRANCH_ID is "", so the first store returned becomes
            // STORE_ID and its details are saved as the current branch.
            if (STORE_ID.equals("")) {
                Store restaurantDetails = dataGetStore.getStoresData().get(0);
                STORE_ID = restaurantDetails.getId();
                saveStoreData(restaurantDetails);
            }

            // A fresh network list always refetches inventory, because cached inventory may belong
            // to the old list.
            if (!isFromSaved) {
                getDataGetRestron(mLatitude, mLongitude, STORE_ID);
            } else {
                if (CommonData.getInventoryData() != null) {
                    // BRANCH_ID is rewritten here because getDataGetRestron, which normally saves
                    // it, is skipped on this cached path.
                    CommonData.saveData("BRANCH_ID", STORE_ID);
                    dataGetInventory = CommonData.getInventoryData();
                    updateInventoryData();
                } else {
                    getDataGetRestron(mLatitude, mLongitude, STORE_ID);
                }
            }
        } else {
            // No store here: the list empties, the loading dialog closes and the server's message shows.
            rvStoreList.setAdapter(null);
            ProgressDialogHome.dismissProgressDialog();
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens HomeActivity as the root of a new task with delivery type "Pickup", the list position
     * and the store id, then finishes this screen. The extra key is spelled
     * "SELECTED_STORE_POSTION", and the receiver must read that exact key.
     */
    void goToStore(int position) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("DELIVERY_TYPE", "Pickup");
        intent.putExtra("SELECTED_STORE_POSTION", position);
        intent.putExtra("SELECTED_STORE_ID", listStores.get(position).getId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    /**
     * Rebuilt on every updateStoresData call; it is never reused across loads.
     */
    StoresListAdapter adapterStore;

    private void updatelatlong() {
    }

    /**
     * Copies the branch's inventory details into listRestaurants and closes the loading dialog
     * that the store fetch or popup opened.
     */
    void updateInventoryData() {
        listRestaurants.clear();
        listRestaurants.addAll(dataGetInventory.getInventoryDetails());
        ProgressDialogHome.dismissProgressDialog();
    }

    /**
     * Makes the store current and writes the same eight BRANCH_* keys that resetStore blanks, so
     * the two methods must change together.
     */
    void saveStoreData(Store restaurantDetails) {

        currentStore = restaurantDetails;

        CommonData.saveData("BRANCH_ID", restaurantDetails.getId());
        CommonData.saveData("BRANCH_PHONE", restaurantDetails.getPhoneNo());
        CommonData.saveData("BRANCH_NAME", restaurantDetails.getMultilingualNames());
        CommonData.saveData("BRANCH_DELIVERY_CHARGE", restaurantDetails.getDeliveryCharge());

        CommonData.saveData("BRANCH_MINIMUM_ORDER_VALUE", restaurantDetails.getMinimumOrderValue());
        CommonData.saveData("BRANCH_LIMIT_FOR_FREE_DELIVERY", restaurantDetails.getLimitForFreeDelivery());
        CommonData.saveData("BRANCH_IS_FREE_DELIVERY_ENABLED", restaurantDetails.getIsFreeDeliveryEnabled());

        CommonData.saveData("BRANCH_ADDRESS", restaurantDetails.getAddress());

    }

    /**
     * Saves the branch id first, so it is stored even if the request fails. It then requests that
     * branch's categories and inventory with the access token, language, enterprise reference and
     * branch id. On success it saves the coordinates as "SAVED_LOCATION" and hands the parsed data
     * to updateInventoryData. A failure only closes the loading dialog.
     */
    void getDataGetRestron(final double lat, final double lon, final String storeId) {

        CommonData.saveData("BRANCH_ID", storeId);
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("branchId", storeId);


        RestClient.getApiInterface().getCategoriesForHome(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(this, false, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                Location loc = new Location("");
                loc.setLatitude(lat);
                loc.setLongitude(lon);
                CommonData.saveData("SAVED_LOCATION", lat + "," + lon);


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
     * Returns a new list of the "MY_CART" map's values, in HashMap iteration order. A missing
     * entry, an empty map or a failed cast gives an empty list rather than null.
     */
    private ArrayList<Item> getCartItems() {
        ArrayList<Item> listItems = new ArrayList<>();
        HashMap<String, Item> listLocalStorageCartItems = null;
        try {
            listLocalStorageCartItems = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {

        }
        if (listLocalStorageCartItems == null) {
            return listItems;
        }
        if (listLocalStorageCartItems.size() == 0) {
            return listItems;
        }
        for (Map.Entry<String, Item> entry : listLocalStorageCartItems.entrySet()) {
            listItems.add(entry.getValue());
        }
        return listItems;
    }

    /**
     * Reuses the BadgeDrawable already in the ic_badge layer when there is one, or else creates a
     * new one. It then asks Freshchat for the unread count asynchronously. In the callback, a
     * count such as 3 becomes the text "3". mutate() keeps the change from spreading to other
     * drawables loaded from the same resource.
     */
    @Override
    public void setBadgeCount1(Context context, final LayerDrawable icon, String count) {
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse != null && reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }

        Freshchat.getInstance(getApplicationContext()).getUnreadCountAsync(new UnreadCountCallback() {
            @Override
            public void onResult(FreshchatCallbackStatus status, int count) {
                badge.setCount(count + "");
                icon.mutate();
                icon.setDrawableByLayerId(R.id.ic_badge, badge);
            }
        });

    }

    @Override
    public void onLocationUpdate(Location location) {
    }


}
