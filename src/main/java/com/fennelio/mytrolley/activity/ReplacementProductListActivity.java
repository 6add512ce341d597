package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * Products that can replace an out-of-stock product ("productId"), as one paged list. The first
 * page is fetched here and handed to SearchResultProductFragment in replacement mode, which loads
 * the next pages itself. Products added here go to the stored cart; when the cart changed, leaving
 * returns RESULT_OK so the cart screen (request 205) rebuilds its list.
 */
public class ReplacementProductListActivity extends BaseActivity {
    public static final int GO_TO_MYCART = 852;
    private ImageView ivBack;
    private TextView txtTitle, tvError;
    private FrameLayout container_lay;
    private LinearLayout llCart;
    private TextView txtTotalItemCount, txtTotalItemPrice;
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private CartHelper cartHelper = new CartHelper();
    private TextView tvProductName;
    private String PRODUCT_ID = "", PRODUCT_NAME = "", SUB_CAT_ID = "";
    private boolean isCartChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_product_list);
        initComponent();
        handleBack(ivBack);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PRODUCT_ID = extras.getString("productId");
            // The substitution popup of an edited order sends the name as "productname".
            PRODUCT_NAME = extras.containsKey("productName") ? extras.getString("productName") : extras.getString("productname");
            if (extras.containsKey("subCategoryId")) {
                SUB_CAT_ID = extras.getString("subCategoryId");
            }
        }
        txtTitle.setText("Products");
        tvProductName.setText(PRODUCT_NAME);
        replacementProductsApi();
    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        tvError = findViewById(R.id.tvError);
        tvProductName = findViewById(R.id.tvProductName);
        tvError.setText(getString(R.string.msg_no_replacement_found));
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
                onBackPressed();
                break;
            case R.id.llCart:
                CommonData.deleteCartItems();
                CommonData.saveCartItems(listCartDetails);
                Transition.transitForResult(this, MyCartActivity.class, GO_TO_MYCART, new Bundle());
                break;
        }
    }

    /**
     * Page 1 of the linked products, 20 products.
     */
    private void replacementProductsApi() {
        tvError.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("productId", PRODUCT_ID)
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("limit", 20)
                .add("skip", 0)
                .add("subCategoryId", TextUtils.isEmpty(SUB_CAT_ID) ? null : SUB_CAT_ID)
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .build();
        RestClient.getApiInterface().replacementProductList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                LodeMoreProductsData data = commonResponse.toResponseModel(LodeMoreProductsData.class);
                if (data.getLinkedProducts() != null && data.getLinkedProducts().size() > 0) {
                    container_lay.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_REPLACEMENT", true);
                    bundle.putString("productId", PRODUCT_ID);
                    bundle.putString("subCategoryId", SUB_CAT_ID);
                    bundle.putParcelableArrayList("PRODUCT_LIST", data.getLinkedProducts());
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
        isCartChanged = true;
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
            isCartChanged = true;
            ArrayList<ProductDetail> cartList = CommonData.getCartItems();
            if (cartList != null && cartList.size() > 0) {
                listCartDetails = cartList;
            }
            calculateItemCart();
        }
    }

    @Override
    public void onBackPressed() {
        if (isCartChanged) {
            setResult(RESULT_OK);
        }
        Transition.exit(this);
    }
}
