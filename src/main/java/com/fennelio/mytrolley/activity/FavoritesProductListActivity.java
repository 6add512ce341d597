package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.SearchResultProductFragment;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's favourite products of the current branch, as one paged list. The first
 * page is fetched here and handed to SearchResultProductFragment in favourites mode, which loads
 * the next pages itself. The cart bar opens MyCartActivity.
 */
public class FavoritesProductListActivity extends BaseActivity {
    public static final int GO_TO_MYCART = 852;
    private ImageView ivBack;
    private TextView txtTitle, tvError;
    private FrameLayout container_lay;
    private LinearLayout llCart;
    private TextView txtTotalItemCount, txtTotalItemPrice;
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private CartHelper cartHelper = new CartHelper();
    private Store currentStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_product_list);
        initComponent();
        handleBack(ivBack);
        currentStore = getIntent().getParcelableExtra("StoreDetails");
        txtTitle.setText(getString(R.string.favorites));
        getFavoritesApi();
    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        tvError = findViewById(R.id.tvError);
        container_lay = findViewById(R.id.container_lay);
        llCart = findViewById(R.id.llCart);
        txtTotalItemCount = findViewById(R.id.txt_totalItemCount);
        txtTotalItemPrice = findViewById(R.id.txtTotalItemPrice);
        ivBack.setOnClickListener(this);
        llCart.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        calculateItemCart();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                Transition.exit(this);
                break;
            case R.id.llCart:
                CommonData.deleteCartItems();
                CommonData.saveCartItems(listCartDetails);
                Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, new Bundle());
                break;
        }
    }

    /**
     * Page 1 of the favourites, 20 products.
     */
    private void getFavoritesApi() {
        tvError.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("limit", 20)
                .add("skip", 0)
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .build();
        RestClient.getApiInterface().getFavoritesList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                LodeMoreProductsData data = commonResponse.toResponseModel(LodeMoreProductsData.class);
                if (data.getFavourites() != null && data.getFavourites().size() > 0) {
                    container_lay.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_FAVORITES", true);
                    bundle.putParcelable("resturant_detail_key", currentStore);
                    bundle.putParcelableArrayList("PRODUCT_LIST", data.getFavourites());
                    SearchResultProductFragment fragment = new SearchResultProductFragment();
                    fragment.setArguments(bundle);
                    changeFragment(fragment, "SEARCH_PRODUCT");
                } else {
                    container_lay.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    public void changeFragment(Fragment fragment, String tag) {
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_lay, fragment, tag)
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void setGoToMycart() {
        Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, new Bundle());
    }

    public void updateCartDetails(ProductDetail productDetail, boolean isRemove) {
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

    public void updateCartList(ArrayList<ProductDetail> list) {
        listCartDetails = list;
        calculateItemCart();
    }

    /**
     * The bar shows the number of lines in "MY_CART" and their total price; it hides when the
     * cart is empty.
     */
    private void calculateItemCart() {
        List<Item> cartItems = getCartItems();
        float totalPrice = 0f;
        for (Item item : cartItems) {
            totalPrice += item.getQuantity() * Float.parseFloat(item.getPrice());
        }
        txtTotalItemCount.setText(cartItems.size() + " " + getString(R.string.item_in_cart));
        txtTotalItemPrice.setText(CommonUtil.getFormattedPrice(this, totalPrice));
        llCart.setVisibility(cartItems.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private List<Item> getCartItems() {
        List<Item> list = new ArrayList<>();
        HashMap<String, Item> cart = null;
        try {
            cart = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cart == null) return list;
        for (Map.Entry<String, Item> entry : cart.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_TO_MYCART) {
            ArrayList<ProductDetail> cartList = CommonData.getCartItems();
            if (cartList != null && cartList.size() > 0) {
                listCartDetails = cartList;
            }
            calculateItemCart();
        }
    }
}
