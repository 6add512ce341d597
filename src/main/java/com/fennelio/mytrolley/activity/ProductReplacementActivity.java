/*
 * Lists candidate replacements for one cart product and lets the user swap one in. onCreate reads
 * the store, product id, name and optional sub-category from the extras and requests the first
 * page. A scroll listener asks for further pages, paced by the loading flag and the server's total
 * count. Each page is appended to productList, which the adapter shares. When the user picks a
 * product and confirms, the original is removed from the locally saved MY_CART map. The new
 * product is then stored with the original quantity, and the activity finishes with RESULT_OK.
 */
package com.fennelio.mytrolley.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennelio.mytrolley.MyApplication;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.ProductReplacementAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.Log;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class ProductReplacementActivity extends BaseActivity implements ProductReplacementAdapter.OnClickItem {

    private ImageView ivBack;
    private TextView tvError, txtTitles, tvProductName;
    ProductReplacementAdapter adapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Scratch values for the end-of-list check in the scroll listener.
     */
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * totalCount holds the server's linked-product count from the latest page. It is 0 until a
     * page arrives, which the scroll listener treats as unknown and loads anyway.
     */
    private int pastVisiblesItems, totalCount;
    RecyclerView recyclerView;
    LodeMoreProductsData searchData;
    Store currentStore = new Store();
    /**
     * Id of the product being replaced. It is sent as the request's productId and is also the cart
     * key looked up on confirm.
     */
    String PRODUCT_ID = "";
    String PRODUCT_NAME = "-";
    /**
     * Quantity given to the replacement; it stays 1 unless the original product is found in the
     * cart.
     */
    int PRODUCT_QNT = 1;
    private final int limit = 20;
    /**
     * Counts non-empty pages received, and its only use is to clear productList before the first
     * page. The request offset comes from productList.size() instead.
     */
    private int skip = 0;
    /**
     * Paging gate. It is set to false when a page request fires and back to true when a non-empty
     * page arrives or the request fails, so an empty response stops further loading.
     */
    private boolean loading = true;
    /**
     * Optional sub-category filter, read only when the extras contain subCategoryId.
     */
    String SUB_CAT_ID="";


    /**
     * Shared by reference with the adapter, so additions here show once notifyDataSetChanged is
     * called.
     */
    ArrayList<ProductDetail> productList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            // The night mode is chosen before setContentView, so the layout is inflated under it.
            if (MyApplication.getApplication().isNightModeEnabled()){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }

        setContentView(R.layout.activity_product_replacement);
        initComponent();
        handleBack(ivBack);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            currentStore = bundle.getParcelable("StoreDetails");
            PRODUCT_ID = bundle.getString("productId");
            PRODUCT_NAME = bundle.getString("productName");
            if (bundle.containsKey("subCategoryId")) {
                SUB_CAT_ID = bundle.getString("subCategoryId");
            }
            // Without extras no request is made, and the list stays empty with no error text.
            viewOnLineMenuApi(PRODUCT_ID, true);
            txtTitles.setText("Products");
            tvProductName.setText(PRODUCT_NAME);

        }


        Log.e("activity==", "ProductReplacementActivity");

    }

    private void initComponent() {
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        txtTitles = findViewById(R.id.txtTitles);
        recyclerView = findViewById(R.id.recyclerView);
        tvProductName = findViewById(R.id.tvProductName);
        tvError = findViewById(R.id.tvError);


        tvError.setText(getString(R.string.msg_no_replacement_found));

        txtTitles.setVisibility(View.VISIBLE);

        adapter = new ProductReplacementAdapter(this, productList, this);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);


        // Loads the next page when scrolled to the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls are checked.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Example: 5 children visible, the first at position 15, and 20 items in total
                    // gives 5 + 15 >= 20, so a page is requested. Clearing loading first stops
                    // further scroll events from firing more requests until the response arrives.
                    if (loading && (visibleItemCount + pastVisiblesItems >= totalItemCount)) {

                        loading = false;

                        // With a known total, paging stops once the list holds that many, e.g. 40
                        // of 40; with a total of 0 the request goes out regardless.
                        if (totalCount != 0) {
                            if (productList.size() < totalCount) {
                                viewOnLineMenuApi(PRODUCT_ID, true);
                            }
                        } else {
                            viewOnLineMenuApi(PRODUCT_ID, true);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            Transition.exit(this);
        }
    }

    private void viewOnLineMenuApi(String productId, final boolean showDialog) {
        // Hidden before each request, so an earlier empty result does not linger while the new
        // page loads.
        tvError.setVisibility(View.GONE);
        // Offline, a retry dialog is shown and nothing is sent. Its button dismisses the dialog
        // and retries only once internetCheck passes.
        if (!CommonUtil.internetCheck(this)) {
            final FoodstarDialog dialog = FoodstarDialog.with(this);
            dialog.setMessage(getString(R.string.no_internet))
                    .setOptionPositive(getResources().getString(R.string.try_again))
                    .setCallback(new FoodstarDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            if (CommonUtil.internetCheck(ProductReplacementActivity.this)) {
                                dialog.dismiss();
                                viewOnLineMenuApi(productId, true);
                            }
                        }

                    }).show();
            return;
        }

        // skip is the number of products already listed, so with limit 20 the third page is
        // requested with skip 40. An empty SUB_CAT_ID is sent as null rather than as an empty
        // string.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("productId", productId)
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("limit", limit)
                .add("skip", productList.size())
                .add("subCategoryId", TextUtils.isEmpty(SUB_CAT_ID) ? null : SUB_CAT_ID)
                .add("branchId", CommonData.getData("BRANCH_ID"));

        Call<CommonResponse> call = RestClient.getApiInterface().replacementProductList(CommonData.getAccessToken(),
                CommonUtil.getCurrentLanguage(),
                builder.build().getMap());
        call.enqueue(new ResponseResolver<CommonResponse>(this, showDialog, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                // The generic response is converted to LodeMoreProductsData. A null product list
                // gives a toast and leaves productList as it is.
                searchData = commonResponse.toResponseModel(LodeMoreProductsData.class);
                if (searchData.getLinkedProducts() != null) {
                    totalCount = searchData.getLinkedProductCount();
                    // tvError is shown when the page is empty or the reported count is 0, and no
                    // products are listed yet.
                    if (searchData.getLinkedProducts().size() > 0 && totalCount != 0) {
                        if (searchData.getLinkedProducts().size() == 0) {
                            loading = false;

                        } else {
                            // The paging gate reopens only after a non-empty page.
                            loading = true;
                            try {
                                if (skip == 0) {
                                    productList.clear();
                                }

                                skip = skip + 1;
                                productList.addAll(searchData.getLinkedProducts());
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    } else if (productList.isEmpty()) {
                        tvError.setVisibility(View.VISIBLE);

                    }
                } else {
                    Toast.makeText(ProductReplacementActivity.this, getString(R.string.msg_no_replacement_found), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void failure(APIError error) {
                // Failure reopens the gate, so the next scroll to the end retries the same offset.
                loading = true;
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onAddItemClick(final ProductDetail menuItem, int position) {
        // Nothing in the cart changes until the user confirms.
        DoubleBtnDialog.with(this)
                .setMessage(getResources().getString(R.string.repleacement_confirmation))
                .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                    @Override
                    public void positive() {

                        // Replace the original product in the cart, keeping its quantity
                        Item item = getItem(PRODUCT_ID);
                        if (item != null) {
                            PRODUCT_QNT = item.getQuantity();
                            // Deleting and saving first means the cart read later in
                            // updateLocalCart no longer holds the original. If the replacement has
                            // the same id, it is re-added with just the original quantity.
                            deleteItem(item);
                        }

                        // retainCart returns true for empty and non-empty carts alike, so the
                        // replacement is always added here.
                        boolean isAllowedtoAddinCart = retainCart();
                        if (isAllowedtoAddinCart) {
                            Item itemNew = getItem(menuItem);
                            // The replacement is stored with empty add-on lists.
                            itemNew.setAddOns(new ArrayList<>());
                            itemNew.setAddonItems(new ArrayList<>());

                            updateLocalCart(itemNew);
                        }

                    }

                    @Override
                    public void negative() {
                    }
                }).show();
    }

    private void deleteItem(Item item) {
        // A missing cart is treated as empty, and the map is saved back even when the key was
        // absent.
        HashMap<String, Item> cart = getCartItems();
        if (cart == null) {
            cart = new HashMap<>();
        }
        cart.remove(item.getKey());
        CommonData.saveData("MY_CART", cart);
    }

    /**
     * Sets the quantity and hands the item to addItemToCart, which saves and finishes the
     * activity. When a cart exists, the loop returns on its first entry, so the outcome depends
     * only on whether the item's key is present. If absent, the quantity is PRODUCT_QNT; if
     * present, PRODUCT_QNT is added to it, e.g. 2 already in cart plus 3 from the original gives
     * 5.
     */
    private boolean updateLocalCart(Item item) {
        HashMap<String, Item> cart = getCartItems();
        if (cart == null) { // cart is null hence will direct add
            item.setQuantity(PRODUCT_QNT);
            addItemToCart(item);
        } else { // cart is not null so there is chance to merge or add directly
            if (cart.size() > 0) {
                for (Map.Entry<String, Item> entry : cart.entrySet()) {
                    String restaurantId = entry.getValue().getRestaurantId();
                    String oldBranchId = entry.getValue().getBranchId();
                    Item currentItem = cart.get(item.getKey());
                    if (currentItem == null) {
                        item.setQuantity(PRODUCT_QNT);
                        addItemToCart(item);
                    } else {
                        // already in cart lets increase count
                        item.setQuantity(currentItem.getQuantity() + PRODUCT_QNT);
                        addItemToCart(item);
                    }
                    return true;
                }
            } else {
                Item currentItem = cart.get(item.getKey());
                if (currentItem == null) {
                    item.setQuantity(PRODUCT_QNT);
                    addItemToCart(item);
                } else {
                    // already in cart lets increase count
                    item.setQuantity(currentItem.getQuantity() + PRODUCT_QNT);
                    addItemToCart(item);
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Re-reads the saved cart so the put lands on its current state, and an entry with the same
     * key is overwritten. It then ends the screen with RESULT_OK, making this the last step of a
     * replacement.
     */
    private void addItemToCart(Item item) {
        HashMap<String, Item> cart = getCartItems();
        if (cart == null)
            cart = new HashMap<>();
        cart.put(item.getKey(), item);
        CommonData.saveData("MY_CART", cart);
        setResult(RESULT_OK);
        finish();

    }

    private boolean retainCart() {
        HashMap<String, Item> cart = getCartItems();
        if (cart == null) {
            cart = new HashMap<>();
        }
        if (cart.size() > 0) {
            for (Map.Entry<String, Item> entry : cart.entrySet()) {
                String restaurantId = entry.getValue().getRestaurantId();
                String oldBranchId = entry.getValue().getBranchId();
                return true;
            }
        }

        return true;
    }

    /**
     * Any failure reading or casting the stored value yields null, and every caller in this class
     * treats null as an empty cart.
     */
    private HashMap<String, Item> getCartItems() {
        HashMap<String, Item> cart = null;
        try {
            cart = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception ignored) {
        }
        return cart;
    }

    /**
     * Builds a cart Item whose key and item id are both the product id, matching the key used by
     * getItem(String) and deleteItem. Price, name and description go through toString, so a null
     * value in any of them throws.
     */
    private Item getItem(ProductDetail menuItem) {
        Item item = new Item();
        item.setKey(menuItem.getId());
        item.setItemId(menuItem.getId());
        item.setSubCategoryId(menuItem.getSubCategoryId());
        item.setBranchId(menuItem.getBranchId());
        item.setImage(menuItem.getImage());
        item.setDeliveryType(CommonData.getDeliveryType());
        item.setPrice(menuItem.getActualPrice().toString());
        item.setLoaylityPoints(menuItem.getLoaylityPoints());
        item.setName(menuItem.getName().toString());
        item.setDescription(menuItem.getDescription().toString());
        item.setHasAddOns(false);
        item.setRedeemable(menuItem.getRedeemable());
        item.setAvailableStockQuantity(menuItem.getQuantity());
        item.setDatabase(1);

        return item;
    }

    /**
     * Returns the saved cart entry under this key, or null when there is no cart or no such entry.
     */
    private Item getItem(String key) {
        HashMap<String, Item> cart = getCartItems();
        if (cart == null)
            cart = new HashMap<>();

        return cart.get(key);
    }
}
