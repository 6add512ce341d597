package com.fennelio.mytrolley.activity;

import android.os.Bundle;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.fragment.viewonlinemenu.ShowListOnlineMenuFragment;

/**
 * The products of one brand ("brandId", titled "brandName") in the current branch. The list is a
 * ShowListOnlineMenuFragment that pages through listProducts filtered by the brand. The cart bar
 * opens MyCartActivity.
 */
public class BrandProductListActivity extends ProductListHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_product_list);
        initComponent();

        int brandId = getIntent().getIntExtra("brandId", 0);
        txtTitle.setText(getIntent().getStringExtra("brandName"));

        Bundle bundle = new Bundle();
        bundle.putInt("brandId", brandId);
        bundle.putParcelable("resturant_detail_key", HomeActivity.currentStore);
        ShowListOnlineMenuFragment fragment = new ShowListOnlineMenuFragment();
        fragment.setArguments(bundle);
        changeFragment(fragment, "BRAND_PRODUCTS");
    }
}
