package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;

import retrofit2.Call;

/**
 * Products matching the "search" extra, as one paged list. The first page is fetched here (guests
 * send the device token instead of an access token) and handed to SearchResultProductFragment,
 * which loads the next pages itself. The cart bar opens MyCartActivity.
 */
public class SearchProductResultActivity extends ProductListHostActivity {
    private String SEARCH_QUERY = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product_result);
        initComponent();
        if (getIntent().hasExtra("search")) {
            SEARCH_QUERY = getIntent().getStringExtra("search");
        }
        txtTitle.setText("Search Result for '" + SEARCH_QUERY + "'");
        searchProductsApi();
    }

    /**
     * Page 1 of the search, 20 products.
     */
    private void searchProductsApi() {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .add("search", SEARCH_QUERY)
                .add("limit", 20)
                .add("skip", 0)
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
        Call<CommonResponse> call;
        if (TextUtils.isEmpty(CommonData.getAccessToken())) {
            builder.add("deviceToken", CommonData.getFCMToken());
            call = RestClient.getApiInterface().searchProductList1(CommonUtil.getCurrentLanguage(), builder.build().getMap());
        } else {
            call = RestClient.getApiInterface().searchProductList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap());
        }
        Bundle bundle = new Bundle();
        bundle.putString("search", SEARCH_QUERY);
        showFirstPage(call, bundle);
    }
}
