/*
 * Lists the branch's brands in a three-column grid and pages through them with getBrands. onCreate
 * asks for the first page with a loader, and the scroll listener asks for later pages without one.
 * Each request uses brandList's size as skip and stops at totalCount from the last response. The
 * search box only filters through the adapter, and paging pauses while the box holds text. Tapping
 * a brand passes its id and name on to the product list.
 */
package com.fennelio.mytrolley.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.BrandsAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.brand.BrandData;
import com.fennelio.mytrolley.model.home.BrandModel;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;

/**
 * All brands of the current branch as a grid, 20 more on each scroll to the end, filtered by the
 * typed name. A brand opens BrandProductListActivity.
 */
public class BrandsListActivity extends BaseActivity implements BrandsAdapter.OnItemClick {
    private ImageView ivBack;
    private TextView txtTitle, tvError;
    private EditText etSearch;
    private RecyclerView rvBrand;
    private GridLayoutManager gridLayoutManager;
    private BrandsAdapter brandsAdapter;
    /**
     * Shared with BrandsAdapter, which displays it; new pages are appended here and the adapter is
     * then told of the change.
     */
    private ArrayList<BrandModel> brandList = new ArrayList<>();
    /**
     * Page size of every brand request.
     */
    private final int limit = 20;
    /**
     * The server's total for the branch, refreshed from every response and compared with
     * brandList's size before asking for more.
     */
    private int totalCount;
    /**
     * True when another page may be asked for. It is set false when a request is triggered, and
     * set true again when the request returns brands or fails.
     */
    private boolean loading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brands_list);
        ivBack = findViewById(R.id.ivBack);
        txtTitle = findViewById(R.id.txtTitles);
        tvError = findViewById(R.id.tvError);
        etSearch = findViewById(R.id.etSearch);
        rvBrand = findViewById(R.id.rvBrand);
        ivBack.setOnClickListener(this);
        handleBack(ivBack);
        txtTitle.setText(getString(R.string.brands));

        brandsAdapter = new BrandsAdapter(this, brandList, this);
        gridLayoutManager = new GridLayoutManager(this, 3);
        rvBrand.setLayoutManager(gridLayoutManager);
        rvBrand.setAdapter(brandsAdapter);
        rvBrand.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls with an empty search box count, and only once the last
                // grid item is visible; for example, 9 visible children starting at position 11
                // reach 20 of 20 items.
                if (dy > 0 && loading && etSearch.getText().toString().isEmpty()
                        && gridLayoutManager.getChildCount() + gridLayoutManager.findFirstVisibleItemPosition() >= gridLayoutManager.getItemCount()) {
                    // Cleared before the size check, so one scroll gesture triggers at most one
                    // request.
                    loading = false;
                    // Once all totalCount brands are listed, no request is made and the flag stays
                    // false, so later scrolls do nothing.
                    if (brandList.size() < totalCount) {
                        getBrands(false);
                    }
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit hands the whole typed text to the adapter's filter; no request is made
                // from here.
                brandsAdapter.getFilter().filter(s.toString());
            }
        });
        getBrands(true);
    }

    /**
     * Asks getTopBrands for the brands after those already listed.
     */
    private void getBrands(boolean showLoader) {
        // skip is the number of brands already listed, so with 40 shown the next request asks for
        // brands 41 to 60.
        CommonParams commonParams = new CommonParams.Builder()
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .add("limit", limit)
                .add("skip", brandList.size())
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .build();
        RestClient.getApiInterface().getTopBrands(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap())
                .enqueue(new ResponseResolver<CommonResponse>(this, showLoader, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        BrandData brandData = commonResponse.toResponseModel(BrandData.class);
                        // Read even when the page is empty, so the scroll check always uses the
                        // latest total.
                        totalCount = brandData.getCount();
                        if (brandData.getBrands() != null && brandData.getBrands().size() > 0) {
                            // An empty page leaves the flag false, so paging stops without another
                            // request.
                            loading = true;
                            brandList.addAll(brandData.getBrands());
                            brandsAdapter.notifyDataSetChanged();
                        }
                        // The empty message depends on everything listed so far, not only on this
                        // page.
                        tvError.setVisibility(brandList.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void failure(APIError error) {
                        // Set true again on failure, so the next scroll to the end retries.
                        loading = true;
                    }
                });
    }

    /**
     * Does nothing here; the product list is opened from itemClickDetails.
     */
    @Override
    public void itemClick(int position) {
    }

    @Override
    public void itemClickDetails(int brandId, String brandName) {
        // BrandProductListActivity reads brandId and brandName under these keys.
        startActivity(new Intent(this, BrandProductListActivity.class).putExtra("brandId", brandId).putExtra("brandName", brandName));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            Transition.exit(this);
        }
    }
}
