/*
 * Shows products in a RecyclerView as a two-column grid or a list, and keeps each row's cart count
 * in step with the stored carts. onCreateView picks the data source from the arguments.
 * onActivityCreated builds the adapter, wires the view toggles and fetches a first page when
 * nothing was found. Scrolling to the end asks for the next page, guarded by the loading flag.
 * Adding or removing rewrites the "MY_CART" map in CommonData, recounts the row from the plain and
 * the add-on cart, and calls the host's updateCartDetails. Any host other than the four activities
 * tested first is cast to BrandProductListActivity.
 */
package com.fennelio.mytrolley.fragment.viewonlinemenu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.BrandProductListActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.activity.SearchCategoryResultActivity;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivity;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivityNew;
import com.fennelio.mytrolley.adapter.ShowListOnlineMenuAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.interfaces.FragmentLifecycle;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.SubCategory;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.MyGroceryListHelper;
import com.fennelio.mytrolley.util.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of products: a sub-category of the store catalogue, a search result group, or a
 * brand's products. With IS_SEARCH 1 the products come from PRODUCT_LIST. Otherwise the cached
 * products of HomeActivity.dataGetInventory[CategoryIndex][SubCategoryIndex] are shown, and when
 * there are none (first visit, or the filter sheet blanked them) the page is fetched from
 * listProducts. Further pages load on scroll. Cart changes are saved to "MY_CART" and reported to
 * the hosting activity.
 */
public class ShowListOnlineMenuFragment extends BaseFragment implements ShowListOnlineMenuAdapter.OnClickItem, FragmentLifecycle {

    private Activity activity;
    private RecyclerView rvMenuList;
    private ToggleButton toggleBtnViewOnlineMenu;
    private ImageView toggleimggridViewOnlineMenu, toggleimglistViewOnlineMenu;
    private ShowListOnlineMenuAdapter showListOnlineMenuAdapter;
    /**
     * The rows shown. Each adapter is built on this list, and pages are appended to it in place
     * before the adapter is notified.
     */
    private ArrayList<ProductDetail> meanuItemsList = new ArrayList<>();
    /**
     * The stored cart list, read in onActivityCreated and passed to the host and to each adapter.
     */
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private Store restaurantDetails;
    /**
     * 1 means open. Any other value builds the adapter with setStatus(false).
     */
    private int branchOpeningStatus = 1;
    /**
     * true shows one product per row, false shows the two-column grid.
     */
    private boolean isList;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Scroll figures read on each downward scroll to tell when the last row is visible.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;

    /**
     * Page size of every listProducts request.
     */
    private final int limit = 20;
    /**
     * true allows the next page request. It turns false when a request starts or an empty page
     * comes back, and true again after a page with products, a parse error or a failed call.
     */
    private boolean loading = true;
    /**
     * Product count reported by the server. 0 until the first reply, and treated as unknown.
     */
    private int totalCount;
    /**
     * 1 marks a search page: no first fetch and no paging.
     */
    private int isSearch = 0;
    /**
     * Empty is sent to the server as null.
     */
    private String subCategoryId = "";
    /**
     * 0 means no brand page. Otherwise requests carry only this brand.
     */
    private int brandId = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept as an Activity because the cart callbacks cast it to a host
        // activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_show_list_online, container, false);
        rvMenuList = view.findViewById(R.id.rvViewListMenu);
        toggleBtnViewOnlineMenu = view.findViewById(R.id.toggleBtnViewOnlineMenu);
        toggleimggridViewOnlineMenu = view.findViewById(R.id.toggleimggridViewOnlineMenu);
        toggleimglistViewOnlineMenu = view.findViewById(R.id.toggleimglistViewOnlineMenu);

