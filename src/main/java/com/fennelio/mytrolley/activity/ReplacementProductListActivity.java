/*
 * Builds the first page of linked products and passes it, with a bundle flagged for replacement
 * mode, to the shared host, which fills the fragment or shows tvError. getFirstPageProducts points
 * the host at the linked-products list of the reply. Fragment cart updates and returns from the
 * cart screen both set isCartChanged, and onBackPressed alone reads it to pick the result.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;

/**
 * Products that can replace an out-of-stock product ("productId"), as one paged list. The first
 * page is fetched here and handed to SearchResultProductFragment in replacement mode, which loads
 * the next pages itself. Products added here go to the stored cart; when the cart changed, leaving
 * returns RESULT_OK so the cart screen (request 205) rebuilds its list.
 */
public class ReplacementProductListActivity extends ProductListHostActivity {
    /**
     * Found in the overridden initComponent, so it is null until onCreate has called
     * initComponent.
     */
    private TextView tvProductName;
    /**
     * With no extras at all these stay empty; if extras exist but lack "productId", the id becomes
     * null, since Bundle.getString returns null for a missing key.
     */
    private String PRODUCT_ID = "", PRODUCT_NAME = "", SUB_CAT_ID = "";
    /**
     * Never reset once true, so a change followed by its undo still reports RESULT_OK.
     */
    private boolean isCartChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_product_list);
        // Must run before the setText calls and the request below, which use txtTitle,
        // tvProductName and tvError found here.
        initComponent();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PRODUCT_ID = extras.getString("productId");
            // The substitution popup of an edited order sends the name as "productname".
            PRODUCT_NAME = extras.containsKey("productName") ? extras.getString("productName") : extras.getString("productname");
            // Optional; without it SUB_CAT_ID stays "" and the request sends null for
            // subCategoryId.
            if (extras.containsKey("subCategoryId")) {
                SUB_CAT_ID = extras.getString("subCategoryId");
            }
        }
        txtTitle.setText("Products");
        tvProductName.setText(PRODUCT_NAME);
        replacementProductsApi();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // The subclass view is looked up after the base views; tvError gets its text here so
        // showFirstPage only has to toggle its visibility.
        tvProductName = findViewById(R.id.tvProductName);
        tvError.setText(getString(R.string.msg_no_replacement_found));
    }

    @Override
    protected void onBackClick() {
        // Routes the back arrow through onBackPressed so it sets the same result as the system
        // back key; the base version would exit without a result.
        onBackPressed();
    }

    /**
     * Page 1 of the linked products, 20 products.
     */
    private void replacementProductsApi() {
        // skip 0 with limit 20 asks for the first page only; an empty SUB_CAT_ID is passed as null
        // rather than "".
        CommonParams commonParams = new CommonParams.Builder()
                .add("productId", PRODUCT_ID)
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("limit", 20)
                .add("skip", 0)
                .add("subCategoryId", TextUtils.isEmpty(SUB_CAT_ID) ? null : SUB_CAT_ID)
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .build();
        // The fragment gets the replacement flag and both ids for its later pages; showFirstPage
        // adds the page-1 products as PRODUCT_LIST.
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_REPLACEMENT", true);
        bundle.putString("productId", PRODUCT_ID);
        bundle.putString("subCategoryId", SUB_CAT_ID);
        showFirstPage(RestClient.getApiInterface().replacementProductList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()), bundle);
    }

    @Override
    protected ArrayList<ProductDetail> getFirstPageProducts(LodeMoreProductsData data) {
        // If this list is null or empty, tvError shows the no-replacement message set in
        // initComponent.
        return data.getLinkedProducts();
    }

    @Override
    public void updateCartDetails(ProductDetail productDetail, boolean isRemove) {
        // Set for both adds and removals, before the base updates the list and the bar.
        isCartChanged = true;
        super.updateCartDetails(productDetail, isRemove);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the cart screen counts as a change, whatever its result code; the flag
        // is set before super reloads the stored cart.
        if (requestCode == GO_TO_MYCART) {
            isCartChanged = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Without a change no result is set, so the caller gets the default RESULT_CANCELED.
        if (isCartChanged) {
            setResult(RESULT_OK);
        }
        Transition.exit(this);
    }
}
