/*
 * Copies the stores that MainStoreListActivity holds in a static field, shows them in a
 * RecyclerView and narrows the rows as the search text changes. A row click looks the store up in
 * listStores and compares it with the branch of the shared cart from HomeActivity.getCartItems. It
 * then starts HomeActivity with the store's id and its index in the unfiltered static list.
 * goToStore reads that static list again, so it has to still be set when a store is picked.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.StoresListAdapter;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters the stores already loaded by MainStoreListActivity by the typed name. Picking a store
 * opens it the way the store list does: a cart from another branch is cleared first, after the
 * user agrees.
 */
public class StoreSearchActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etSearch;
    private TextView tvError;
    private RecyclerView rvStoreList;
    private StoresListAdapter adapterStore;
    /**
     * The rows shown. The adapter filters this list in place, so it is a copy of the loaded
     * stores.
     */
    private List<Store> listStores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        ivBack = findViewById(R.id.ivBack);
        etSearch = findViewById(R.id.etSearch);
        tvError = findViewById(R.id.tvError);
        rvStoreList = findViewById(R.id.rvStoreList);
        ivBack.setOnClickListener(this);
        handleBack(ivBack);

        // When the static data or its store list is missing, listStores stays the empty list and
        // the screen shows no rows.
        if (MainStoreListActivity.dataGetStore != null && MainStoreListActivity.dataGetStore.getStoresData() != null) {
            listStores = new ArrayList<>(MainStoreListActivity.dataGetStore.getStoresData());
        }
        // The adapter gets this same list and filters it in place, so the position it reports
        // indexes the rows now showing.
        adapterStore = new StoresListAdapter(this, listStores, new StoresListAdapter.OnClickItem() {
            @Override
            public void onItemClick(int position) {
                onStoreClick(listStores.get(position));
            }
        });
        rvStoreList.setLayoutManager(new LinearLayoutManager(this));
        rvStoreList.setAdapter(adapterStore);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased with the device locale before the adapter compares it
                // with the store names.
                adapterStore.filter(s.toString().toLowerCase(Locale.getDefault()), tvError);
                // This runs after filtering, and listStores is the adapter's own list, so a size
                // of zero means no store matched the text.
                tvError.setVisibility(listStores.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void onStoreClick(final Store store) {
        List<Item> cartItems = HomeActivity.getCartItems();
        // The cart belongs to the branch of its first item. With items from branch "12" in the
        // cart, picking store "15" asks first, while picking "12" opens it directly. An empty cart
        // always opens directly.
        if (cartItems.size() > 0 && !store.getId().equals(cartItems.get(0).getBranchId())) {
            DoubleBtnDialog.with(this).setMessage(getString(R.string.msg_store_change_cart_clear))
                    .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            // The cart is cleared before leaving, so the new store starts with an
                            // empty cart.
                            CommonUtil.clearCart();
                            goToStore(store);
                        }

                        @Override
                        public void negative() {
                        }
                    }).show();
        } else {
            goToStore(store);
        }
    }

    /**
     * Opens the store as the only screen of the task. The position is the store's place in the
     * loaded list, which is what HomeActivity reads it against.
     */
    private void goToStore(Store store) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("DELIVERY_TYPE", "Pickup");
        // The index is taken from the full loaded list, not the filtered one. A store shown first
        // after filtering but third in the loaded list is sent as 2.
        intent.putExtra("SELECTED_STORE_POSTION", MainStoreListActivity.dataGetStore.getStoresData().indexOf(store));
        intent.putExtra("SELECTED_STORE_ID", store.getId());
        // Clearing the task makes HomeActivity the only screen, and finish() below ends this one
        // as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            Transition.exit(this);
        }
    }
}