        Bundle bundle = getArguments();
        if (bundle != null) {
            restaurantDetails = bundle.getParcelable("resturant_detail_key");
            // The search pages do not pass an opening status, so a missing key means open.
            branchOpeningStatus = bundle.getInt("BRANCH_OPENING_STATUS", 1);
            isSearch = bundle.getInt("IS_SEARCH", 0);
            brandId = bundle.getInt("brandId", 0);
            // A caller's id is used when present. The catalogue branch below replaces it with the
            // id of the indexed sub-category.
            if (bundle.containsKey(SUB_CATEGORY_ID)) {
                subCategoryId = bundle.getString(SUB_CATEGORY_ID);
            }
            // A search page without "PRODUCT_LIST" gets null here, which the check below replaces
            // with an empty list.
            if (isSearch == 1 || bundle.containsKey("PRODUCT_LIST")) {
                meanuItemsList = bundle.getParcelableArrayList("PRODUCT_LIST");
            } else if (bundle.containsKey("CategoryIndex")) {
                // The catalogue pages read their sub-category from the shared inventory, which
                // also gives the id whatever key the caller stored it under.
                try {
                    // CategoryIndex 1 with SubCategoryIndex 3 picks the fourth sub-category of the
                    // second category.
                    SubCategory subCategory = HomeActivity.dataGetInventory.getInventoryDetails()
                            .get(bundle.getInt("CategoryIndex")).getSubCategories().get(bundle.getInt("SubCategoryIndex"));
                    subCategoryId = subCategory.getId();
                    meanuItemsList = subCategory.getProductDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (meanuItemsList == null) {
            meanuItemsList = new ArrayList<>();
        }
        // A fallback store holding only the stored branch id, so getItem can always fill the
        // restaurant fields.
        if (restaurantDetails == null) {
            restaurantDetails = new Store();
            restaurantDetails.setId(String.valueOf(CommonData.getData("BRANCH_ID")));
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host's cart bar is refreshed from the stored cart before any row is drawn.
        if (CommonData.getCartItems() != null) {
            listCartDetails = CommonData.getCartItems();
            if (activity instanceof ViewOnlineMenuActivity) {
                ((ViewOnlineMenuActivity) activity).updateCartList(listCartDetails);
            } else if (activity instanceof ViewOnlineMenuActivityNew) {
                ((ViewOnlineMenuActivityNew) activity).updateCartList(listCartDetails);
            } else if (activity instanceof SearchCategoryResultActivity) {
                ((SearchCategoryResultActivity) activity).updateCartList(listCartDetails);
            } else if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).updateCartList(listCartDetails);
            } else {
                ((BrandProductListActivity) activity).updateCartList(listCartDetails);
            }
        }

        // The page starts in grid mode.
        updateListView(false);

        // Registered after the first updateListView, so its setChecked does not trigger this. When
        // an image click changes the toggle state, setChecked fires this listener once more with
        // the same value. The second setChecked changes nothing, so it stops there.
        toggleBtnViewOnlineMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateListView(isChecked);
            }
        });
        toggleimglistViewOnlineMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateListView(true);
            }
        });
        toggleimggridViewOnlineMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateListView(false);
            }
        });

        // Search pages hold the whole result already. Other pages fetch their first page when
        // nothing is cached for them.
        if (isSearch != 1 && meanuItemsList.size() == 0) {
            // Only this first page shows the loader. Scroll pages pass false and load silently.
            getProducts(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are read again on return, since the cart may have changed on another screen.
        setItemQuantity();
    }

    /**
     * Cart quantities may change on other screens, so each row's count is read again from the
     * stored carts and the list is redrawn.
     */
    private void setItemQuantity() {
        // Every row reads both stored carts through getTotalQuantity, so the work grows with the
        // number of rows.
        for (int i = 0; i < meanuItemsList.size(); i++) {
            meanuItemsList.get(i).setItemQuantity(getTotalQuantity(meanuItemsList.get(i).getId()));
        }
        if (showListOnlineMenuAdapter != null) {
            showListOnlineMenuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter and both layout managers are rebuilt on each switch, so rows keep their data but
     * the scroll position starts over.
     */
    private void updateListView(boolean isListShow) {
        isList = isListShow;
        toggleBtnViewOnlineMenu.setChecked(isList);
        showListOnlineMenuAdapter = new ShowListOnlineMenuAdapter(activity, meanuItemsList, isList, this, listCartDetails);
        // A closed branch builds the adapter with status false.
        showListOnlineMenuAdapter.setStatus(branchOpeningStatus == 1);
        rvMenuList.setAdapter(showListOnlineMenuAdapter);
        linearLayoutManager = new LinearLayoutManager(activity);
        // GridLayoutManager extends LinearLayoutManager, which lets the scroll listener treat
        // either one as a LinearLayoutManager.
        gridLayoutManager = new GridLayoutManager(activity, 2);
        rvMenuList.setLayoutManager(isList ? linearLayoutManager : gridLayoutManager);
        rvMenuList.setNestedScrollingEnabled(false);
        // Listeners from earlier switches are dropped, so one scroll can trigger at most one
        // request.
        rvMenuList.clearOnScrollListeners();
        rvMenuList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls on non-search pages can ask for more.
                if (dy > 0 && isSearch != 1) {
                    LinearLayoutManager layoutManager = isList ? linearLayoutManager : gridLayoutManager;
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // With 20 items, the first visible at 14 and 6 children on screen, 14 + 6 = 20
                    // ≥ 20 triggers a request.
                    if (loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Cleared before the request, so further scroll events cannot send the
                        // same page again.
                        loading = false;
                        // With a count of 45 and 40 shown, one more page is fetched. At 45 shown
                        // no request is sent and loading stays false.
                        if (totalCount == 0 || meanuItemsList.size() < totalCount) {
                            getProducts(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks listProducts for the next page of this sub-category or brand, skipping the products
     * already shown. While the catalogue filter sheet is applied, its brands, price range and
     * sort go along.
     */
    private void getProducts(boolean showLoader) {
        // skip is the number already shown, so 40 rows give skip 40 and limit 20 for the next
        // page.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("limit", limit)
                .add("skip", meanuItemsList.size())
                .add("branchId", CommonData.getData("BRANCH_ID"))
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("subCategoryId", TextUtils.isEmpty(subCategoryId) ? null : subCategoryId);
        // A brand page sends its brand as a JSON array, for example [7], and ignores the filter
        // sheet.
        if (brandId != 0) {
            ArrayList<Integer> brands = new ArrayList<>();
            brands.add(brandId);
            builder.add("brandIds", new Gson().toJson(brands));
        } else if (ViewOnlineMenuActivityNew.HAS_FILTERS && activity instanceof ViewOnlineMenuActivityNew) {
            if (ViewOnlineMenuActivityNew.selectedBrands.size() > 0) {
                builder.add("brandIds", new Gson().toJson(ViewOnlineMenuActivityNew.selectedBrands));
            }
            builder.add("lowerPriceRange", ViewOnlineMenuActivityNew.lowerPriceRange);
            builder.add("upperPriceRange", ViewOnlineMenuActivityNew.upperPriceRange);
            if (ViewOnlineMenuActivityNew.sortObject.size() > 0) {
                builder.add(SORTING, ViewOnlineMenuActivityNew.sortObject.toString());
            }
        }
        RestClient.getApiInterface().getMoreProducts(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(activity, showLoader, true) {
                    @Override
                    public void success(CommonResponse commonResponse) {
                        try {
                            LodeMoreProductsData data = commonResponse.toResponseModel(LodeMoreProductsData.class);
                            // Every reply updates the count used by the scroll listener.
                            totalCount = data.getCount();
                            // An empty page leaves loading false. No scroll can then ask again, so
                            // paging stops for this page.
                            if (data.getProducts() == null || data.getProducts().size() == 0) {
                                loading = false;
                            } else {
                                loading = true;
                                meanuItemsList.addAll(data.getProducts());
                                // setItemQuantity fills the new rows' counts and notifies the
                                // adapter.
                                setItemQuantity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed reopens paging, so the next scroll
                            // retries with the same skip.
                            loading = true;
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // A failed call also reopens paging for a retry on the next scroll.
                        loading = true;
                    }
                });
    }

    @Override
    public void onAddItemClick(ProductDetail productDetail, int position) {
        // A fresh entry is built from the current product, and only the quantity is carried over.
        // If "p1" already holds 2, the new entry holds 3 and replaces it.
        Item item = getItem(productDetail);
        HashMap<String, Item> cart = getCartItems();
        Item inCart = cart.get(item.getKey());
        item.setQuantity(inCart == null ? 1 : inCart.getQuantity() + 1);
        cart.put(item.getKey(), item);
        CommonData.saveData("MY_CART", cart);
        // The row shows the plain quantity plus every add-on variant, not just the entry changed
        // here.
        meanuItemsList.get(position).setItemQuantity(getTotalQuantity(productDetail.getId()));
        showListOnlineMenuAdapter.notifyDataSetChanged();
        notifyHost(productDetail, false);
    }

    @Override
    public void onRemoveItem(ProductDetail productDetail, int position) {
        HashMap<String, Item> cart = getCartItems();
        // The product id is the key getItem stores entries under.
        Item item = cart.get(productDetail.getId());
        // A product with only add-on variants has no plain entry. Nothing is removed and the host
        // is not told.
        if (item == null) {
            return;
        }
        // A quantity of 1 removes the entry, while 3 becomes 2.
        if (item.getQuantity() <= 1) {
            cart.remove(item.getKey());
        } else {
            item.setQuantity(item.getQuantity() - 1);
            cart.put(item.getKey(), item);
        }
        CommonData.saveData("MY_CART", cart);
        meanuItemsList.get(position).setItemQuantity(getTotalQuantity(productDetail.getId()));
        showListOnlineMenuAdapter.notifyDataSetChanged();
        notifyHost(productDetail, true);
    }

    /**
     * Tells the hosting screen to refresh its cart bar. true means the quantity went down.
     */
    private void notifyHost(ProductDetail productDetail, boolean isRemove) {
        if (activity instanceof ViewOnlineMenuActivity) {
            ((ViewOnlineMenuActivity) activity).updateCartDetails(productDetail, isRemove);
        } else if (activity instanceof ViewOnlineMenuActivityNew) {
            ((ViewOnlineMenuActivityNew) activity).updateCartDetails(productDetail, isRemove);
        } else if (activity instanceof SearchCategoryResultActivity) {
            ((SearchCategoryResultActivity) activity).updateCartDetails(productDetail, isRemove);
        } else if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).updateCartDetails(productDetail, isRemove);
        } else {
            ((BrandProductListActivity) activity).updateCartDetails(productDetail, isRemove);
        }
    }

    @Override
    public void onViewProductDetailsClick(ProductDetail productDetail, int position) {
        Bundle b = new Bundle();
        b.putParcelable("ProductDetails", productDetail);
        // The details screen opens on top of this one and leaves it in place.
        Transition.transitNoKill(activity, ProductDetailsActivity.class, true, b);
    }

    @Override
    public void onAddToListClick(ProductDetail productDetail, int pos) {
        MyGroceryListHelper.getGroceryList(activity, productDetail);
    }

    /**
     * A plain cart entry keyed by the product id, as the sibling list fragments build it.
     */
    private Item getItem(ProductDetail productDetail) {
        Item item = new Item();
        item.setKey(productDetail.getId());
        item.setItemId(productDetail.getId());
        item.setSubCategoryId(productDetail.getSubCategoryId());
        item.setBranchId(productDetail.getBranchId());
        item.setImage(productDetail.getImage());
        item.setRestaurantId(restaurantDetails.getId());
        item.setRestaurantDetails(restaurantDetails);
        item.setDeliveryType(CommonData.getDeliveryType());
        item.setPrice(productDetail.getActualPrice().toString());
        item.setLoaylityPoints(productDetail.getLoaylityPoints());
        item.setRedemptionPoints(productDetail.getRedemptionPoints());
        item.setName(productDetail.getName().toString());
        item.setDescription(productDetail.getDescription() == null ? "" : productDetail.getDescription());
        item.setRedeemable(productDetail.getRedeemable());
        item.setAvailableStockQuantity(productDetail.getQuantity());
        // Empty add-on lists and hasAddOns false mark a plain entry, kept apart from
        // "MY_ADDON_CART".
        item.setAddOns(new ArrayList<>());
        item.setAddonItems(new ArrayList<>());
        item.setHasAddOns(false);
        item.setDatabase(1);
        return item;
    }

    /**
     * The stored plain cart, or an empty map when none is stored.
     */
    private HashMap<String, Item> getCartItems() {
        HashMap<String, Item> cart = null;
        try {
            // A stored value of another type throws here. The exception is caught and an empty map
            // is returned.
            cart = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The empty map is not stored until a caller saves it.
        return cart == null ? new HashMap<String, Item>() : cart;
    }

    /**
     * Plain cart quantity plus every add-on variant of the product.
     */
    private int getTotalQuantity(String productId) {
        int quantity = 0;
        Item item = getCartItems().get(productId);
        if (item != null) {
            quantity += item.getQuantity();
        }
        List<Item> addonCart = null;
        try {
            // Add-on entries are a list, since one product can appear once per add-on choice.
            addonCart = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (addonCart != null) {
            for (Item addonItem : addonCart) {
                // Ids are compared ignoring case. A plain quantity of 2 with add-on entries of 1
                // and 3 gives 6.
                if (addonItem.getItemId().equalsIgnoreCase(productId)) {
                    quantity += addonItem.getQuantity();
                }
            }
        }
        return quantity;
    }

    /**
     * Called when the pager shows this page.
     */
    @Override
    public void onResumeFragment() {
        // Another page may have changed the shared cart, so counts are read again when this page
        // comes into view.
        setItemQuantity();
    }

    @Override
    public void onPauseFragment() {
    }
}
