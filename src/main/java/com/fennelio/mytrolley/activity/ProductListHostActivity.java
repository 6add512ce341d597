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
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.util.CartHelper;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * A screen that shows a product list fragment in container_lay above the cart bar. The fragment
 * reports every cart change through updateCartDetails/updateCartList; the bar shows the stored
 * cart and opens MyCartActivity. The layout holds ivBack, txtTitles, container_lay and the bar;
 * tvError only where the screen fetches the first page itself (showFirstPage).
 */
public abstract class ProductListHostActivity extends BaseActivity {
    public static final int GO_TO_MYCART = 852;
    protected ImageView ivBack;
    protected TextView txtTitle, tvError;
    protected FrameLayout container_lay;
    private LinearLayout llCart;
    private TextView txtTotalItemCount, txtTotalItemPrice;
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private CartHelper cartHelper = new CartHelper();

    /**
     * Called by the screen after setContentView.
     */
    protected void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        tvError = findViewById(R.id.tvError);
        container_lay = findViewById(R.id.container_lay);
        llCart = findViewById(R.id.llCart);
        txtTotalItemCount = findViewById(R.id.txt_totalItemCount);
        txtTotalItemPrice = findViewById(R.id.txtTotalItemPrice);
        ivBack.setOnClickListener(this);
        llCart.setOnClickListener(this);
        handleBack(ivBack);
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
                onBackClick();
                break;
            case R.id.llCart:
                CommonData.deleteCartItems();
                CommonData.saveCartItems(listCartDetails);
                setGoToMycart();
                break;
        }
    }

    /**
     * The back arrow closes the screen.
     */
    protected void onBackClick() {
        Transition.exit(this);
    }

    /**
     * Sends the page-1 call and hands the products of its reply, with the screen's arguments, to a
     * SearchResultProductFragment, which loads the next pages itself. Without products only
     * tvError shows.
     */
    protected void showFirstPage(Call<CommonResponse> call, final Bundle arguments) {
        tvError.setVisibility(View.GONE);
        call.enqueue(new ResponseResolver<CommonResponse>(this, true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                LodeMoreProductsData data = commonResponse.toResponseModel(LodeMoreProductsData.class);
                ArrayList<ProductDetail> products = getFirstPageProducts(data);
                if (products != null && products.size() > 0) {
                    container_lay.setVisibility(View.VISIBLE);
                    arguments.putParcelableArrayList("PRODUCT_LIST", products);
                    SearchResultProductFragment fragment = new SearchResultProductFragment();
                    fragment.setArguments(arguments);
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

    /**
     * The list of the page-1 reply that showFirstPage shows: the search's products unless the
     * screen reads another one.
     */
    protected ArrayList<ProductDetail> getFirstPageProducts(LodeMoreProductsData data) {
        return data.getProductsList();
    }

    public void changeFragment(Fragment fragment, String tag) {
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container_lay, fragment, tag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commitAllowingStateLoss();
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
        List<Item> cartItems = HomeActivity.getCartItems();
        float totalPrice = 0f;
        for (Item item : cartItems) {
            totalPrice += item.getQuantity() * Float.parseFloat(item.getPrice());
        }
        txtTotalItemCount.setText(cartItems.size() + " " + getString(R.string.item_in_cart));
        txtTotalItemPrice.setText(CommonUtil.getFormattedPrice(this, totalPrice));
        llCart.setVisibility(cartItems.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_TO_MYCART) {
            ArrayList<ProductDetail> cartList = CommonData.getCartItems();
            if (cartList != null) {
                listCartDetails = cartList;
            } else {
                listCartDetails = new ArrayList<>();
            }
            calculateItemCart();
        }
    }
}
