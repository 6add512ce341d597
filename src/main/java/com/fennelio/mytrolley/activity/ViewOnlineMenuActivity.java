/*
 * Shows a store's menu as two rows of tabs: top-level inventory categories, each of which fills a
 * ViewPager with one list fragment per sub category, plus a cart bar that sums the stored cart
 * data. onCreate reads the store and starting positions from the intent and builds category tabs
 * from HomeActivity's static inventory. Every category load goes through viewOnLineMenuApi, which
 * rebuilds the pager and its page listener, and swiping past the last sub category selects the
 * next category. The cart bar is recomputed from the stored MY_CART and MY_ADDON_CART data on
 * resume, after cart updates, and on return from MyCartActivity.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.ViewOnlineMenuViewPagerAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.viewonlinemenu.ShowListOnlineMenuFragment;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.Data;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.SubCategory;
import com.fennelio.mytrolley.model.restronDetails.RestaurantData;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewOnlineMenuActivity extends BaseActivity {

    private TabLayout mTabLayout, mTabLayoutCategory;
    private ViewPager mViewPager;
    private ImageView ivBack;
    private ImageView ivHome;
    private ImageView ivResturent, ivRestronLogo;

    private TextView txtRestronName;
    private TextView txtReviews;
    /**
     * Sub categories of the loaded category, in pager order; cleared and refilled on each load so
     * index i matches page i and tab title i.
     */
    private ArrayList<SubCategory> restaurantMenuList = new ArrayList<>();
    private RestaurantData mRestaurantData;
    private String restaurantDescription;
    private String restaurantDelivery;
    private Data viewOnLineMenuData;
    private TextView txtTotalItemCount;
    private TextView txtTotalItemPrice;
    /**
     * Products added or removed through updateCartDetails; it reaches the stored cart only when
     * the cart bar is tapped, and calculateItemCart never reads it.
     */
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private LinearLayout llCart;
    private TextView tvStatus;
    private String branchId = "";
    private CartHelper cartHelper = new CartHelper();
    /**
     * Request code for MyCartActivity; its result reloads listCartDetails from the stored cart.
     */
    public static final int GO_TO_MYCART = 852;
    ImageView ivCall, ivChat;
    private String shareLink;
    private String mRestaurantsBranchId = "";
    RelativeLayout rl_homeBtn;
    private List<InventoryDetail> listCategoryList = new ArrayList<>();
    LinearLayout searchLayout;
    TextView txtSelectedAddress;

    Store currentStore = new Store();
    /**
     * Index of the page shown in mViewPager, kept by the page listener and reset to 0 on each
     * category load; the overscroll check compares it with the last index.
     */
    int CURRENT_SUB_CAT_POSTION = 0;
    private double mLongitude;
    private double mLatitude;
    /**
     * Starting category tab and sub category page from the intent; SUB_CATEGORY_POSiTION is
     * consumed by the first viewOnLineMenuApi call.
     */
    int CATEGORY_POSiTION = 0, SUB_CATEGORY_POSiTION = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The night mode choice is applied before setContentView so the layout inflates with the
        // matching theme.
        if (MyApplication.getApplication().isNightModeEnabled())
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        setContentView(R.layout.ramscreen8main);
        initComponent();
        handleBack(ivBack);

        Log.e("onCreateView: ", "ViewOnlineMenuActivity");

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mBundle.getString("resturent_id_key");
            if (getIntent().hasExtra("resturent_branch_id_key"))
                mRestaurantsBranchId = mBundle.getString("resturent_branch_id_key");

            restaurantDescription = mBundle.getString("RESTAURANT_DESCRIPTION");
            restaurantDelivery = mBundle.getString("RESTAURANT_DELIVERY");

            // If the extra is absent currentStore becomes null, and the save below then throws,
            // which the catch only prints.
            currentStore = mBundle.getParcelable("StoreDetails");

            CATEGORY_POSiTION = mBundle.getInt("CategoryPosition", 0);
            SUB_CATEGORY_POSiTION = mBundle.getInt("SubCategoryPosition", 0);

            try {
                CommonData.saveData("BRANCH_ID", currentStore.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            android.util.Log.e("View_CAT->" + CATEGORY_POSiTION, "SUB->" + SUB_CATEGORY_POSiTION);


            // One tab per inventory entry, added in list order, so a tab's position indexes
            // listCategoryList directly.
            listCategoryList = HomeActivity.dataGetInventory.getInventoryDetails();
            for (int i = 0; i < listCategoryList.size(); i++) {
                String categoryName = listCategoryList.get(i).getCategoryName().toString();
                mTabLayoutCategory.addTab(mTabLayoutCategory.newTab().setText(categoryName));
            }

            // The listener is attached after the tabs exist, so the automatic selection of the
            // first added tab never reaches it; the branch below loads the start category itself.
            mTabLayoutCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Each selection wraps the chosen category's sub categories with the current
                    // store in a fresh Data and rebuilds the pager from it.
                    InventoryDetail inventoryDetail = listCategoryList.get(tab.getPosition());
                    Data resturentData = new Data();
                    resturentData.setRestaurantDetails(currentStore);
                    resturentData.setRestaurantMenu(inventoryDetail.getSubCategories());
                    viewOnLineMenuApi(resturentData);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Category 0 is loaded directly because its tab is already selected, and selecting it
            // again would only reach onTabReselected, which does nothing. Any other index is
            // selected after 100 ms, which fires onTabSelected and loads it. listCategoryList must
            // hold at least one category for get(0).
            if (CATEGORY_POSiTION == 0) {
                Data resturentData = new Data();
                resturentData.setRestaurantDetails(currentStore);
                resturentData.setRestaurantMenu(listCategoryList.get(0).getSubCategories());
                viewOnLineMenuApi(resturentData);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTabLayoutCategory.getTabAt(CATEGORY_POSiTION).select();
                    }
                }, 100);

            }

        }
    }

    /**
     * Clears the selected state on the current tab's strip view, sets it on the view at
     * currentTab, scrolls the indicator there, then selects the tab at CATEGORY_POSiTION through
     * the normal listener.
     */
    void updateTabSelection(int currentTab) {
        LinearLayout tabStrip = (LinearLayout) mTabLayoutCategory.getChildAt(0);
        tabStrip.getChildAt(mTabLayoutCategory.getSelectedTabPosition()).setSelected(false);
        tabStrip.getChildAt(currentTab).setSelected(true);
        mTabLayoutCategory.setScrollPosition(currentTab, 0f, true);
        mTabLayoutCategory.getTabAt(CATEGORY_POSiTION).select();


    }

    /**
     * Moves the pager container below the header: the header height is only known after layout, so
     * it is read in a posted runnable and becomes the container's top margin in the
     * CoordinatorLayout.
     */
    private void setDimens() {
        final LinearLayout topParent = (LinearLayout) findViewById(R.id.topParent);
        final LinearLayout viewPagerParent = (LinearLayout) findViewById(R.id.viewPagerParent);
        topParent.post(new Runnable() {
            @Override
            public void run() {
                int topSpace = topParent.getHeight();
                CoordinatorLayout.LayoutParams layoutParams =
                        (CoordinatorLayout.LayoutParams) viewPagerParent.getLayoutParams();
                layoutParams.topMargin = topSpace;
                viewPagerParent.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Binds the views and routes their clicks to onClick; the address label starts from the saved
     * location address in CommonData.
     */
    private void initComponent() {

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.detail_tabs);
        mTabLayoutCategory = (TabLayout) findViewById(R.id.category_tabs);
        ivRestronLogo = (ImageView) findViewById(R.id.ivRestronLogo);
        ivResturent = (ImageView) findViewById(R.id.ivResturent);
        txtReviews = (TextView) findViewById(R.id.txtReviews);
        txtRestronName = (TextView) findViewById(R.id.txtRestronName);
        txtTotalItemCount = (TextView) findViewById(R.id.txt_totalItemCount);
        txtTotalItemPrice = (TextView) findViewById(R.id.txtTotalItemPrice);
        llCart = (LinearLayout) findViewById(R.id.llCart);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        rl_homeBtn = (RelativeLayout) findViewById(R.id.rl_homeBtn);
        rl_homeBtn.setOnClickListener(this);
        ivCall = (ImageView) findViewById(R.id.ivCall);
        ivChat = (ImageView) findViewById(R.id.ivChat);
        searchLayout = (LinearLayout) findViewById(R.id.search_lay);
        txtSelectedAddress = (TextView) findViewById(R.id.txtSelectedAddress);

        txtSelectedAddress.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        llCart.setOnClickListener(this);
        txtReviews.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        txtSelectedAddress.setText( CommonData.getData("SAVED_LOCATION_ADDRESS").toString());


    }

    /**
     * One list fragment per sub category, in restaurantMenuList order, so fragment i matches tab
     * title i. viewOnLineMenuData must already be set because every fragment receives its store
     * details; the opening status passed is always 1.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fList = new ArrayList<Fragment>();
        for (int i = 0; i < restaurantMenuList.size(); i++) {
            Bundle mBundle = new Bundle();
            ShowListOnlineMenuFragment mShowListOnlineMenuFragment = new ShowListOnlineMenuFragment();
            mBundle.putParcelable("resturant_detail_key", viewOnLineMenuData.getRestaurantDetails());
            mBundle.putString("SUB_CATEGORY_ID", restaurantMenuList.get(i).getId());
            mBundle.putString("RESTAURANT_DESCRIPTION", restaurantDescription);
            mBundle.putString("RESTAURANT_DELIVERY", restaurantDelivery);
            mBundle.putString("resturent_branch_id_key", mRestaurantsBranchId);
            mBundle.putInt("BRANCH_OPENING_STATUS", 1);
            mShowListOnlineMenuFragment.setArguments(mBundle);
            fList.add(mShowListOnlineMenuFragment);
        }
        return fList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
            case R.id.rl_homeBtn:
                Transition.exit(this);
                break;

            case R.id.ivCall:
                CommonUtil.call(this, CommonData.getData("BRANCH_PHONE").toString());
                break;

            case R.id.ivChat:
                CommonUtil.supportChat(this);
                break;

            case R.id.ivShare:
                shareReview();
                break;
            // The stored cart is cleared and replaced by the in-memory list so MyCartActivity sees
            // what was added here; GO_TO_MYCART makes onActivityResult reload the cart afterwards.
            case R.id.llCart:
                CommonData.deleteCartItems();
                CommonData.saveCartItems(listCartDetails);
                Bundle bundle = new Bundle();
                bundle.putString("RESTAURANT_DESCRIPTION", restaurantDescription);
                bundle.putString("RESTAURANT_DELIVERY", restaurantDelivery);
                bundle.putParcelable("resturant_detail_key", viewOnLineMenuData.getRestaurantDetails());
                Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, bundle);
                break;

            case R.id.txtSelectedAddress:
                Intent intent1 = new Intent(this, AddAddressActivity.class);
                startActivityForResult(intent1, AppConstant.REQ_PICK_ADDRESS);
                break;
            // Opens product search with no extras.
            case R.id.search_lay:
                Bundle sbundle = new Bundle();
                Transition.transitNoKill(this, SearchProductActivity.class, null);
                break;
        }
    }

    /**
     * Sends shareLink as plain text to an app that handles ACTION_SEND.
     */
    private void shareReview() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);

    }

    /**
     * Opens MyCartActivity with the same extras as the cart bar, but without rewriting the stored
     * cart first.
     */
    public void setGoToMycart() {
        Bundle bundle = new Bundle();
        bundle.putString("RESTAURANT_DESCRIPTION", restaurantDescription);
        bundle.putString("RESTAURANT_DELIVERY", restaurantDelivery);
        bundle.putParcelable("resturant_detail_key", viewOnLineMenuData.getRestaurantDetails());
        Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, bundle);
    }

    /**
     * Works on the passed data alone: it stores it, refills restaurantMenuList, takes the
     * description from the store address and the delivery text from the multilingual names, using
     * the literal "restaurantDelivery" when those are null, then installs a new adapter whose
     * fragments and titles come from the refilled list.
     */
    private void viewOnLineMenuApi(Data viewOnLineMenuData) {
        this.viewOnLineMenuData = viewOnLineMenuData;
        restaurantMenuList.clear();
        restaurantDescription = viewOnLineMenuData.getRestaurantDetails().getAddress();
        restaurantDelivery = viewOnLineMenuData.getRestaurantDetails().getMultilingualNames() != null ? viewOnLineMenuData.getRestaurantDetails().getMultilingualNames().toString() : "restaurantDelivery";
        Log.e("hubghuyb", viewOnLineMenuData.getRestaurantDetails().toString());
        restaurantMenuList.addAll(viewOnLineMenuData.getRestaurantMenu());
        ViewOnlineMenuViewPagerAdapter mViewOnlineMenuViewPagerAdapter =
                new ViewOnlineMenuViewPagerAdapter(this, getSupportFragmentManager(), getFragments(), restaurantMenuList);
        // Listeners of the previous category's pages are dropped, and the new pages start at 0.
        mViewPager.clearOnPageChangeListeners();
        CURRENT_SUB_CAT_POSTION = 0;
        mViewPager.setAdapter(mViewOnlineMenuViewPagerAdapter);
        // Rebuilds the sub category tabs from the new adapter's pages.
        mTabLayout.setupWithViewPager(mViewPager);
        // Keeps up to six pages on each side of the current one alive, so nearby sub category
        // lists are not recreated while swiping.
        mViewPager.setOffscreenPageLimit(6);
        setResturentData();
        generateShareLink();

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Each load creates a new listener, so this flag starts false for every category.
            private boolean dragFromLastPage = false;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CURRENT_SUB_CAT_POSTION = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging on the last sub category moves on to the next category tab
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Example: with 4 sub categories, a drag starting on page 3 sets the flag; if
                    // the pager then goes straight to idle without settling, the flag survives and
                    // the next category loads.
                    dragFromLastPage = CURRENT_SUB_CAT_POSTION == restaurantMenuList.size() - 1;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // The pages moved, so the drag went back toward the previous page.
                    dragFromLastPage = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE && dragFromLastPage) {
                    dragFromLastPage = false;
                    // With 5 category tabs and tab 4 selected, 5 < 5 fails and nothing changes.
                    // Selecting the next tab fires onTabSelected, which rebuilds this pager.
                    if (mTabLayoutCategory.getSelectedTabPosition() + 1 < mTabLayoutCategory.getTabCount())
                        mTabLayoutCategory.getTabAt(mTabLayoutCategory.getSelectedTabPosition() + 1).select();
                }
            }
        });
        // SUB_CATEGORY_POSiTION is applied once and then reset, so later category switches open at
        // their first page. Page 0 needs no call.
        try {
            if (SUB_CATEGORY_POSiTION != 0)
                mViewPager.setCurrentItem(SUB_CATEGORY_POSiTION, true);
            SUB_CATEGORY_POSiTION = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setResturentData() {
    }

    /**
     * Records the branch of the latest product, then removes it through CartHelper or appends it;
     * adding the same product twice appends two entries. The bar is then recomputed from stored
     * cart data.
     */
    public void updateCartDetails(ProductDetail productDetail, boolean remove) {
        branchId = productDetail.getBranchId();
        if (remove) {
            cartHelper.removeItemFromCart(listCartDetails, productDetail);
        } else {
            listCartDetails.add(productDetail);
        }
        calculateItemCart();

    }

    public void updateCartDetails() {
        calculateItemCart();
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes by the caller show in
     * listCartDetails.
     */
    public void updateCartList(ArrayList<ProductDetail> productDetailList) {
        this.listCartDetails = productDetailList;
        calculateItemCart();
    }

    /**
     * The count adds the number of MY_CART entries and MY_ADDON_CART entries, not their
     * quantities; the total adds quantity times price for plain items, plus priceOfDatabase2.
     * Example: a plain item with quantity 2 at "3.5" and one add-on item with quantity 1 at "4"
     * with add-ons "1" and "0.5" give 7.0 + 5.5 = 12.5 and a count of 2. Prices must parse as
     * floats or Float.parseFloat throws; a count of 0 hides the bar.
     */
    private void calculateItemCart() {
        List<Item> items = getCartItems();

        float cartTotal = 0;
        int cartCount;
        cartCount = items.size();

        for (Item item : items) {
            cartTotal += item.getQuantity() * Float.parseFloat(item.getPrice());
        }

        cartTotal += priceOfDatabase2();

        cartCount += getDatabase2Count();

        txtTotalItemCount.setText(cartCount + " " + getString(R.string.item_in_cart));
        txtTotalItemPrice.setText(CommonUtil.getFormattedPrice(this, cartTotal));


        if (cartCount == 0)
            llCart.setVisibility(View.GONE);
        else llCart.setVisibility(View.VISIBLE);
    }

    /**
     * Each add-on cart entry costs quantity times its base price plus the sum of its add-on
     * prices, so add-ons are charged per unit. If reading or casting the stored value throws, the
     * list is empty and the total is 0.
     */
    private float priceOfDatabase2() {
        List<Item> data2;
        try {
            data2 = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            data2 = new ArrayList<>();
        }
        float cartTotal = 0;
        for (int u = 0; u < data2.size(); u++) {
            Item item = data2.get(u);
            int qty = item.getQuantity();
            float price = Float.parseFloat(item.getPrice());
            float addonprice = 0;
            for (int r = 0; r < item.getAddonItems().size(); r++) {
                addonprice += Float.parseFloat(item.getAddonItems().get(r).getPrice());
                Log.e("priceOfDatabase2: ", addonprice + "");
            }
            cartTotal += (qty * (price + addonprice));
        }
        return cartTotal;
    }

    /**
     * Counts entries in the same list priceOfDatabase2 sums, falling back to 0 when the read
     * throws.
     */
    private int getDatabase2Count() {
        List<Item> data2;
        try {
            data2 = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            data2 = new ArrayList<>();
        }
        return data2.size();

    }

    /**
     * Returns the values of the stored MY_CART map, keyed by Integer; a failed read or cast, a
     * null or an empty map all give an empty list. Order follows HashMap iteration and is
     * unspecified, which the sums do not depend on.
     */
    private List<Item> getCartItems() {
        List<Item> items = new ArrayList<>();
        HashMap<Integer, Item> itemList = null;
        try {
            itemList = (HashMap<Integer, Item>) CommonData.getData("MY_CART");
        } catch (Exception ignored) {
        }
        if (itemList == null) return items;
        if (itemList.size() == 0) return items;

        for (HashMap.Entry<Integer, Item> e : itemList.entrySet()) {
            items.add(e.getValue());
        }

        return items;
    }

    private void generateShareLink() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is rebuilt whenever the screen returns to the foreground, since it reads only
        // stored cart data.
        calculateItemCart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This branch runs for any result code. An empty or missing stored cart empties
        // listCartDetails.
        if (requestCode == GO_TO_MYCART) {
            ArrayList<ProductDetail> productDetails = CommonData.getCartItems();
            listCartDetails = productDetails != null ? productDetails : new ArrayList<ProductDetail>();
            calculateItemCart();
        } else if (requestCode == AppConstant.REQ_PICK_ADDRESS && resultCode == RESULT_OK) {
            // A RESULT_OK return must carry street_address and a SELECTED_ADDRESS Location, as
            // data and the Location are used without null checks.
            Bundle bundle = data.getExtras();
            String mAddress = bundle.getString("street_address");
            Location mLocation = bundle.getParcelable("SELECTED_ADDRESS");

            txtSelectedAddress.setText(mAddress);
            txtSelectedAddress.setSelected(true);
            mLatitude = mLocation.getLatitude();
            mLongitude = mLocation.getLongitude();

            // After a new address, home restarts in pickup mode: NEW_TASK with CLEAR_TASK empties
            // the task so HomeActivity is its only activity, and this screen finishes.
            Intent intent2 = new Intent(this, HomeActivity.class);
            intent2.putExtra("DELIVERY_TYPE", "Pickup");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent2);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
            finish();

        }
    }

    /**
     * Reverse-geocodes the coordinates with the Maps key and current language and shows the
     * formatted address, passed through Util.assign, in the address label; a failure leaves the
     * label unchanged.
     */
    private void getAddressViaGocoder(double lat, double lan) {
        new GeoCodedAddress.Builder().setGeoLatLan(getResources().getString(R.string.google_maps_key),
                lat, lan, CommonUtil.getCurrentLanguage()).
                setGeoCodedCallBacks(new GeoCodedCallBack() {
                    @Override
                    public void onSuccessGeo(GeoCodedResponse mGeoCodedResults) {
                        txtSelectedAddress.setText(Util.assign(mGeoCodedResults.getFormattedAddress()));
                    }

                    @Override
                    public void onFailureGeo(String errMsg) {

                    }
                })
                .build();
    }
}
