package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.viewonlinemenu.ShowListOnlineMenuFragment;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The products of one brand ("brandId", titled "brandName") in the current branch. The list is a
 * ShowListOnlineMenuFragment that pages through listProducts filtered by the brand. The cart bar
 * opens MyCartActivity.
 */
public class BrandProductListActivity extends BaseActivity {
    public static final int GO_TO_MYCART = 852;
    private ImageView ivBack;
    private TextView txtTitle;
    private LinearLayout llCart;
    private TextView txtTotalItemCount, txtTotalItemPrice;
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private CartHelper cartHelper = new CartHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_product_list);
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        llCart = findViewById(R.id.llCart);
        txtTotalItemCount = findViewById(R.id.txt_totalItemCount);
        txtTotalItemPrice = findViewById(R.id.txtTotalItemPrice);
        ivBack.setOnClickListener(this);
        llCart.setOnClickListener(this);
        handleBack(ivBack);

        int brandId = getIntent().getIntExtra("brandId", 0);
        txtTitle.setText(getIntent().getStringExtra("brandName"));

        Bundle bundle = new Bundle();
        bundle.putInt("brandId", brandId);
        bundle.putParcelable("resturant_detail_key", HomeActivity.currentStore);
        ShowListOnlineMenuFragment fragment = new ShowListOnlineMenuFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_lay, fragment, "BRAND_PRODUCTS")
                .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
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

    public void updateCartDetails(ProductDetail productDetail, boolean isRemove) {
        if (isRemove) {
            cartHelper.removeItemFromCart(listCartDetails, productDetail);
        } else {
            listCartDetails.add(productDetail);
        }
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
