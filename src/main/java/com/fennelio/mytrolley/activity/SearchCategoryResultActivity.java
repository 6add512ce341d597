/*
 * Shows product search results for a query, grouped into one swipeable tab per category, with a
 * cart summary bar underneath. onCreate reads the search text and category ids from the intent,
 * then sends one of two search requests depending on whether an access token is stored. A
 * non-empty result goes into searchData, and viewOnLineMenuApi builds one fragment per category
 * from it and opens the tab whose id matches CAT_ID. The cart summary is recomputed by
 * calculateItemCart from the stored "MY_CART" map, not from listCartDetails; this happens on
 * resume, on return from the cart screen, and whenever a fragment calls updateCartDetails or
 * updateCartList.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.BrandsNameListAdapter;
import com.fennelio.mytrolley.adapter.SearchCategoryViewPagerAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.viewonlinemenu.ViewSearchCategoyListFragment;
import com.fennelio.mytrolley.interfaces.FragmentLifecycle;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.Data;
import com.fennelio.mytrolley.model.home.BrandModel;
import com.fennelio.mytrolley.model.home.CategoryDetail;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.SerchCategoryData;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.SubCategory;
import com.fennelio.mytrolley.model.restronDetails.RestaurantData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchCategoryResultActivity extends BaseActivity {
    private TabLayout mTabLayout, mTabLayoutCategory;
    private ViewPager mViewPager;
    private Data viewOnLineMenuData;
    private String restaurantDescription;
    private String restaurantDelivery;
    /**
     * Request code for the cart screen; onActivityResult reloads the cart whenever this code comes
     * back, whatever the result code.
     */
    public static final int GO_TO_MYCART = 852;
    private ImageView ivBack, ivResturent, ivRestronLogo, ivHome;
    private LinearLayout llCart;
    private ArrayList<SubCategory> restaurantMenuList = new ArrayList<>();
    /**
     * In-memory cart built from fragment callbacks; it is written to storage before the cart
     * screen opens and replaced from storage when that screen returns.
     */
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    /**
     * Empty until viewOnLineMenuApi assigns the search result's category list; getFragments reads
     * it, so that assignment must come first.
     */
    private List<CategoryDetail> listCategoryList = new ArrayList<>();
    private RestaurantData mRestaurantData;
    private TextView txtTotalItemCount, txtTotalItemPrice, txtRestronName;
    TextView txtSelectedAddress;
    /**
     * Starts as an empty Store and is not filled in this class; the same instance is handed to
     * every fragment and to the cart screen.
     */
    Store currentStore = new Store();
    private String branchId = "";
    private CartHelper cartHelper = new CartHelper();
    private double mLatitude, mLongitude;
    private String shareLink, mRestaurantsBranchId = "";
    private TextView txtTitles;
    private TextView txtReviews;
    ImageView ivChat, ivCall;

    int CURRENT_SUB_CAT_POSTION = 0;
    /**
     * Index of the tab to open first; getFragments sets it by matching CAT_ID, and it stays 0 (the
     * first tab) when nothing matches.
     */
    int CATEGORY_POSiTION = 0;
    int SUB_CATEGORY_POSiTION = 0;
    String SUB_CAT_ID = "";
    String CAT_ID = "";

    LinearLayout llFreeDeliveryLay, searchLayout;
    TextView tvAmountForFreeDelivery;
    FloatingActionButton btnFilter;
    private TextView tvStatus;
    RelativeLayout rl_homeBtn;
    SerchCategoryData searchData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serch_cat_result);
        initComponent();
        handleBack(ivBack);
        // initComponent runs before this so that txtTitles exists when the title is set; with no
        // extras, no search request is sent at all.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                STRING_Key = extras.getString("search");
                SUB_CAT_ID = extras.getString("SUB_CATEGORY_ID");
                CAT_ID = extras.getString("CATEGORY_ID");
                txtTitles.setText("Search Result for '" + STRING_Key+"'");
            }catch(Exception ex){
                ex.printStackTrace();
            }
            // A null or empty token selects the guest request, which sends the device token
            // instead of an auth header; any other token uses the authenticated request.
            if (CommonData.getAccessToken() == null) {
                getSearchCategoryProducts1(STRING_Key);
            } else {
                if (CommonData.getAccessToken().isEmpty()) {
                    getSearchCategoryProducts1(STRING_Key);
                } else {
                    getSearchCategoryProducts(STRING_Key);
                }
            }
        }
    }

    /**
     * Moves the selected highlight from the current tab view to currentTab by reaching into the
     * TabLayout's first child, the strip holding one view per tab, then scrolls the strip and
     * selects the tab at CATEGORY_POSiTION rather than currentTab.
     */
    void updateTabSelection(int currentTab) {
        LinearLayout tabLayoutSub = (LinearLayout) mTabLayoutCategory.getChildAt(0);
        tabLayoutSub.getChildAt(mTabLayoutCategory.getSelectedTabPosition()).setSelected(false);
        tabLayoutSub.getChildAt(currentTab).setSelected(true);
        mTabLayoutCategory.setScrollPosition(currentTab, 0f, true);
        mTabLayoutCategory.getTabAt(CATEGORY_POSiTION).select();
    }


    private void setDimens() {
        final LinearLayout topParent = (LinearLayout) findViewById(R.id.topParent);
        final LinearLayout viewPagerParent = (LinearLayout) findViewById(R.id.viewPagerParent);
        // Posted so it runs after layout; read any earlier, getHeight would return 0 and the pager
        // would sit under the header.
        topParent.post(new Runnable() {
            @Override
            public void run() {
                int height = topParent.getHeight();
                // The cast requires viewPagerParent to sit directly in a CoordinatorLayout,
                // otherwise a ClassCastException is thrown here.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewPagerParent.getLayoutParams();
                params.topMargin = height;
                viewPagerParent.setLayoutParams(params);
            }
        });
    }

    /**
     * Opens the cart with the store's description, delivery text and store object; unlike the
     * cart-bar click, it does not first save listCartDetails to storage.
     */
    public void setGoToMycart() {
        Bundle bd = new Bundle();
        bd.putString("RESTAURANT_DESCRIPTION", restaurantDescription);
        bd.putString("RESTAURANT_DELIVERY", restaurantDelivery);
        bd.putParcelable("resturant_detail_key", currentStore);
        Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, bd);
    }

    String STRING_Key = "";
    
    private void initComponent() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.detail_tabs);
        mTabLayoutCategory = (TabLayout) findViewById(R.id.category_tabs);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        txtTotalItemCount = (TextView) findViewById(R.id.txt_totalItemCount);
        txtTotalItemPrice = (TextView) findViewById(R.id.txtTotalItemPrice);
        llCart = (LinearLayout) findViewById(R.id.llCart);
        llCart = (LinearLayout) findViewById(R.id.llCart);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvAmountForFreeDelivery = (TextView) findViewById(R.id.tvAmountForFreeDelivery);
        llFreeDeliveryLay = (LinearLayout) findViewById(R.id.llFreeDeliveryLay);

        llCart.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        txtTitles = (TextView) findViewById(R.id.txtTitles);
        txtTitles.setVisibility(View.VISIBLE);

    }

    /*----------------Fragments------------*/
    private ArrayList<Fragment> getFragments() {
        // Builds one ViewSearchCategoyListFragment per category, each given a Data holding that
        // category's sub-categories plus the shared store. As a side effect it sets
        // CATEGORY_POSiTION to the last index whose id matches CAT_ID.
        ArrayList<Fragment> listFragment = new ArrayList<>();
        try {
            for (int i = 0; i < listCategoryList.size(); i++) {
                Bundle bd = new Bundle();
                ViewSearchCategoyListFragment restaurantFragment = new ViewSearchCategoyListFragment();
                Data data = new Data();
                data.setRestaurantDetails(currentStore);
                data.setRestaurantMenu(listCategoryList.get(i).getSubCategories());
                bd.putParcelable("DATA", data);
                bd.putParcelable("StoreDetails", currentStore);
                restaurantFragment.setArguments(bd);
                listFragment.add(restaurantFragment);
                try {
                    // A non-numeric id throws inside this inner try, so that category's fragment,
                    // already added above, stays in the list and only the position match is
                    // skipped.
                    Log.e("CAT_ID->", CAT_ID);
                    Log.e("CAT_ID->" + i, listCategoryList.get(i).getId());
                    // Ids may come back as decimals ("12.0"), so compare their integer form
                    String temp = (int) Float.parseFloat(listCategoryList.get(i).getId()) + "";


                    // For example, CAT_ID "12" and id "12.7" give (int) 12.7 = 12, so "12" matches
                    // too; truncation, not rounding, decides.
                    if(temp.equals(CAT_ID)){
                        CATEGORY_POSiTION = i;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        return listFragment;
    }

    @Override
    public void onClick(View view) {
        // Clicks go through the base class first, then this switch handles the views that were
        // registered with this activity as their listener.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.llCart:
                // The stored cart is cleared and rewritten from listCartDetails so that the cart
                // screen starts from exactly this list.
                CommonData.deleteCartItems();
                CommonData.saveCartItems(listCartDetails);
                Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, new Bundle());
                break;
            case R.id.ivBack:
            case R.id.rl_homeBtn:
                Transition.exit(this);
                break;
        }
    }

    private void shareReview() {
        // Sends shareLink as plain text through ACTION_SEND, without a chooser.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, shareLink);
        share.setType("text/plain");
        startActivity(share);
    }

    /*------------------------Server Calls-----------------*/
    void getSearchCategoryProducts(final String text) {
        /*Offline handling*/
        if (!CommonUtil.internetCheck(SearchCategoryResultActivity.this)) {
            // When offline, the dialog's try-again button retries only once a connection exists;
            // otherwise the dialog stays open and nothing is sent.
            final FoodstarDialog dialog = FoodstarDialog.with(SearchCategoryResultActivity.this);
            dialog
                    .setMessage(getString(R.string.no_internet))
                    .setOptionPositive(getResources().getString(R.string.try_again))
                    .setCallback(new FoodstarDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            if (CommonUtil.internetCheck(SearchCategoryResultActivity.this)) {
                                dialog.dismiss();
                                getSearchCategoryProducts(text);
                            }
                        }
                    }).show();
        } else {
            // The query comes from the STRING_Key field; the text parameter is used only to repeat
            // this call on retry. productInCategory 1 and the stored BRANCH_ID scope the results
            // to the current branch.
            CommonParams.Builder builder = new CommonParams.Builder()
                    .add("search",  STRING_Key)
                    .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                    .add("productInCategory", 1)
                    .add("branchId", CommonData.getData("BRANCH_ID"));
            // The authenticated variant sends the access token and the current language alongside
            // the form map.
            RestClient.getApiInterface().searchProductList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap())
                    .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                @Override
                public void success(final CommonResponse commonResponse) {
                    searchData = commonResponse.toResponseModel(SerchCategoryData.class);
                    // A non-empty inventory list builds the tabs; a null list shows the "No
                    // Products Found" toast, while an empty list leaves the screen unchanged with
                    // no message.
                    if (searchData.getInventoryDetails() != null) {
                        if (searchData.getInventoryDetails().size() > 0) {
                            viewOnLineMenuApi();
                        }
                    }
                    else{
                        Toast.makeText(SearchCategoryResultActivity.this,"No Products Found",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(APIError error) {

                }
            });
        }
    }

    /**
     * Guest variant of getSearchCategoryProducts: the same retry dialog and result handling, but
     * it adds the FCM device token to the parameters and calls searchProductList1 with no access
     * token.
     */
    void getSearchCategoryProducts1(final String text) {
        /*Offline handling*/
        if (!CommonUtil.internetCheck(SearchCategoryResultActivity.this)) {
            final FoodstarDialog dialog = FoodstarDialog.with(SearchCategoryResultActivity.this);
            dialog
                    .setMessage(getString(R.string.no_internet))
                    .setOptionPositive(getResources().getString(R.string.try_again))
                    .setCallback(new FoodstarDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            if (CommonUtil.internetCheck(SearchCategoryResultActivity.this)) {
                                dialog.dismiss();
                                getSearchCategoryProducts1(text);
                            }
                        }
                    }).show();
        } else {
            CommonParams.Builder builder = new CommonParams.Builder()
                    .add("search",  STRING_Key)
                    .add("deviceToken", CommonData.getFCMToken())
                    .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                    .add("productInCategory", 1)
                    .add("branchId", CommonData.getData("BRANCH_ID"));
            RestClient.getApiInterface().searchProductList1(CommonUtil.getCurrentLanguage(), builder.build().getMap())
                    .enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                @Override
                public void success(final CommonResponse commonResponse) {
                    // The same result handling as the authenticated path: tabs are built only for
                    // a non-empty list, and the toast appears only for a null one.
                    searchData = commonResponse.toResponseModel(SerchCategoryData.class);
                    if (searchData.getInventoryDetails() != null) {
                        if (searchData.getInventoryDetails().size() > 0) {
                            viewOnLineMenuApi();
                        }
                    }
                    else{
                        Toast.makeText(SearchCategoryResultActivity.this,"No Products Found",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void failure(APIError error) {

                }
            });
        }
    }
    /**
     * Makes no request itself; it turns searchData into the pager and tab strip, so it must run
     * only after a search succeeds.
     */
    private void viewOnLineMenuApi() {
        // Assigned before getFragments so that both the fragments and CATEGORY_POSiTION come from
        // the new results.
        listCategoryList = searchData.getInventoryDetails();
        final SearchCategoryViewPagerAdapter viewOnlineMenuViewPagerAdapter = new SearchCategoryViewPagerAdapter(this, getSupportFragmentManager(), getFragments(),listCategoryList);
        mViewPager.setAdapter(viewOnlineMenuViewPagerAdapter);

        mTabLayoutCategory.setupWithViewPager(mViewPager);
        // Keeps at most one neighbouring page alive on each side of the visible one.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Each newly shown page is told to refresh through FragmentLifecycle; a page
                    // that cannot be cast is caught and simply not refreshed.
                    FragmentLifecycle fragmentToShow = (FragmentLifecycle) viewOnlineMenuViewPagerAdapter.getItem(position);
                    fragmentToShow.onResumeFragment();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        try {
            // Skipped for index 0 because the pager already starts there; any other match scrolls
            // to its tab with animation.
            if (CATEGORY_POSiTION != 0) {
                mViewPager.setCurrentItem(CATEGORY_POSiTION, true);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

    }



    /**
     * Records the branch of the last changed product, then removes it through CartHelper or
     * appends it. Appending the same product twice leaves two entries. The summary shown
     * afterwards comes from the stored cart map, not from this list.
     */
    public void updateCartDetails(ProductDetail itemsDetails, boolean isRemoveItem) {
        branchId = itemsDetails.getBranchId();
        if (isRemoveItem) {
            cartHelper.removeItemFromCart(listCartDetails, itemsDetails);
        } else {
            listCartDetails.add(itemsDetails);
        }
        calculateItemCart();
    }

    public void updateCartDetails() {
        calculateItemCart();
    }

    /**
     * The caller's list becomes the activity's cart list without a copy, so later changes to it by
     * the caller show up here.
     */
    public void updateCartList(ArrayList<ProductDetail> list) {
        listCartDetails = list;
        calculateItemCart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        calculateItemCart();
    }

    /**
     * Count and total come from the stored "MY_CART" map. For example, entries (qty 2, price
     * "3.50") and (qty 1, price "10") give a total of 17.0 and a count of 2, because distinct
     * entries are counted, not quantities.
     */
    private void calculateItemCart() {
        /*--------------MY_CART-------------*/
        List<Item> listData = getCartItems();

        float totalprice = 0;
        for (Item itemsDetails : listData) {
            totalprice += (itemsDetails.getQuantity() * Float.parseFloat(itemsDetails.getPrice()));
        }

        int cartSize = listData.size();
        txtTotalItemCount.setText((cartSize) + " " + getString(R.string.item_in_cart));
        txtTotalItemPrice.setText(CommonUtil.getFormattedPrice(SearchCategoryResultActivity.this, totalprice));
        // With an empty cart the whole bar is hidden and the free-delivery check is skipped.
        if (cartSize == 0) {
            llCart.setVisibility(View.GONE);
        } else {
            llCart.setVisibility(View.VISIBLE);
            try {
                // When no branch limit is stored, unboxing the null Float throws, the exception is
                // caught, and the free-delivery row keeps its previous visibility.
                float limitAmount = (Float) CommonData.getData("BRANCH_LIMIT_FOR_FREE_DELIVERY");
                // For example, a limit of 25 and a total of 17 show the formatted 8 followed by "
                // Left"; a total of 25 or more hides the row.
                if (limitAmount > totalprice) {
                    float amount = limitAmount - totalprice;
                    llFreeDeliveryLay.setVisibility(View.VISIBLE);
                    tvAmountForFreeDelivery.setText("*" + CommonUtil.getFormattedPrice(this, amount) + " Left");
                } else {
                    llFreeDeliveryLay.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Totals the "MY_ADDON_CART" list as quantity times base price plus all addon prices. For
     * example, qty 2, price "5" and addons "1" and "0.5" give 2 × 6.5 = 13; a stored value of the
     * wrong type falls back to an empty list and a total of 0.
     */
    private float priceOfDatabase2() {
        List<Item> itemsDetails;
        try {
            itemsDetails = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception ex) {
            itemsDetails = new ArrayList<>();
        }
        float price = 0;
        for (int j = 0; j < itemsDetails.size(); j++) {
            int quantity = itemsDetails.get(j).getQuantity();
            float mainPrice = Float.parseFloat(itemsDetails.get(j).getPrice());
            float addonsPriceTocal = 0;
            for (int i = 0; i < itemsDetails.get(j).getAddonItems().size(); i++) {
                addonsPriceTocal += Float.parseFloat(itemsDetails.get(j).getAddonItems().get(i).getPrice());
                Log.e("priceOfDatabase2: ", "" + addonsPriceTocal);
            }
            price += (quantity * (mainPrice + addonsPriceTocal));
        }
        return price;
    }

    /**
     * Number of entries in the stored "MY_ADDON_CART" list; a stored value of the wrong type
     * counts as 0.
     */
    private int getDatabase2Count() {
        List<Item> itemsDetails;
        try {
            itemsDetails = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception ex) {
            itemsDetails = new ArrayList<>();
        }
        return itemsDetails.size();
    }

    /**
     * Flattens the stored "MY_CART" map's values into a list in HashMap iteration order, which is
     * unspecified; a missing, empty or wrongly typed value yields an empty list.
     */
    private List<Item> getCartItems() {
        List<Item> listData = new ArrayList<>();
        HashMap<String, Item> data;
        try {
            data = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception ex) {
            data = null;
        }
        if (data == null) {
            return listData;
        } else {
            if (data.size() == 0) {
                return listData;
            }
        }
        Set entrySet = data.entrySet();
        for (Object anEntrySet : entrySet) {
            Map.Entry mapEntry = (Map.Entry) anEntrySet;
            Item itemsDetails = ((Item) mapEntry.getValue());
            listData.add(itemsDetails);
        }
        return listData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The saved cart replaces the in-memory list, even when it is empty.
        if (requestCode == GO_TO_MYCART) {
            ArrayList<ProductDetail> cartItems = CommonData.getCartItems();
            listCartDetails = cartItems != null ? cartItems : new ArrayList<ProductDetail>();
            calculateItemCart();
        } else if (requestCode == AppConstant.REQ_PICK_ADDRESS && resultCode == RESULT_OK) {
            Bundle bundle = intent.getExtras();
            String selectedAddress = bundle.getString("street_address");
            Location selectedLocation = bundle.getParcelable("SELECTED_ADDRESS");
            txtSelectedAddress.setText(selectedAddress);
            txtSelectedAddress.setSelected(true);
            mLatitude = selectedLocation.getLatitude();
            mLongitude = selectedLocation.getLongitude();
            Intent intentMain = new Intent(this, MainStoreListActivity.class);
            intentMain.putExtra("DELIVERY_TYPE", "Pickup");
            intentMain.putExtra("address", selectedAddress);
            intentMain.putExtra("latitude", selectedLocation.getLatitude());
            intentMain.putExtra("longitude", selectedLocation.getLongitude());
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentMain);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();
        }
    }

    /**
     * Reverse-geocodes the coordinates using the Maps key and the current language, and on success
     * shows the formatted address through Util.assign; a failure leaves the text as it was.
     */
    private void getAddressViaGocoder(double latitute, double longitude) {
        new GeoCodedAddress.Builder()
                .setGeoLatLan(getResources().getString(R.string.google_maps_key), latitute, longitude, CommonUtil.getCurrentLanguage())
                .setGeoCodedCallBacks(new GeoCodedCallBack() {
                    @Override
                    public void onSuccessGeo(GeoCodedResponse geoCodedResponse) {
                        txtSelectedAddress.setText(Util.assign(geoCodedResponse.getFormattedAddress()));
                    }

                    @Override
                    public void onFailureGeo(String error) {
                    }
                }).build();

    }
    LinearLayoutManager linearLayoutManager;
    private int totalCount, visibleItemCount, totalItemCount;
    private int pastVisiblesItems;
    private final int limit = 20;
    private int skip = 0;
    private boolean loading = true;
    ArrayList<BrandModel> brandList = new ArrayList<>();


    /**
     * Static, so the selected brands are shared by every instance and by other classes, and they
     * outlive this activity for as long as the process lives.
     */
    public static ArrayList<Integer> selectedBrands = new ArrayList<>();
    BrandsNameListAdapter brandAdapter;

    /**
     * Shared filter state, static like selectedBrands; the price range defaults to 10 through
     * 500000 until other code changes it.
     */
    public static boolean HAS_FILTERS = false;
    public static int lowerPriceRange = 10;
    public static int upperPriceRange = 500000;
    /**
     * Shared sort settings, static like the filter fields, starting as an empty JSON object with
     * SORTING_TYPE 0 until other code sets them.
     */
    public static JsonObject sortObject = new JsonObject();
    public static int SORTING_TYPE = 0;
}
