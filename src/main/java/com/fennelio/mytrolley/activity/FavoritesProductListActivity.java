package com.fennelio.mytrolley.activity;

import android.os.Bundle;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;

import java.util.ArrayList;

/**
 * The signed-in user's favourite products of the current branch, as one paged list. The first
 * page is fetched here and handed to SearchResultProductFragment in favourites mode, which loads
 * the next pages itself. The cart bar opens MyCartActivity.
 */
public class FavoritesProductListActivity extends ProductListHostActivity {
    private Store currentStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites_product_list);
        initComponent();
        currentStore = getIntent().getParcelableExtra("StoreDetails");
        txtTitle.setText(getString(R.string.favorites));
        getFavoritesApi();
    }

    /**
     * Page 1 of the favourites, 20 products.
     */
    private void getFavoritesApi() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("limit", 20)
                .add("skip", 0)
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .build();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FAVORITES", true);
        bundle.putParcelable("resturant_detail_key", currentStore);
        showFirstPage(RestClient.getApiInterface().getFavoritesList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()), bundle);
    }

    @Override
    protected ArrayList<ProductDetail> getFirstPageProducts(LodeMoreProductsData data) {
        return data.getFavourites();
    }
}
