/*
 * Shows the signed-in user's loyalty point balance and a list of gift products fetched from the
 * server, and tracks how many of those points the current cart would use. On each resume, initUI
 * picks between the login prompt and the main layout by whether an access token is stored. If
 * there is one, getMyProfileAPI refreshes the stored user, updateInfo reads the balance, and
 * viewOnLineMenuApi loads products into a fresh ViewGiftListFragment. The fragment and activity
 * results feed listCartDetails, while calculateItemCart reads the stored "MY_CART" and
 * "MY_ADDON_CART" data to fill the cart bar. The three public point totals are kept in step by
 * initUI, updateInfo and calculateItemCart, and the last of these to run decides
 * TOTAL_AVAIL_POINTS.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.constant.AppConstant;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.ViewGiftListFragment;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.login.LoginSignupResponse;
import com.fennelio.mytrolley.model.login.UserDetails;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPointsActivity extends BaseActivity  {
    /**
     * Request code for opening MyCartActivity, used by the cart bar click and by setGoToMycart;
     * onActivityResult matches on it to reload the stored cart.
     */
    public static final int GO_TO_MYCART = 852;
    private ImageView ivBack;
    private TextView txtTitle;
    FrameLayout  container_lay;
    private UserDetails userDetail;
    RecyclerView rvGiftProduct;
    /**
     * In-memory cart of ProductDetail entries: updateCartDetails appends or removes, and
     * updateCartList and onActivityResult replace it whole. It is written to storage before the
     * cart screen opens, but calculateItemCart does not read it.
     */
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private List<InventoryDetail> listCategoryList = new ArrayList<>();
    Store currentStore = new Store();
    private String branchId = "";

    private CartHelper cartHelper = new CartHelper();
    LodeMoreProductsData searchData;
    private String mRestaurantsBranchId = "";
    private String restaurantDescription;
    private String restaurantDelivery;
    RelativeLayout llNoLogin;
    LinearLayout llMainlay;
    TextView tvLoyaltiPoints,tvRemainingPoints;
    private TextView tvError;
    private LinearLayout llCart;
    private TextView txtTotalItemCount;
    private TextView txtTotalItemPrice;
    private LinearLayout llRemainingPoint;
    private TextView tvStatus;
    RadioGroup rgGiftFilter;
    /**
     * Product filter chosen by the radio group: 0 for all, 1 for redeemable, 2 for non-redeemable.
     * It is sent as "productsUnderMyPoints" and also passed on to the fragment.
     */
    int FILTER = 0;
    /**
     * TOTAL_POINTS is the stored balance, TOTAL_POINTS_IN_CART is quantity times redemption points
     * over the redeemable cart items, and TOTAL_AVAIL_POINTS is their difference. For example, a
     * balance of 500 with two redeemable items at 120 points each gives 240 in cart and 260
     * available.
     */
    public float TOTAL_POINTS = 0;
    public float TOTAL_AVAIL_POINTS = 0;
    public float TOTAL_POINTS_IN_CART = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        // initComponent must run before handleBack, because ivBack is only looked up there and
        // would otherwise still be null.
        initComponent();
        handleBack(ivBack);
    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        llNoLogin = findViewById(R.id.llNoLogin);
        llMainlay= findViewById(R.id.llMainlay);
        tvLoyaltiPoints = findViewById(R.id.tvLoyaltiPoints);
        llRemainingPoint = findViewById(R.id.llRemainingPoint);
        txtTotalItemCount = findViewById(R.id.txt_totalItemCount);
        txtTotalItemPrice = findViewById(R.id.txtTotalItemPrice);
        tvRemainingPoints = findViewById(R.id.tvRemainingPoints);
        tvError= findViewById(R.id.tvError);
        llCart= findViewById(R.id.llCart);
        tvStatus= findViewById(R.id.tvStatus);
        rgGiftFilter= findViewById(R.id.rgGiftFilter);
       container_lay= findViewById(R.id.container_lay);
        ivBack.setOnClickListener(this);
        llCart.setOnClickListener(this);
        // Every filter change refetches the product list at once, and a successful fetch replaces
        // the shown fragment.
        rgGiftFilter.setOnCheckedChangeListener(new  RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i== R.id.rbAll){
                    FILTER = 0;
                } else if (i== R.id.rbRedeemable){
                    FILTER = 1;
                } else if (i== R.id.rbNoneRedeemable){
                    FILTER = 2;
                }
                viewOnLineMenuApi();

            }
        });
        txtTitle.setText(getResources().getString(R.string.my_points));
        ivBack.setOnClickListener(this);
        // Opens LoginActivity with RETURN_BACK. When the user comes back, onResume runs initUI
        // again, so the main layout appears once a token has been stored.
        Button btnLoginSignUp = findViewById(R.id.btnLoginSignUp);
        btnLoginSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("RETURN_BACK", true);
                Transition.transitForResult(MyPointsActivity.this, LoginActivity.class, AppConstant.REQ_CODE_AUTHORIZATION, bundle);
            }
        });
    }

     /**
      * Runs on every resume. Without a token it only swaps the layouts and makes no requests.
      */
     void initUI() {

        String accessToken = CommonData.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            llMainlay.setVisibility(View.GONE);
            llNoLogin.setVisibility(View.VISIBLE);

        } else {
            llNoLogin.setVisibility(View.GONE);
            llMainlay.setVisibility(View.VISIBLE);
            // The profile request is only enqueued here, so the cached balance below is shown
            // first and later overwritten by updateInfo once the request finishes.
            getMyProfileAPI();
            // If reading the cached user or its points throws, the catch shows whatever
            // TOTAL_POINTS held before, which is 0 on the first run.
            try {
                userDetail = CommonData.getUserInfo();
                TOTAL_POINTS = userDetail.getLoyalityPoint();
                tvLoyaltiPoints.setText(CommonUtil.getFormattedPointsWithoutLabel(this, TOTAL_POINTS));
                // This value ignores cart points; onResume calls calculateItemCart right after
                // initUI, which recomputes it.
                TOTAL_AVAIL_POINTS = TOTAL_POINTS ;
            }catch (Exception e){e.printStackTrace();   tvLoyaltiPoints.setText(CommonUtil.getFormattedPointsWithoutLabel(this, TOTAL_POINTS));}
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        initUI();
        calculateItemCart();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ivBack:
                back();
                break;

            // The stored cart is cleared and then rewritten from listCartDetails, so storage
            // matches this list when MyCartActivity opens.
            case R.id.llCart :
                CommonData.deleteCartItems();
                CommonData.saveCartItems(listCartDetails) ;
                Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, new Bundle());
                break;
        }
    }

    /**
     * This method will fetch the logged in user details
     */
    private void getMyProfileAPI() {
        // Success and failure both end in updateInfo, so the gift list is fetched whether or not
        // the profile refresh worked. On success, loginResponseHandler first updates the stored
        // user that updateInfo reads.
        RestClient.getApiInterface().getMyProfile(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage()).enqueue(new ResponseResolver<LoginSignupResponse>(this, true, true) {
            @Override
            public void success(LoginSignupResponse loginResponse) {
                Util.loginResponseHandler(MyPointsActivity.this, loginResponse, false, false, null);
                updateInfo();
            }
            @Override
            public void failure(APIError error) {
              updateInfo();
            }
        });
    }
    /**
     * Subtracts the TOTAL_POINTS_IN_CART left by the last calculateItemCart. A null stored user
     * leaves all totals unchanged, but the product fetch still runs.
     */
    void updateInfo(){
        userDetail = CommonData.getUserInfo();
        if (userDetail != null) {
            TOTAL_POINTS = userDetail.getLoyalityPoint();
            tvLoyaltiPoints.setText(CommonUtil.getFormattedPointsWithoutLabel(this, TOTAL_POINTS));
            TOTAL_AVAIL_POINTS = TOTAL_POINTS - TOTAL_POINTS_IN_CART;
        }
        viewOnLineMenuApi();
    }
    /**
     * Without a connection it shows a dialog whose try-again button only closes it and retries
     * when a connection is back; otherwise the dialog stays open.
     */
    private void viewOnLineMenuApi() {
        tvError.setVisibility(View.GONE);

        if (!CommonUtil.internetCheck(MyPointsActivity.this)) {
            final FoodstarDialog foodstarDialog = FoodstarDialog.with(MyPointsActivity.this);
            foodstarDialog
                    .setMessage(this.getString(R.string.no_internet))
                    .setOptionPositive(getResources().getString(R.string.try_again))
                    .setCallback(new FoodstarDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            if (CommonUtil.internetCheck(MyPointsActivity.this)) {
                                foodstarDialog.dismiss();
                                viewOnLineMenuApi();
                            }
                        }
                    })
                    .show();
        } else {

            // Asks for the first 20 products of the stored "BRANCH_ID" branch, narrowed by FILTER.
            // "skip" stays 0, so no later pages are requested here.
            CommonParams.Builder builder = new CommonParams.Builder();
            builder.add("limit", 20);
            builder.add("skip", 0);
            builder.add("branchId", CommonData.getData("BRANCH_ID"));
            builder.add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
            builder.add("productsUnderMyPoints",  FILTER);
            builder.add("isRedeemable",  1);
            final CommonParams commonParams = builder.build();

            RestClient.getApiInterface().getMoreProducts(CommonData.getAccessToken(),CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
                @Override
                public void success(CommonResponse commonResponse) {
                    searchData = commonResponse.toResponseModel(LodeMoreProductsData.class);
                    // A non-empty list shows the container and a new fragment, and an empty list
                    // hides the container and shows tvError. A null list only shows a toast and
                    // leaves the current view as it was.
                    if (searchData.getProducts() != null) {
                        if(searchData.getProducts().size() > 0){
                            container_lay.setVisibility(View.VISIBLE);
                            setupProductList();
                        }else {
                            container_lay.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);

                        }

                    } else {
                        Toast.makeText(MyPointsActivity.this, "No Products Found", Toast.LENGTH_SHORT).show();
                    }
                }

                // A failed request changes nothing, so the previously shown list and error state
                // remain.
                @Override
                public void failure(APIError error) {

                }
            });
        }
    }

     /**
      * Packs the fetched products and FILTER into the fragment's arguments. A new fragment is
      * built for every successful fetch.
      */
     void setupProductList() {
        Bundle bundle = new Bundle();
        ViewGiftListFragment productListFragment = new ViewGiftListFragment();
        bundle.putParcelableArrayList("PRODUCT_LIST", searchData.getProducts());
        bundle.putString("RESTAURANT_DESCRIPTION", "restaurantDescription");
        bundle.putString("RESTAURANT_DELIVERY", "restaurantDelivery");
        bundle.putString("resturent_branch_id_key", "mRestaurantsBranchId");
        bundle.putInt("productsUnderMyPoints", FILTER);
        productListFragment.setArguments(bundle);
        changeFragment(productListFragment, "SEARCH_PRODUCT");
    }
    /**
     * Replaces the container content with a fade. An IllegalStateException from commit, such as
     * after the activity's state is saved, is logged and the new fragment is not shown.
     */
    public void changeFragment(Fragment fragment, String tag) {
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_lay, fragment, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
    public  void setGoToMycart(){
        Transition.transitForResult(MyPointsActivity.this, MyCartActivity.class, GO_TO_MYCART, new Bundle());

    }
    /**
     * Appending does not check for duplicates, so adding the same product twice gives two entries.
     * The branch of the last product touched is kept in branchId, and the cart bar is recomputed
     * afterwards.
     */
    public void updateCartDetails(ProductDetail productDetail, boolean isRemove) {
        branchId = productDetail.getBranchId();
        if (isRemove) {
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
     * This method set the latest updated cart data
     *
     * @param list
     */
    public void updateCartList(ArrayList<ProductDetail> list) {
        listCartDetails = list;
        calculateItemCart();
    }
    /**
     * Sums price times quantity over "MY_CART" items and adds the addon cart total; only
     * redeemable items add quantity times points. For example, an item at "2.50" with quantity 2,
     * redeemable for 100 points, plus a non-redeemable item at "1.00" with quantity 1 give a price
     * of 6.00, 200 points and one eligible item. A price string that is not a number throws
     * NumberFormatException out of this method.
     */
    private void calculateItemCart() {
        float totalCartPrice = 0f;
        List<Item> cartItems = getCartItems();
        float totalPoints  =  0f;
        int totalEligableItemCount = 0;

        for (Item item : cartItems) {
            int qty = item.getQuantity();
            float price = Float.parseFloat(item.getPrice()) * qty;
            totalCartPrice = totalCartPrice + price;
            item.getRedemptionPoints();
            if (item.isRedeemable()) {
                totalEligableItemCount +=1;
                totalPoints = totalPoints+ ((float) qty * item.getRedemptionPoints());
            }
        }
        totalCartPrice = totalCartPrice + priceOfDatabase2();
        // Counts cart entries rather than quantities, so the two items above plus one addon entry
        // show as 3.
        int itemCount = cartItems.size() + getDatabase2Count();
        txtTotalItemCount.setText(itemCount + " " + getString(R.string.item_in_cart));
        txtTotalItemPrice.setText(CommonUtil.getFormattedPrice(this,totalCartPrice));
        if (itemCount == 0)
            llCart.setVisibility(View.GONE);
        else
            llCart.setVisibility(View.VISIBLE);

        // With no redeemable items, TOTAL_AVAIL_POINTS goes back to the full balance.
        if(totalEligableItemCount==0){
            llRemainingPoint.setVisibility(View.GONE);
            TOTAL_POINTS_IN_CART = 0;
            TOTAL_AVAIL_POINTS = TOTAL_POINTS;
        }else {
            TOTAL_POINTS_IN_CART = totalPoints;

            llRemainingPoint.setVisibility(View.VISIBLE);
            TOTAL_AVAIL_POINTS = TOTAL_POINTS - totalPoints;
        tvRemainingPoints.setText(CommonUtil.getFormattedPointsWithoutLabel(this, TOTAL_AVAIL_POINTS));
        }

    }
    /**
     * Each addon cart entry adds its base price plus all its addon prices, times its quantity. For
     * example, a price of 5 with addons of 1 and 0.5 and a quantity of 2 adds 13. A failing read
     * or cast is treated as an empty list.
     */
    private float priceOfDatabase2() {
        List<Item> itemList;
        try {
            itemList = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            itemList = new ArrayList<>();
        }
        float totalAddonPrice = 0f;
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            int qty = item.getQuantity();
            float price = Float.parseFloat(item.getPrice());
            float totalAddonPriceSingleItem = 0f;
            for (int j = 0; j < item.getAddonItems().size(); j++) {
                totalAddonPriceSingleItem = totalAddonPriceSingleItem + Float.parseFloat(item.getAddonItems().get(j).getPrice());
                Log.e("priceOfDatabase2: ", totalAddonPriceSingleItem + "");
            }
            totalAddonPrice = totalAddonPrice + (price + totalAddonPriceSingleItem) * qty;
        }
        return totalAddonPrice;
    }

    /**
     * Number of entries in "MY_ADDON_CART", with the same empty-list fallback when reading fails.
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
     * Returns the values of the stored "MY_CART" map in the map's iteration order. Missing or
     * unreadable data gives an empty list.
     */
    private List<Item> getCartItems() {
        List<Item> list = new ArrayList<>();
        HashMap<String, Item> cart = null;
        try {
            cart = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) { }
        if (cart == null) return list;
        if (cart.size() == 0) return list;
        for (Map.Entry<String, Item> entry : cart.entrySet()) {
            Item value = entry.getValue();
            list.add(value);
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This block runs for any result code, including a cancelled return from the cart screen.
        super.onActivityResult(requestCode, resultCode, data);
        // The stored cart always replaces listCartDetails; a missing one is treated as empty.
        if (requestCode == GO_TO_MYCART) {
            ArrayList<ProductDetail> cartList = CommonData.getCartItems();
            if (cartList == null) {
                cartList = new ArrayList<>();
            }
            listCartDetails = cartList;
            calculateItemCart();


        }
    }
    private void back() {
        Transition.exit(this);
    }

    /**
     * Runs the default back handling first and then back(), which leaves through Transition.exit.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

}
