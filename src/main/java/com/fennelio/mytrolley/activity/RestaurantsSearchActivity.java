/*
 * Lets the user search the categories of the current store and open one as a menu. onCreate takes
 * the store list from the launching intent and the category list from HomeActivity's static
 * inventory. It shows the categories in a grid and feeds every edit of the search field to the
 * adapter's filter. Tapping a category records its position and starts the menu screen with that
 * category's subcategories and the store's details, then clears the cart.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.NerestRestaurantsHomeAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.ViewOnlineMenu.Data;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.StoresData;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.Locale;

public class RestaurantsSearchActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = RestaurantsSearchActivity.class.getName();
    private ImageView ivBack, ivSearchLocationH;
    private EditText etSearch;
    private TextView txtTitles, tvError;
    private RecyclerView rvRestron;
    private static final int GO_RESTRON_DETAILS = 642;
    /**
     * Category list the adapter is built on; goToViewMenuScreen indexes it with the tapped
     * position.
     */
    private ArrayList<InventoryDetail> nearestData;
    private boolean isChecked = false;
    private NerestRestaurantsHomeAdapter nerestRestronHomeAdapter;
    private int selectedPosition;
    /**
     * Replaced in onCreate by the STORE_DATA extra; its first store is the one every opened menu
     * refers to.
     */
    StoresData dataGetStore = new StoresData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restron_search);
        initComponent();
        handleBack(ivBack);
        dataGetStore = getIntent().getParcelableExtra("STORE_DATA");
        // The categories of the store shown on Home; a copy, since filtering refills the list.
        nearestData = new ArrayList<>(HomeActivity.dataGetInventory.getInventoryDetails());

        nerestRestronHomeAdapter = new NerestRestaurantsHomeAdapter(this, nearestData, 2, new NerestRestaurantsHomeAdapter.OnItemClick() {
            @Override
            public void itemClick(int itemClick) {
                selectedPosition = itemClick;
                goToViewMenuScreen();
            }
        });
        rvRestron.setAdapter(nerestRestronHomeAdapter);
        // isChecked is false here, so the list is laid out as a grid of three columns.
        rvRestron.setLayoutManager(isChecked ? new LinearLayoutManager(this) : new GridLayoutManager(this, 3));
        rvRestron.setNestedScrollingEnabled(false);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The query is lower-cased with the device locale and passed with tvError to the
                // adapter, which does the matching; an empty query is passed too.
                String text = etSearch.getText().toString().toLowerCase(Locale.getDefault());
                Log.d(TAG, "Search :" + text);
                nerestRestronHomeAdapter.filter(text, tvError);
            }
        });
    }

    private void goToViewMenuScreen() {
        Bundle bundle = new Bundle();
        // The category passed to the menu screen is the tapped element of nearestData; the store
        // is element 0 of the store list.
        bundle.putString("resturent_id_key", nearestData.get(selectedPosition).getId());
        // The same store is sent twice: as StoreDetails and inside the Data object as its
        // restaurant details.
        bundle.putParcelable("StoreDetails", dataGetStore.getStoresData().get(0));
        Data data = new Data();
        data.setRestaurantDetails(dataGetStore.getStoresData().get(0));
        // The menu content is the tapped category's subcategory list.
        data.setRestaurantMenu(nearestData.get(selectedPosition).getSubCategories());
        bundle.putParcelable("ProductData", data);
        // Started for a result with request code 72, and the cart is emptied right after, so items
        // added from an earlier menu do not carry over.
        Transition.transitForResult(this, ViewOnlineMenuActivity.class, 72, bundle);
        CommonData.deleteCartItems();
    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        ivSearchLocationH = findViewById(R.id.ivSearchLocationH);
        etSearch = findViewById(R.id.etSearch);
        txtTitles = findViewById(R.id.txtTitles);
        rvRestron = findViewById(R.id.rvRestron);
        tvError = findViewById(R.id.tvError);
        etSearch.setVisibility(View.VISIBLE);
        ivSearchLocationH.setVisibility(View.VISIBLE);
        txtTitles.setVisibility(View.GONE);
        // Only an app-wide night mode of YES swaps in the white back arrow; a mode that follows
        // the system keeps the default icon.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            ivBack.setImageDrawable(getDrawable(R.drawable.ic_back_white));
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                backMove();
                break;
        }

    }

    /**
     * The system back key skips the default handling and leaves through Transition.exit, like the
     * back arrow.
     */
    @Override
    public void onBackPressed() {
        backMove();
    }

    private void backMove() {
        Transition.exit(this);
    }

}
