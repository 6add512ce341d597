/*
 * Shows one store's products as a pager with one category per tab, together with a cart summary
 * bar, a delivery-address header and a bottom-sheet filter for brand, price range and sort order.
 * onCreate reads the store and the starting category and sub-category positions from the intent,
 * saves the branch id, takes the categories from HomeActivity's inventory data and builds the
 * pager. Filter choices live in public static fields, so they outlive any single instance of this
 * screen. Applying or clearing a filter empties every sub-category's product details and rebuilds
 * the pager. Cart totals are read from the stored "MY_CART" map each time the bar is refreshed.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jaygoo.widget.RangeSeekBar;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.BrandsNameListAdapter;
import com.fennelio.mytrolley.adapter.CategoryViewPagerAdapter;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.viewonlinemenu.ViewCategoyListFragment;
import com.fennelio.mytrolley.interfaces.FragmentLifecycle;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.Data;
import com.fennelio.mytrolley.model.brand.BrandData;
import com.fennelio.mytrolley.model.home.BrandModel;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.SubCategory;
import com.fennelio.mytrolley.model.restronDetails.RestaurantData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.BarcodeScanResultHelper;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.MyAddressListHelper;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.Util;
import com.fennelio.mytrolley.util.googledirections.GeoCodedAddress;
import com.fennelio.mytrolley.util.googledirections.GeoCodedCallBack;
import com.fennelio.mytrolley.util.googledirections.geocodingmodel.GeoCodedResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ViewOnlineMenuActivityNew extends BaseActivity {
    TextView deliveryto, tvAmountForFreeDelivery;
    LinearLayout llFreeDeliveryLay;
    private TextView txtRestronName;
    private TextView txtTotalItemCount;
    private TextView txtTotalItemPrice;
    private LinearLayout llCart;
    private ViewPager mViewPager;
    private TabLayout mTabLayout, mTabLayoutCategory;
    private ImageView ivBack, ivHome;
    private ImageView ivRestronLogo, ivResturent;
    private TextView txtReviews;
    private Data viewOnLineMenuData;
    /**
     * restaurantMenuList is never read in the methods here. listCartDetails is this screen's own
     * cart list: updateCartDetails changes it, and updateCartList and onActivityResult replace it.
     * listCategoryList supplies one pager page per entry.
     */
    private ArrayList<SubCategory> restaurantMenuList = new ArrayList<>();
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private List<InventoryDetail> listCategoryList = new ArrayList<>();
    private RestaurantData mRestaurantData;
    private String restaurantDescription;
    private String restaurantDelivery;
    private TextView tvStatus;
    /**
     * onCreate replaces this with the "StoreDetails" parcelable, which can be null if that extra
     * is absent; it is handed unchanged to every category fragment.
     */
    Store currentStore = new Store();
    private String branchId = "";
    private CartHelper cartHelper = new CartHelper();
    private String mRestaurantsBranchId = "";
    TextView tvSelectedStoreName;
    private double mLatitude;
    LinearLayout layout_address;
    private double mLongitude;
    CategoryViewPagerAdapter viewOnlineMenuViewPagerAdapter;
    private String shareLink;
    RelativeLayout rl_homeBtn;
    FloatingActionButton btnFilter;
    LinearLayout searchLayout;
    private BottomSheetBehavior behavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * GO_TO_MYCART is the request code for both ways of opening MyCartActivity, and
     * onActivityResult reloads the cart when it comes back.
     */
    int CURRENT_SUB_CAT_POSTION = 0;public static final int GO_TO_MYCART = 852;
    /**
     * applyFilter sets this to true and clearFilters sets it to false; nothing else here changes
     * it.
     */
    public static boolean HAS_FILTERS;
    public static String SELECTED_SUB_CAT = "";
    /**
     * Holds the brand ids of checked brands. applyFilter rebuilds it, while clearFilters and
     * choosing the Brand option in the sheet empty it.
     */
    public static ArrayList<Integer> selectedBrands = new ArrayList<>();
    /**
     * These seed the range bar each time the sheet opens, starting at 10 and 500000, and
     * applyFilter overwrites them with the bar's truncated thumb values.
     */
    public static int lowerPriceRange = 10, upperPriceRange = 500000;
    /**
     * Holds a criteria/order pair built in applyFilter; for example "Price Low to High" gives
     * criteria 1 with order 1, and "High to Low" gives criteria 1 with order -1.
     */
    public static JsonObject sortObject = new JsonObject();
    public static int SORTING_TYPE = 0;//1 --- newest, 2--Low to High,3- High to low
    /**
     * CATEGORY_POSiTION follows the selected pager page through onPageSelected.
     * SUB_CATEGORY_POSiTION is refreshed from the current fragment in resetData. Both are passed
     * to every fragment when the pager is rebuilt.
     */
    int CATEGORY_POSiTION = 0;
    int SUB_CATEGORY_POSiTION = 0;
    String ADD_SUB_CAT_ID = "";
    ArrayList<BrandModel> brandList = new ArrayList<>();
    BrandsNameListAdapter brandAdapter;
    /**
     * Brand pages hold 20 items each. The request's skip parameter is brandList.size(), not this
     * field. The skip field only counts appended pages, and its zero value is used to clear
     * brandList before the first append.
     */
    private final int limit = 20;
    private int skip = 0;
    /**
     * loading is a gate for scroll-driven brand loads. The scroll listener sets it to false before
     * a request, and responses set it back to true unless a page comes back empty.
     * brandRequestGeneration is bumped by each sheet opening and by setBrands, so a late reply to
     * the sheet's first request does not append into a list that has since been reloaded.
     */
    private boolean loading = true;
    private int brandRequestGeneration = 0;
    /**
     * This listener is kept so that a rebuild can remove the previous one before adding the new
     * one; otherwise page changes would be handled twice.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    boolean IS_FIRST = true;
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * totalCount is the brand total reported by the last response, and the scroll listener stops
     * requesting once brandList reaches it.
     */
    private int totalCount;
    LinearLayoutManager linearLayoutManager;
    SharedPreference sharedPreference;
    TextView txtSelectedAddress;
    ImageView ivCall, ivChat;
    MyAddressListHelper addressListHelper;
    ImageView ivScanBarcode;

    /**
     * initComponent has to run first because it creates sharedPreference, which is used at the end
     * of this method. All loading depends on the extras: with no extras no pages are built and the
     * branch id is not saved.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ramscreen8main);
        initComponent();
        handleBack(ivBack);

        Log.e("onCreateView: ", "ViewOnlineMenuActivity");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("resturent_id_key");

            // The branch id is taken only when that extra exists; otherwise it stays "".
            if (getIntent().hasExtra("resturent_branch_id_key")) {
                mRestaurantsBranchId = extras.getString("resturent_branch_id_key");
            }
            restaurantDescription = extras.getString("RESTAURANT_DESCRIPTION");
            restaurantDelivery = extras.getString("RESTAURANT_DELIVERY");
            currentStore = extras.getParcelable("StoreDetails");
            CATEGORY_POSiTION = extras.getInt("CategoryPosition", 0);
            SUB_CATEGORY_POSiTION = extras.getInt("SubCategoryPosition", 0);
            ADD_SUB_CAT_ID = extras.getString("AdvertisementSubCategoryId", "");
            try {
                // The saved BRANCH_ID is what every brand request reads later. If currentStore is
                // null, getId throws here and the catch lets onCreate go on.
                CommonData.saveData("BRANCH_ID", currentStore.getId());
                CommonData.saveData("LAST_SAVED_CATEGORY", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            android.util.Log.e("View_CAT->" + CATEGORY_POSiTION, "SUB->" + SUB_CATEGORY_POSiTION);
            // HomeActivity.dataGetInventory must already be loaded, because this read is outside
            // any try block. The pager is then built from its categories.
            listCategoryList = HomeActivity.dataGetInventory.getInventoryDetails();
            viewOnLineMenuApi();


        }
        // The address text is shown bold when the "textstyle" preference is the string "true".
        if (sharedPreference.getkeys("textstyle").equals("true")) {
            txtSelectedAddress.setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Marks the view of tab position as selected and unmarks the currently selected one, using the
     * TabLayout's first child as the tab strip. It then scrolls the strip to position and selects
     * tab CATEGORY_POSiTION, which need not be the same index. Both indices must be valid tabs.
     */
    void updateTabSelection(int position) {

        LinearLayout tabStrip = ((LinearLayout) mTabLayoutCategory.getChildAt(0));
        tabStrip.getChildAt(mTabLayoutCategory.getSelectedTabPosition()).setSelected(false);
        tabStrip.getChildAt(position).setSelected(true);
        mTabLayoutCategory.setScrollPosition(position, 0f, true);
        mTabLayoutCategory.getTabAt(CATEGORY_POSiTION).select();
    }

    /**
     * Gives the pager container a top margin equal to the header's height, so pages start below
     * the header. The work is posted because getHeight returns 0 until layout has run. The
     * container's layout params must be CoordinatorLayout.LayoutParams.
     */
    private void setDimens() {
        LinearLayout topParent = findViewById(R.id.topParent);
        LinearLayout viewPagerParent = findViewById(R.id.viewPagerParent);

        topParent.post(new Runnable() {
            @Override
            public void run() {
                int height = topParent.getHeight();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) viewPagerParent.getLayoutParams();
                params.topMargin = height;
                viewPagerParent.setLayoutParams(params);
            }
        });
    }

    private void initComponent() {
        // These helpers are created before any view code because the address branch below and the
        // click handlers depend on them.
        sharedPreference = new SharedPreference(this);
        addressListHelper = new MyAddressListHelper(this);
        this.mViewPager = (ViewPager) this.findViewById(R.id.viewpager);
        this.mTabLayout = (TabLayout) this.findViewById(R.id.detail_tabs);
        this.mTabLayoutCategory = (TabLayout) this.findViewById(R.id.category_tabs);
        this.ivRestronLogo = (ImageView) this.findViewById(R.id.ivRestronLogo);
        this.ivResturent = (ImageView) this.findViewById(R.id.ivResturent);
        this.txtReviews = (TextView) this.findViewById(R.id.txtReviews);
        this.txtRestronName = (TextView) this.findViewById(R.id.txtRestronName);
        this.txtTotalItemCount = (TextView) this.findViewById(R.id.txt_totalItemCount);
        this.txtTotalItemPrice = (TextView) this.findViewById(R.id.txtTotalItemPrice);
        this.llCart = (LinearLayout) this.findViewById(R.id.llCart);
        this.tvStatus = (TextView) this.findViewById(R.id.tvStatus);
        this.rl_homeBtn = (RelativeLayout) this.findViewById(R.id.rl_homeBtn);
        this.rl_homeBtn.setOnClickListener(this);
        this.ivCall = (ImageView) this.findViewById(R.id.ivCall);
        this.ivChat = (ImageView) this.findViewById(R.id.ivChat);
        this.searchLayout = (LinearLayout) this.findViewById(R.id.search_lay);
        btnFilter = findViewById(R.id.btnFilter);

        layout_address = (LinearLayout) this.findViewById(R.id.layout_address);
        tvSelectedStoreName = (TextView) findViewById(R.id.tvSelectedStoreName);
        tvSelectedStoreName.setVisibility(View.VISIBLE);
        // The store name comes from the stored BRANCH_NAME value; the toString call requires that
        // value to exist.
        tvSelectedStoreName.setText(CommonData.getData("BRANCH_NAME").toString());
        layout_address.setOnClickListener(this);
        tvAmountForFreeDelivery = (TextView) this.findViewById(R.id.tvAmountForFreeDelivery);
        deliveryto = (TextView) this.findViewById(R.id.deliveryto);
        llFreeDeliveryLay = (LinearLayout) this.findViewById(R.id.llFreeDeliveryLay);
        txtSelectedAddress = (TextView) this.findViewById(R.id.txtSelectedAddress);
        ivScanBarcode = (ImageView) this.findViewById(R.id.ivScanBarcode);
        if (sharedPreference.getkeys("checkselectedaddress").equals("true")) {
            txtSelectedAddress.setTypeface(null, Typeface.BOLD);
        }


        txtSelectedAddress.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        llCart.setOnClickListener(this);
        txtReviews.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        ivScanBarcode.setOnClickListener(this);

        Log.e("AddrressAvailable==", sharedPreference.getkeys("AddrressAvailable"));
        Log.e("checkselectedaddress==", sharedPreference.getkeys("checkselectedaddress"));
        Log.e("titleaddress==", sharedPreference.getkeys("titleaddress"));
        Log.e("address==", sharedPreference.getkeys("address"));
        // Preference values are compared as the string "true". When an address is saved, the
        // "Deliver to" label and the full address are shown. Otherwise the title address is shown,
        // with the label only when "checkselectedaddress" is "true".
        if (sharedPreference.getkeys("AddrressAvailable").equals("true")) {
            deliveryto.setVisibility(View.VISIBLE);
            txtSelectedAddress.setText(sharedPreference.getkeys("address"));
            Log.e("AddrressAvailable1==", "tst");

        } else {
            if (sharedPreference.getkeys("checkselectedaddress").equals("true")) {
                deliveryto.setVisibility(View.VISIBLE);
            } else {
                deliveryto.setVisibility(View.GONE);
            }
            txtSelectedAddress.setText(sharedPreference.getkeys("titleaddress"));
            Log.e("AddrressAvailable1==", "tst1");
        }
    }

    /**
     * Creates one fragment per category. Each gets the same starting category and sub-category
     * positions, the advertisement sub-category id and the store, plus its own CategoryIndex;
     * three categories give indices 0, 1 and 2. An exception ends the loop, and the pages built so
     * far are returned. An empty category list gives an empty pager.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fList = new ArrayList<>();
        try {
            for (int index = 0; index < listCategoryList.size(); index++) {
                Bundle bundle = new Bundle();
                ViewCategoyListFragment fragment = new ViewCategoyListFragment();
                bundle.putInt("CategoryPosition", CATEGORY_POSiTION);
                bundle.putInt("SubCategoryPosition", SUB_CATEGORY_POSiTION);
                bundle.putString("AdvertisementSubCategoryId", ADD_SUB_CAT_ID);
                bundle.putInt("CategoryIndex", index);
                bundle.putParcelable("StoreDetails", currentStore);
                fragment.setArguments(bundle);
                fList.add(fragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fList;
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then handles this screen's own
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_homeBtn:
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.ivCall:
                // The number comes from the stored BRANCH_PHONE value.
                CommonUtil.call(this, CommonData.getData("BRANCH_PHONE").toString());
                break;
            case R.id.ivChat:
                CommonUtil.supportChat(this);
                break;

            case R.id.btnFilter:
                showBottomSheetDialog();
                break;

            case R.id.llCart: {
                // The stored cart is wiped and rewritten from listCartDetails before
                // MyCartActivity opens, and onActivityResult reads it back when that screen
                // returns.
                CommonData.deleteCartItems();
                CommonData.saveCartItems(listCartDetails);
                Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, new Bundle());
            }
            break;

            case R.id.txtSelectedAddress:
                addressListHelper.openAddressScreen(findViewById(R.id.rlLocationShowHeader));
                break;

            case R.id.search_lay: {
                Bundle bundle = new Bundle();
                Transition.transitNoKill(this, SearchProductActivity.class, null);
            }
            break;

            case R.id.layout_address: {

                addressListHelper.openAddressScreen(findViewById(R.id.rlLocationShowHeader));
            }
            break;

            case R.id.ivScanBarcode:
                // The scan runs through BarcodeScanResultHelper, and its result is handled in
                // onActivityResult.
                BarcodeScanResultHelper.gotoBarcodeScan(this);
                break;

            case R.id.ivShare: {
                shareReview();
            }
        }
    }

    /**
     * Starts a ZXing scan for 1D barcode formats on camera 0, with a beep, a saved barcode image
     * and rotation allowed. IntentIntegrator.parseActivityResult in onActivityResult picks up the
     * result.
     */
    void gotoBarcodeScan() {
        IntentIntegrator intentIntegrator = new IntentIntegrator(this);
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        intentIntegrator.setPrompt("Scan a barcode");
        intentIntegrator.setCameraId(0);
        intentIntegrator.setBeepEnabled(true);
        intentIntegrator.setBarcodeImageEnabled(true);
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.initiateScan();
    }

    /**
     * Sends shareLink as plain text through ACTION_SEND, straight to startActivity with no
     * chooser.
     */
    private void shareReview() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Opens the cart with the restaurant description, delivery text and details;
     * viewOnLineMenuData must be non-null at this point.
     */
    public void setGoToMycart() {
        Bundle bundle = new Bundle();
        bundle.putString("RESTAURANT_DESCRIPTION", restaurantDescription);
        bundle.putString("RESTAURANT_DELIVERY", restaurantDelivery);
        bundle.putParcelable("resturant_detail_key", viewOnLineMenuData.getRestaurantDetails());
        Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, bundle);
    }


    /**
     * Makes no network request; it builds the category pager locally. It runs from onCreate and
     * again from resetData, so each filter change creates new fragment instances.
     */
    private void viewOnLineMenuApi() {
        final CategoryViewPagerAdapter viewOnlineMenuViewPagerAdapter = new CategoryViewPagerAdapter(this, getSupportFragmentManager(), getFragments(), listCategoryList);
        mViewPager.setAdapter(viewOnlineMenuViewPagerAdapter);

        mTabLayoutCategory.setupWithViewPager(mViewPager);
        // Only the pages next to the current one are kept alive off screen.
        mViewPager.setOffscreenPageLimit(1);
        if (pageChangeListener != null)
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The page index is recorded so that a later rebuild in resetData can reopen the
                // same category.
                CATEGORY_POSiTION = i;
                try {
                    // Tells the newly shown page it is visible. If the page does not implement
                    // FragmentLifecycle, the cast fails and the exception is caught.
                    FragmentLifecycle fragmentToShow = (FragmentLifecycle) viewOnlineMenuViewPagerAdapter.getItem(i);
                    fragmentToShow.onResumeFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        try {
            // A new pager starts on page 0, so it jumps only when a non-zero category was
            // requested or was being viewed; IS_FIRST then becomes false.
            if (CATEGORY_POSiTION != 0) {
                mViewPager.setCurrentItem(CATEGORY_POSiTION, true);
                IS_FIRST = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The local variable hides the field, so it is copied here; resetData and
        // getCurrentSubCategoryId read the field.
        this.viewOnlineMenuViewPagerAdapter = viewOnlineMenuViewPagerAdapter;
    }


    private void showBottomSheetDialog() {

        // A new dialog is built each time the sheet opens, and the field keeps the latest one so
        // that resetData can dismiss it.
        mBottomSheetDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet_filter, null);

        TextView btnApply = sheetView.findViewById(R.id.btnApply);
        TextView btnClear = sheetView.findViewById(R.id.btnClear);
        RadioGroup rgFilterOptions = sheetView.findViewById(R.id.rgFilterOptions);
        LinearLayout llPriceFilterContainer = sheetView.findViewById(R.id.llPriceFilterContainer);
        RelativeLayout rlBrandContainer = sheetView.findViewById(R.id.rlBrandContainer);
        ProgressBar progressBar = sheetView.findViewById(R.id.progress_bar);
        RadioButton rbSorting = sheetView.findViewById(R.id.rbSorting);
        RadioButton rbBrandFilter = sheetView.findViewById(R.id.rbBrandFilter);
        RadioButton rbManufacturerFilter = sheetView.findViewById(R.id.rbManufacturerFilter);
        RadioButton rbCategoryFilter = sheetView.findViewById(R.id.rbCategoryFilter);
        RadioButton rbPriceFilter = sheetView.findViewById(R.id.rbPriceFilter);

        RadioButton rbPopular = sheetView.findViewById(R.id.rbPopular);
        RadioButton rbNewest = sheetView.findViewById(R.id.rbNewest);
        RadioButton rbPriceLtoH = sheetView.findViewById(R.id.rbPriceLtoH);
        RadioButton rbPriceHtoL = sheetView.findViewById(R.id.rbPriceHtoL);

        rbManufacturerFilter.setVisibility(View.GONE);
        rbCategoryFilter.setVisibility(View.GONE);


        RadioGroup rgSorting = sheetView.findViewById(R.id.rgSorting);
        RecyclerView rvFilter = sheetView.findViewById(R.id.rvFilter);
        rvFilter.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        rvFilter.setLayoutManager(linearLayoutManager);
        // The adapter wraps the shared brandList, so brands loaded during an earlier opening
        // reappear right away.
        brandAdapter = new BrandsNameListAdapter(this, brandList);
        rvFilter.setAdapter(brandAdapter);
        RangeSeekBar rangeBar = sheetView.findViewById(R.id.rangeBar);
        rangeBar.setProgress(lowerPriceRange, upperPriceRange);
        rangeBar.setIndicatorTextDecimalFormat("###");

        // A sort radio is restored only after a sort with an "order" key has been applied.
        // Choosing "Popular" leaves sortObject empty, so nothing is checked on reopen.
        if (sortObject.has("order")) {
            if (SORTING_TYPE == 1) {
                rbNewest.setChecked(true);
            } else if (SORTING_TYPE == 2) {
                rbPriceLtoH.setChecked(true);
            } else if (SORTING_TYPE == 3) {
                rbPriceHtoL.setChecked(true);
            }
        }
        android.util.Log.e("brandList22==", "brandList" + "" + brandList.size());

        String branch_id = CommonData.getData("BRANCH_ID").toString();
        CommonParams.Builder paramsBuilder = new CommonParams.Builder();
        paramsBuilder.add("branchId", branch_id);
        paramsBuilder.add("limit", limit);
        // Skip is the number of brands already held. With 20 loaded from an earlier opening, this
        // asks for the page after them instead of repeating the first.
        paramsBuilder.add("skip", brandList.size());
        paramsBuilder.add("onlyNames", 1);
        paramsBuilder.add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
        // The brand list is limited to the current page's sub-category whenever one can be read;
        // an empty id leaves the parameter out.
        String id = getCurrentSubCategoryId();
        if (!TextUtils.isEmpty(id))
            paramsBuilder.add("subCategoryId", id);
        CommonParams commonParams = paramsBuilder.build();
        // This generation number is captured now and checked in the reply.
        final int generation = ++brandRequestGeneration;
        progressBar.setVisibility(View.VISIBLE);
        ResponseResolver<CommonResponse> topBrands = new ResponseResolver<CommonResponse>(this, false, false) {
            @Override
            public void success(CommonResponse commonResponse) {
                progressBar.setVisibility(View.GONE);
                BrandData lastLevel = commonResponse.toResponseModel(BrandData.class);
                android.util.Log.e("brandList66==", "brandList=" + lastLevel.getBrands().size());
                // The Brand option stays visible if this page or any earlier page had brands, and
                // is hidden only when both are empty.
                if (lastLevel.getBrands().size() > 0 || brandList.size() > 0) {
                    rbBrandFilter.setVisibility(View.VISIBLE);
                } else {
                    rbBrandFilter.setVisibility(View.GONE);
                }
                totalCount = lastLevel.getCount();
                // An empty page stops scroll loading. A reply whose generation is stale changes
                // only totalCount and the option's visibility, never the list.
                if (lastLevel.getBrands().size() == 0) {
                    loading = false;
                } else if (generation == brandRequestGeneration) {
                    loading = true;
                    try {
                        if (skip == 0)
                            brandList.clear();

                        skip = skip + 1;
                        brandList.addAll(lastLevel.getBrands());
                        brandAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void failure(APIError error) {
                progressBar.setVisibility(View.GONE);
                Log.e("BrandError->", error.getMessage());
            }
        };
        RestClient.getApiInterface().getTopBrands(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(topBrands);


        // Picking an option shows its panel and hides the other two. Picking Brand also empties
        // the list and the chosen brands, and reloads from the first page through setBrands.
        rgFilterOptions.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rbBrandFilter:
                    rlBrandContainer.setVisibility(View.VISIBLE);
                    rgSorting.setVisibility(View.GONE);
                    llPriceFilterContainer.setVisibility(View.GONE);
                    setBrands(progressBar, rvFilter);
                    break;
                case R.id.rbPriceFilter:
                    rlBrandContainer.setVisibility(View.GONE);
                    rgSorting.setVisibility(View.GONE);
                    llPriceFilterContainer.setVisibility(View.VISIBLE);

                    break;
                case R.id.rbSorting:
                    rgSorting.setVisibility(View.VISIBLE);
                    rlBrandContainer.setVisibility(View.GONE);
                    llPriceFilterContainer.setVisibility(View.GONE);
                    break;
            }
        });
        btnApply.setOnClickListener(v -> {
            applyFilter(rangeBar, rgSorting);
        });

        btnClear.setOnClickListener(v -> {
            clearFilters();
        });

        mBottomSheetDialog.setContentView(sheetView);

        // design_bottom_sheet is the Material sheet container, which exists only after
        // setContentView, so the sizing step has to come after it.
        setupFullHeight(mBottomSheetDialog);
        mBottomSheetDialog.show();
        Log.e("brandList==", "brandList" + brandList.size());
    }

    /**
     * The flag and the chosen brands are cleared. The price range and sort keep their last values
     * and reappear in the sheet when it is next opened.
     */
    void clearFilters() {
        HAS_FILTERS = false;
        selectedBrands.clear();
        resetData();
    }

    /**
     * Dismisses the sheet, drops cached products, records the current sub-category page and
     * rebuilds the pager. If dismiss throws, for example because no sheet was ever opened, the
     * outer catch skips everything else.
     */
    void resetData() {
        try {
            mBottomSheetDialog.dismiss();

            // The product details of every sub-category of every category are set to "", so no
            // page keeps products loaded under the previous filter.
            for (int i = 0; i < HomeActivity.dataGetInventory.getInventoryDetails().size(); i++) {
                if (HomeActivity.dataGetInventory.getInventoryDetails().get(i).getSubCategories() != null)
                    for (int j = 0; j < HomeActivity.dataGetInventory.getInventoryDetails().get(i).getSubCategories().size(); j++) {
                        if (HomeActivity.dataGetInventory.getInventoryDetails().get(i).getSubCategories().get(j).getId().equalsIgnoreCase(SELECTED_SUB_CAT)) {

                        }
                        HomeActivity.dataGetInventory.getInventoryDetails().get(i).getSubCategories().get(j).setProductDetails("");
                    }
            }
            try {
                // The new pager's fragments are created with this value through getFragments, so
                // the user stays on the same sub-category page.
                SUB_CATEGORY_POSiTION = ((ViewCategoyListFragment) viewOnlineMenuViewPagerAdapter.getItem(mViewPager.getCurrentItem())).getCurrentPagePosition();

                Log.e("SUB_CATEGORY_POSiTION->", "" + SUB_CATEGORY_POSiTION);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewOnLineMenuApi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void applyFilter(RangeSeekBar rangeBar, RadioGroup rgSorting) {
        // The flag becomes true even when no choice was changed.
        HAS_FILTERS = true;
        // The chosen brands are rebuilt only when brands were loaded. If none were loaded, the
        // earlier selection is kept as it was.
        if (brandList.size() > 0) {
            selectedBrands = new ArrayList<>();
            for (BrandModel model : brandList) {
                if (model.isSelected())
                    selectedBrands.add(model.getBrandId());
            }
            Log.e("SELECTED_BRAND->", new Gson().toJson(selectedBrands));
        }
        // The sort is replaced only when a sort radio is checked. "Popular" matches no case, which
        // leaves sortObject empty and SORTING_TYPE at its old value.
        if (rgSorting.getCheckedRadioButtonId() != -1) {
            JSONArray sort = new JSONArray();

            sortObject = new JsonObject();
            try {
                switch (rgSorting.getCheckedRadioButtonId()) {
                    case R.id.rbNewest:
                        sortObject.addProperty("criteria", 0);
                        sortObject.addProperty("order", 1);
                        SORTING_TYPE = 1;
                        break;
                    case R.id.rbPriceLtoH:
                        sortObject.addProperty("criteria", 1);
                        sortObject.addProperty("order", 1);
                        SORTING_TYPE = 2;
                        break;
                    case R.id.rbPriceHtoL:
                        sortObject.addProperty("criteria", 1);
                        sortObject.addProperty("order", -1);
                        SORTING_TYPE = 3;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            sort.put(sortObject);
            Log.e("SORT_OBJ->", sort.toString());
        }
        // The thumb values are floats truncated toward zero, so 149.7 becomes 149.
        lowerPriceRange = (int) rangeBar.getLeftSeekBar().getProgress();
        upperPriceRange = (int) rangeBar.getRightSeekBar().getProgress();
        Log.e("lowerPriceRange", lowerPriceRange + "");
        Log.e("upperPriceRange", upperPriceRange + "");

        resetData();
    }

    /**
     * Sets the sheet to half the window height and opens it expanded rather than at peek height.
     * With a 2000-pixel window, 2000 - 2000*50/100 gives 1000. Integer division rounds the
     * subtracted half down, so 1999 gives 1000.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();

        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight - (windowHeight * 50 / 100);
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private int getWindowHeight() {
        // Calculate window height for fullscreen use
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * Asks the current page's fragment for its selected sub-category id. Any failure gives "",
     * such as the adapter not yet being built or the page not being a ViewCategoyListFragment.
     * Callers then leave out the subCategoryId parameter.
     */
    String getCurrentSubCategoryId() {
        String id = "";
        try {
            id = ((ViewCategoyListFragment) viewOnlineMenuViewPagerAdapter.getItem(mViewPager.getCurrentItem())).getCurrentSelectedSubCategoryId();
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }
        return id;
    }

    void setBrands(ProgressBar progressBar, RecyclerView rvFilter) {
        // Choosing Brand discards the earlier selection, and bumping the generation makes the
        // sheet's first reply ignore its brands.
        selectedBrands.clear();
        brandRequestGeneration++;
        if (brandList.size() > 0) {
            brandList.clear();
            brandAdapter = new BrandsNameListAdapter(this, brandList);
            rvFilter.setAdapter(brandAdapter);
        }
        // brandList is empty at this point after the clear above, so a scroll listener is attached
        // and the first page is requested.
        if (brandList.size() == 0) {
            rvFilter.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) //check for scroll down
                    {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        if (loading) {
                            // A load fires when the last visible row reaches the end. For example,
                            // first visible 15 with 5 visible out of 20 gives 20 >= 20. With
                            // totalCount 45 it then asks for the next page with skip 20. loading
                            // is set to false first, so further scrolls do not send duplicate
                            // requests while one is pending.
                            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                loading = false;
                                if (totalCount != 0) {
                                    if (brandList.size() < totalCount) {
                                        getBrands(progressBar);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
            getBrands(progressBar);
        }

    }

    /**
     * Requests one page of brand names with skip equal to the number already held, and appends the
     * reply to brandList. Unlike the sheet's first request, it has no generation check.
     */
    private void getBrands(ProgressBar progressBar) {
        String branch_id = CommonData.getData("BRANCH_ID").toString();
        CommonParams.Builder paramsBuilder = new CommonParams.Builder();
        paramsBuilder.add("branchId", branch_id);
        paramsBuilder.add("limit", limit);
        paramsBuilder.add("skip", brandList.size());
        paramsBuilder.add("onlyNames", 1);
        paramsBuilder.add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
        String id = getCurrentSubCategoryId();
        if (!TextUtils.isEmpty(id))
            paramsBuilder.add("subCategoryId", id);
        CommonParams commonParams = paramsBuilder.build();
        progressBar.setVisibility(View.VISIBLE);
        ResponseResolver<CommonResponse> topBrands = new ResponseResolver<CommonResponse>(this, false, false) {
            @Override
            public void success(CommonResponse commonResponse) {
                progressBar.setVisibility(View.GONE);
                BrandData lastLevel = commonResponse.toResponseModel(BrandData.class);

                totalCount = lastLevel.getCount();
                if (lastLevel.getBrands().size() == 0) {
                    loading = false;
                } else {
                    loading = true;
                    try {
                        if (skip == 0)
                            brandList.clear();

                        skip = skip + 1;
                        brandList.addAll(lastLevel.getBrands());
                        brandAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void failure(APIError error) {
                progressBar.setVisibility(View.GONE);
                // A failed request sets the gate back to true, so the next scroll to the end can
                // retry.
                loading = true;
                Log.e("BrandError->", error.getMessage());
            }
        };
        RestClient.getApiInterface().getTopBrands(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(topBrands);
    }

    /**
     * Records the product's branch id, removes the product through CartHelper or appends it, then
     * refreshes the bar. The totals shown come from the stored "MY_CART" map, not from
     * listCartDetails.
     */
    public void updateCartDetails(ProductDetail productDetail, boolean isRemoved) {
        branchId = productDetail.getBranchId();
        if (isRemoved) {
            cartHelper.removeItemFromCart(listCartDetails, productDetail);
        } else
            listCartDetails.add(productDetail);
        calculateItemCart();
    }

    public void updateCartDetails() {
        calculateItemCart();
    }

    /**
     * The caller's list object becomes this screen's cart list.
     */
    public void updateCartList(ArrayList<ProductDetail> items) {
        this.listCartDetails = items;
        calculateItemCart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bar is recalculated on every resume, so changes made to the stored cart on other
        // screens show up here.
        calculateItemCart();
    }

    /**
     * Sums quantity times parsed price over the stored cart items. For example, 2 at "49.50" plus
     * 1 at "10" gives 109.0. A price that does not parse as a float throws here, since this loop
     * has no catch.
     */
    private void calculateItemCart() {

        List<Item> itemList = getCartItems();
        float totalPrice = 0f;

        for (Item item : itemList) {
            totalPrice += (item.getQuantity() * Float.parseFloat(item.getPrice()));
        }

        int totalItems = itemList.size();
        if (totalItems == 1) {
            txtTotalItemCount.setText(totalItems + " " + getString(R.string.item_in_cart));
        } else {
            txtTotalItemCount.setText(totalItems + " " + getString(R.string.item_in_cart));
        }
        txtTotalItemPrice.setText(CommonUtil.getFormattedPrice(this, totalPrice));

        // With no items the bar is hidden and the free-delivery check is skipped.
        if (totalItems == 0)
            llCart.setVisibility(View.GONE);
        else {
            llCart.setVisibility(View.VISIBLE);
            try {
                // The threshold must be stored as a Float. Another type throws, and the catch
                // leaves the banner as it was. With a threshold of 150 and a total of 109, the
                // banner shows 41 left.
                float minAmount = (float) CommonData.getData("BRANCH_LIMIT_FOR_FREE_DELIVERY");
                if (minAmount > totalPrice) {
                    llFreeDeliveryLay.setVisibility(View.VISIBLE);
                    Float a = minAmount - totalPrice;
                    tvAmountForFreeDelivery.setText("*" + CommonUtil.getFormattedPrice(this, a) + " Left");
                } else {
                    llFreeDeliveryLay.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sums (item price plus all add-on prices) times quantity over the stored "MY_ADDON_CART"
     * list. For example, price 100 with add-ons 20 and 5 at quantity 2 gives 250. If the stored
     * value cannot be cast to a list, it counts as empty.
     */
    private float priceOfDatabase2() {
        float price = 0;
        List<Item> itemList;
        try {
            itemList = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            itemList = new ArrayList<>();
        }
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            int quantity = item.getQuantity();
            float price_of_item = Float.parseFloat(item.getPrice());

            float addonPrice = 0;

            for (int j = 0; j < item.getAddonItems().size(); j++) {
                addonPrice += Float.parseFloat(item.getAddonItems().get(j).getPrice());
                Log.e("priceOfDatabase2: ", addonPrice + "");
            }


            price += (price_of_item + addonPrice) * quantity;
        }
        return price;
    }

    /**
     * Counts the entries of the stored add-on cart; a value that cannot be cast counts as empty.
     */
    private int getDatabase2Count() {
        List<Item> itemList;
        try {
            itemList = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            itemList = new ArrayList<>();
        }

        return itemList.size();
    }

    /**
     * Returns the values of the stored "MY_CART" map in HashMap iteration order, which is
     * unspecified. A missing, empty or non-HashMap value gives an empty list.
     */
    private List<Item> getCartItems() {
        List<Item> itemList = new ArrayList<>();
        HashMap<Integer, Item> savedMap = null;
        try {
            savedMap = (HashMap<Integer, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
        }
        if (savedMap == null) {
            return itemList;
        }
        if (savedMap.size() == 0) {
            return itemList;
        }
        for (Map.Entry<Integer, Item> entry : savedMap.entrySet()) {
            itemList.add(entry.getValue());
        }
        return itemList;
    }

    /**
     * Handles three kinds of result in turn: the cart screen, the address picker and a barcode
     * scan. The scan check runs after the other two whatever the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The stored cart coming back replaces listCartDetails, even when it is empty.
        if (requestCode == GO_TO_MYCART) {
            ArrayList<ProductDetail> items = CommonData.getCartItems();
            this.listCartDetails = items != null ? items : new ArrayList<ProductDetail>();
            calculateItemCart();
        } else if (requestCode == AppConstant.REQ_PICK_ADDRESS) {
            // On RESULT_OK, data must carry "street_address" and a "SELECTED_ADDRESS" Location.
            // The header is updated, then MainStoreListActivity starts in a new cleared task in
            // Pickup mode with those coordinates, and this screen finishes.
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                String selectedAddress = bundle.getString("street_address");
                Location location = bundle.getParcelable("SELECTED_ADDRESS");
                txtSelectedAddress.setText(selectedAddress);

                Log.e("AddrressAvailable1==", "tst3");

                txtSelectedAddress.setSelected(true);
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
                final Intent i = new Intent(ViewOnlineMenuActivityNew.this, MainStoreListActivity.class);
                i.putExtra("DELIVERY_TYPE", "Pickup");
                i.putExtra("address", selectedAddress);
                i.putExtra("latitude", location.getLatitude());
                i.putExtra("longitude", location.getLongitude());
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();

            }
        }

        // parseActivityResult returns null for request codes other than the scanner's, and those
        // fall through to super. A null content means the scan was cancelled. Otherwise the
        // scanned text is passed to BarcodeScanResultHelper to look up the product.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
            } else {
                String codeFormart = result.getContents();
                BarcodeScanResultHelper.getProductDetails(codeFormart, ViewOnlineMenuActivityNew.this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Reverse-geocodes the coordinates with the Maps key and the current language. On success the
     * header text is chosen from preferences: with a saved address, the title if
     * "checkselectedaddress" is "true", else the full address. Without one, the title if that flag
     * is "true", else the geocoded address, which is also stored as "titleaddress". A failure is
     * ignored.
     */
    private void getAddressViaGocoder(double lat, double lon) {
        new GeoCodedAddress.Builder()
                .setGeoLatLan(getResources().getString(R.string.google_maps_key), lat, lon, CommonUtil.getCurrentLanguage())
                .setGeoCodedCallBacks(new GeoCodedCallBack() {
                    @Override
                    public void onSuccessGeo(GeoCodedResponse geoCodedResponse) {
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
                                txtSelectedAddress.setText(Util.assign(geoCodedResponse.getFormattedAddress()));
                                sharedPreference.addkeys("titleaddress", Util.assign(geoCodedResponse.getFormattedAddress()));
                                Log.e("address6==", Util.assign(geoCodedResponse.getFormattedAddress()));
                            }
                            Log.e("address7==", sharedPreference.getkeys("address"));

                        }
                        getIntent().getStringExtra("street_address");
                        Log.e("palace==", "abc2");
                        Log.e("getFormattedAddress==", Util.assign(geoCodedResponse.getFormattedAddress()));
                        // Each successful lookup stores the geocoded address as
                        // SAVED_LOCATION_ADDRESS, whichever text the header showed.
                        CommonData.saveData("SAVED_LOCATION_ADDRESS", Util.assign(geoCodedResponse.getFormattedAddress()));
                    }

                    @Override
                    public void onFailureGeo(String exceptionMsg) {

                    }
                }).build();
    }

    private void generateShareLink() {
    }


}
