/*
 * Shows a paged grid or list of redeemable gifts for the host MyPointsActivity and keeps a locally
 * stored cart of chosen gifts in step with the points balance. The initial products come from the
 * fragment arguments. Scrolling to the end calls getBookings, which appends further pages from the
 * server using the current list size as the offset. Adding and removing go through
 * updateLocalCart, addItemToCart and deleteItem, which read and write the MY_CART map in
 * CommonData; the MY_ADDON_CART list is read alongside it when totals are counted. After each
 * change the row's quantity is recomputed from storage and the host activity is told through
 * updateCartDetails, while onResume and onResumeFragment recompute every row and rebuild the
 * adapter.
 */
package com.fennelio.mytrolley.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.BaseActivity;
import com.fennelio.mytrolley.activity.MyPointsActivity;
import com.fennelio.mytrolley.adapter.DialogAdonAdapter;
import com.fennelio.mytrolley.adapter.GiftListOnlineMenuAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.interfaces.FragmentLifecycle;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddonItem;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.ViewOnlineMenu.MyListNameModel;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.SubCategory;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.dialog.SingleBtnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter calls back into onAddItemClick and onRemoveItem with the tapped product and its row
 * position, and that position is used to index meanuItemsList.
 */
public class ViewGiftListFragment extends BaseFragment implements GiftListOnlineMenuAdapter.OnClickItem, FragmentLifecycle {
    public static DialogAdonAdapter dialogAdonAdapter;
    private static final String TAG = ViewGiftListFragment.class.getName();
    private Activity activity;
    BaseActivity activityClassName;
    private BottomSheetBehavior behavior;
    ArrayList<AddonItem> addonItems = new ArrayList<>();
    private BottomSheetDialog mBottomSheetDialog;
    private ToggleButton toggleBtnViewOnlineMenu;
    private ImageView toggleimggridViewOnlineMenu;
    private ImageView toggleimglistViewOnlineMenu;
    private RecyclerView rvMenuList;
    private ArrayList<ProductDetail> meanuItemsList = new ArrayList<>();
    private ArrayList<ProductDetail> meanuItemsListTemp = new ArrayList<>();
    private int itemCount = 1;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private Store restaurantDetails;
    private String restaurantDelivery, restaurantDescription, restaurantsBranchId;
    private SubCategory restaurantMenu;
    /**
     * Never changed in this class, so every adapter built in updateListView gets setStatus(true).
     */
    private int branchOpeningStatus = 1;
    private ArrayList<MyListNameModel> myList = new ArrayList<>();
    private GiftListOnlineMenuAdapter showListOnlineMenuAdapter;
    private TextView txtRestronName;
    private boolean isList;
    private  int totalCount,totalItemCount;
    /**
     * Page size, sent as limit with each request made by getBookings.
     */
    private final int limit = 20;
    /**
     * skip keeps its initial 0 in this class, so the success handler clears meanuItemsListTemp
     * before every page; the request's offset comes from the list size instead.
     */
    private int skip = 0, pastVisiblesItems, visibleItemCount;
    /**
     * Starts true so the first scroll to the end may send a request.
     */
    private boolean loading = true;
    /**
     * OLD_LIST_SIZE is the list size before a page is appended and marks the start of the inserted
     * range; FILTER comes from the arguments and is sent as productsUnderMyPoints.
     */
    int OLD_LIST_SIZE = 0,FILTER=0;

    public ViewGiftListFragment() {
        super();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the casts to MyPointsActivity and for building adapters and dialogs; onAttach
        // runs before onCreateView, so it is set by the time the views are built.
        activity = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment
        View rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_gift_list, container, false);

        // Must run before anything touches the view fields, since onActivityCreated and onResume
        // use them.
        initComponent(rootView);
        Bundle bundle = this.getArguments();
        Log.e("onCreateView: ", "ShowListOnlineMenuFragment");

        if (bundle != null) {
            // The parceled store is overwritten below by one built from the saved branch id and
            // address, which getItem then copies into each cart item.
            restaurantDetails = bundle.getParcelable("resturant_detail_key");
            FILTER=bundle.getInt("productsUnderMyPoints");
            // The arguments are expected to carry PRODUCT_LIST: Bundle returns null for a missing
            // key, and setItemQuantity calls size() on this list.
            meanuItemsList = bundle.getParcelableArrayList("PRODUCT_LIST");
            restaurantDetails = new Store();
            restaurantDetails.setId(CommonData.getData("BRANCH_ID").toString());
            restaurantDetails.setAddress(CommonData.getData("BRANCH_ADDRESS").toString());
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter with fresh quantities each time the fragment resumes, so the counts
        // match whatever the stored carts hold now.
        setItemQuantity(false);

        Log.e("ShowList", "OnResume");
    }

    /**
     * Recomputes each product's cart quantity and redeemable flag from storage. With setNewItem
     * true, only the range just appended is announced to the adapter; otherwise updateListView
     * rebuilds the adapter in the current layout.
     */
    private void setItemQuantity(boolean setNewItem) {
        HashMap<String, Item> productsInCart = getCartItems();
        if (productsInCart == null) {
            productsInCart = new HashMap<>();
        }
        List<Item> addonItemInCart = getCartItems2();
        for (int i = 0; i < meanuItemsList.size(); i++) {
            String itemId = meanuItemsList.get(i).getId();
            int itemCount = 0;
            Item itemObj = productsInCart.get(itemId);
            if (itemObj != null) {
                itemCount += itemObj.getQuantity();
            }

            for (int j = 0; j < addonItemInCart.size(); j++) {
                if (addonItemInCart.get(j).getItemId().equalsIgnoreCase(itemId)) {
                    itemCount = itemCount + addonItemInCart.get(j).getQuantity();
                    break;
                }
            }

            // getTotalQuantity rereads both stored carts and adds up every matching add-on entry,
            // giving the value shown on the row.
            meanuItemsList.get(i).setItemQuantity(getTotalQuantity(itemId));


            // The cast requires the host to be a MyPointsActivity. A 500-point gift with a
            // 400-point balance is marked 0. A 400-point gift with the same balance is marked 1,
            // because only a cost strictly above the balance blocks it.
            if (meanuItemsList.get(i).getRedemptionPoints() > ((MyPointsActivity) activity).TOTAL_POINTS) {
                meanuItemsList.get(i).setIsRedeemableGift(0);
            }
            else
                meanuItemsList.get(i).setIsRedeemableGift(1);

        }

        // Example: with 20 rows already shown and a page of 20 appended, rows 20 to 39 are
        // announced as inserted. An empty temporary list announces nothing.
        if (setNewItem){
            if (meanuItemsListTemp.size()>0)
            showListOnlineMenuAdapter.notifyItemRangeInserted(OLD_LIST_SIZE, meanuItemsListTemp.size());
        }
        else
           updateListView(isList);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Copies the stored cart into listCartDetails, which each new adapter receives, and hands
        // it to the host activity's updateCartList.
        if (CommonData.getCartItems() != null) {
            listCartDetails = CommonData.getCartItems();
            if (activity instanceof MyPointsActivity)
                ((MyPointsActivity) activity).updateCartList(listCartDetails);

        }

        // Starts in grid mode. The toggle listener is not attached yet at this point, so the
        // setChecked inside updateListView cannot call back here.
        updateListView(false);
        // The switch and both images all lead into updateListView, which rebuilds the adapter and
        // the layout manager.
        toggleBtnViewOnlineMenu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateListView(isChecked);
            }
        });
        toggleimglistViewOnlineMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateListView(true);

            }
        });
        toggleimggridViewOnlineMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateListView(false);
            }
        });
    }

    private void initComponent(View rootView) {
        rvMenuList = rootView.findViewById(R.id.rvViewListMenu);
        toggleBtnViewOnlineMenu = rootView.findViewById(R.id.toggleBtnViewOnlineMenu);
        toggleimggridViewOnlineMenu = rootView.findViewById(R.id.toggleimggridViewOnlineMenu);
        toggleimglistViewOnlineMenu = rootView.findViewById(R.id.toggleimglistViewOnlineMenu);
        txtRestronName = rootView.findViewById(R.id.txtRestronName);
    }

    /**
     * Rebuilds the adapter and layout manager for list (true) or two-column grid (false) mode and
     * reattaches the paging scroll listener. A fresh adapter is created every time, so it picks up
     * the current meanuItemsList and listCartDetails.
     */
    private void updateListView(boolean isCheck) {
        isList = isCheck;

        // When the state changes, this fires the toggle's listener, which re-enters this method
        // with the same value. There setChecked changes nothing, so it stops after one extra
        // rebuild.
        toggleBtnViewOnlineMenu.setChecked(isList);
        showListOnlineMenuAdapter = new GiftListOnlineMenuAdapter(activity, meanuItemsList, isList, this, listCartDetails);
        showListOnlineMenuAdapter.setStatus(branchOpeningStatus == 1);
        rvMenuList.setAdapter(showListOnlineMenuAdapter);
        linearLayoutManager = new LinearLayoutManager(activity);
        gridLayoutManager = new GridLayoutManager(activity, 2);

        rvMenuList.setLayoutManager(isList ? linearLayoutManager : gridLayoutManager);

        rvMenuList.setNestedScrollingEnabled(false);
        showListOnlineMenuAdapter.notifyDataSetChanged();

        // Removing old listeners first leaves a single listener on the list. Otherwise each
        // rebuild would add another, and each of them could start its own page request.
        rvMenuList.clearOnScrollListeners();
        rvMenuList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    // the layout manager currently attached to the list
                    LinearLayoutManager layoutManager = isList ? linearLayoutManager : gridLayoutManager;

                    // GridLayoutManager extends LinearLayoutManager, so the same position queries
                    // work in both modes.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // loading gates the request. It is cleared before the call and set again when
                    // a non-empty page arrives or the request fails. An empty page leaves it false,
                    // so scrolling sends no further requests.
                    if (loading) {
                        // True when the last item is on screen. Example: with 20 items, the first
                        // visible at 14 and 6 visible, 14 + 6 = 20 and 20 >= 20, so a page is
                        // requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;
                            // totalCount is 0 until a response sets it, so the first trigger
                            // requests a page. After that, requests stop once the list holds as
                            // many products as the server reported.
                            if (totalCount==0)
                            getBookings(true);
                            else if (meanuItemsList.size()<totalCount)
                                getBookings(true);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });


    }


    /**
     * Requests the next page of redeemable gifts and appends it. The offset is the current list
     * size: with 40 products loaded, the call asks for products from 40 onward, 20 at a time.
     */
    private void getBookings(boolean isInnerPullToRefresh) {
        Toast.makeText(getActivity(), "view", Toast.LENGTH_LONG).show();
        CommonParams.Builder params = new CommonParams.Builder();
        params.add("limit", limit);
        params.add("branchId", CommonData.getData("BRANCH_ID"));
        params.add("skip", meanuItemsList.size());
        params.add("enterpriceReferenceId","YOUR_ENTERPRISE_REFERENCE_ID");
        params.add("productsUnderMyPoints",FILTER);
        params.add("isRedeemable",1);

        CommonParams commonParams = params.build();
        RestClient.getApiInterface().getMoreProducts(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, isInnerPullToRefresh, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    LodeMoreProductsData modelItemLoadProduct = commonResponse.toResponseModel(LodeMoreProductsData.class);
                    // Stored for the scroll check that stops paging once the list reaches this
                    // count.
                    totalCount = modelItemLoadProduct.getCount();
                    if (modelItemLoadProduct.getProducts().size() == 0) {
                        loading = false;
                    } else {
                        loading = true;
                        try {
                            if (skip == 0 ) {
                                meanuItemsListTemp.clear();
                            }

                            // Recorded before appending so that setItemQuantity can announce the
                            // inserted range starting here.
                            OLD_LIST_SIZE = meanuItemsList.size();
                            meanuItemsListTemp.addAll(modelItemLoadProduct.getProducts());
                            // The temporary list was cleared above, so only this page is appended.
                            meanuItemsList.addAll(meanuItemsListTemp);
                            // Sets quantities and redeemability on the new rows too, since
                            // setItemQuantity walks the whole list.
                            setItemQuantity(true);
                            showListOnlineMenuAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                loading = true;
            }
        });
    }


    /**
     * Converts a product into a cart entry keyed by its product id, so adding the same gift again
     * finds that one entry and raises its count. restaurantDetails is set only when arguments were
     * supplied, and its id is copied as the restaurant id.
     */
    private Item getItem(ProductDetail productDetail) {
        Item newItem = new Item();
        newItem.setKey(productDetail.getId());
        newItem.setItemId(productDetail.getId());
        newItem.setSubCategoryId(productDetail.getSubCategoryId());
        newItem.setBranchId(productDetail.getBranchId());
        newItem.setImage(productDetail.getImage());
        newItem.setRestaurantId(restaurantDetails.getId());
        newItem.setRestaurantDetails(restaurantDetails);
        newItem.setDeliveryType(CommonData.getDeliveryType());
        // The price is stored as text, and a missing description becomes an empty string.
        newItem.setPrice(productDetail.getActualPrice().toString());

        newItem.setLoaylityPoints(productDetail.getLoaylityPoints());
        newItem.setRedemptionPoints(productDetail.getRedemptionPoints());
        newItem.setName(productDetail.getName().toString());
        newItem.setDescription(productDetail.getDescription() == null ? "" : productDetail.getDescription());
        newItem.setRedeemable(productDetail.getRedeemable());
        newItem.setAvailableStockQuantity(productDetail.getQuantity());
        newItem.setHasAddOns(false);
        newItem.setDatabase(1);

        return newItem;
    }



    @Override
    public void onAddItemClick(ProductDetail productDetail, int position) {
        // Reaching the total exactly is allowed. With 1000 points, 600 already in the cart and a
        // 400-point gift, the sum is 1000, which does not exceed 1000, so the gift is added.
        if (((MyPointsActivity) activity).TOTAL_POINTS_IN_CART + productDetail.getRedemptionPoints() <= ((MyPointsActivity) activity).TOTAL_POINTS) {
            // retainCart and updateLocalCart both compare against the store and branch of items
            // already in the carts. If either returns false, nothing is saved and the host is not
            // told.
            if (retainCart()) {
                Item itemFound = getItem(productDetail);
                // Both add-on fields get empty lists rather than null.
                itemFound.setAddOns(new ArrayList<>());
                itemFound.setAddonItems(new ArrayList<>());
                if (!updateLocalCart(itemFound, position)) {

                    return;
                }

                // The add path passes false here, while onRemoveItem passes true.
                if (activity instanceof MyPointsActivity)
                    ((MyPointsActivity) activity).updateCartDetails(productDetail, false);
            }

        } else
            SingleBtnDialog.with(activity).setCancelable(true).setHeading(activity.getString(R.string.msg_warning)).setMessage("You can not add Gifts more than your Loyalty Points.").show();
    }

    /**
     * Checks the add-on cart first and then the main cart, comparing one existing entry of each
     * against the store and branch through the two check methods. The branch check is skipped when
     * that entry has no branch id, and an empty cart passes.
     */
    private boolean retainCart() {
        List<Item> listAddonItems = getCartItems2();
        if (listAddonItems.size() > 0) {

            String currentResturntId = listAddonItems.get(0).getRestaurantId();
            String currentBranchId = listAddonItems.get(0).getBranchId();

            if (!checkIfSameRestaurant(currentResturntId)) {
                return false;
            } else {
                if (currentBranchId != null && !currentBranchId.isEmpty()) {
                    if (!checkIfSameBranch(currentBranchId)) {
                        return false;
                    }
                }
            }
        }

        HashMap<String, Item> itemsInCart = getCartItems();
        if (itemsInCart == null) {
            itemsInCart = new HashMap<>();
        }
        if (itemsInCart.size() > 0) {
            String currentResturntId = "";
            String currentBranchId = "";
            // HashMap has no defined order, so this takes an arbitrary entry; the check relies on
            // all entries sharing one store and branch.
            for (Map.Entry<String, Item> stringItemEntry : itemsInCart.entrySet()) {
                currentResturntId = stringItemEntry.getValue().getRestaurantId();
                currentBranchId = stringItemEntry.getValue().getBranchId();
                break;
            }

            if (!checkIfSameRestaurant(currentResturntId)) {
                return false;
            } else {
                if (currentBranchId != null && !currentBranchId.isEmpty()) {
                    return checkIfSameBranch(currentBranchId);
                }
            }
        }
        return true;
    }


    private boolean checkIfSameRestaurant(String selectedResturntId) {
        return true;
    }

    private boolean checkIfSameBranch(String selectedBranchId) {
        return true;
    }

    /**
     * Unchecked cast of the stored value. A failure is swallowed and gives null, which every
     * caller treats as an empty cart.
     */
    private HashMap<String, Item> getCartItems() {
        HashMap<String, Item> productsInCart = null;
        try {
            productsInCart = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (
                Exception e) {
        }
        return productsInCart;
    }


    /**
     * Unlike getCartItems, a failed cast here yields an empty list rather than null.
     */
    private List<Item> getCartItems2() {
        List<Item> productsInCart = null;
        try {
            productsInCart = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
            productsInCart = new ArrayList<Item>();
        }
        return productsInCart;
    }

    /**
     * Adds one unit of the item to the stored main cart. Returns false only when a store or branch
     * check fails; otherwise it saves the cart and returns true.
     */
    private boolean updateLocalCart(Item item, int position) {
        HashMap<String, Item> productsInCart = getCartItems();

        if (productsInCart == null) {
            // No cart is saved yet, so the item goes in with quantity 1 and addItemToCart creates
            // the map.
            item.setQuantity(1);
            addItemToCart(item, position);
        } else {
            if (productsInCart.size() > 0) {
                String currentResturntId = "";
                String currentBranchId = "";
                for (Map.Entry<String, Item> stringItemEntry : productsInCart.entrySet()) {
                    currentResturntId = stringItemEntry.getValue().getRestaurantId();
                    currentBranchId = stringItemEntry.getValue().getBranchId();
                    break;
                }

                if (!checkIfSameRestaurant(currentResturntId)) {
                    return false;
                } else {
                    if (currentBranchId != null && !currentBranchId.isEmpty()) {
                        if (!checkIfSameBranch(currentBranchId)) {
                            return false;
                        }
                    }
                }
            }


            List<Item> addonItemInCart = getCartItems2();
            if (addonItemInCart.size() > 0) {
                String currentResturntId = addonItemInCart.get(0).getRestaurantId();
                String currentBranchId = addonItemInCart.get(0).getBranchId();

                if (!checkIfSameRestaurant(currentResturntId)) {
                    return false;
                } else {
                    if (currentBranchId != null && !currentBranchId.isEmpty()) {
                        if (!checkIfSameBranch(currentBranchId)) {
                            return false;
                        }
                    }
                }
            }


            // For an existing entry, the new Item replaces it under the same key with the count
            // raised by one (2 becomes 3), and its other fields are refreshed from the product.
            Item itemFound = productsInCart.get(item.getKey());
            if (itemFound == null) {
                item.setQuantity(1);
                addItemToCart(item, position);
            } else {
                item.setQuantity(itemFound.getQuantity() + 1);
                addItemToCart(item, position);
            }
        }


        return true;
    }

    /**
     * Adds the main cart's quantity for this key to every add-on entry whose item id matches,
     * ignoring case. Example: 2 in the main cart plus add-on entries of 1 and 3 gives 6; no match
     * anywhere gives 0.
     */
    private int getTotalQuantity(String key) {
        HashMap<String, Item> productsInCart = getCartItems();
        if (productsInCart == null) {
            productsInCart = new HashMap<>();
        }

        int totalQuantity = 0;
        if (productsInCart.size() > 0) {
            Item item = productsInCart.get(key);
            if (item != null) {
                totalQuantity += item.getQuantity();
            }
        }


        List<Item> addonItemInCart = getCartItems2();
        if (addonItemInCart.size() > 0) {
            for (int i = 0; i < addonItemInCart.size(); i++) {
                if (addonItemInCart.get(i).getItemId().equalsIgnoreCase(key)) {
                    totalQuantity += addonItemInCart.get(i).getQuantity();
                }
            }
        }


        return totalQuantity;
    }

    private void addItemToCart(Item item, int position) {
        HashMap<String, Item> productsInCart = getCartItems();
        if (productsInCart == null) {
            productsInCart = new HashMap<>();
        }

        // The same key overwrites the previous entry, so the map holds one entry per product.
        productsInCart.put(item.getKey(), item);
        // Saved before the count is read back, because getTotalQuantity rereads the carts from
        // storage.
        CommonData.saveData("MY_CART", productsInCart);
        meanuItemsList.get(position).setItemQuantity((getTotalQuantity(item.getItemId())));
        showListOnlineMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as addItemToCart, used after a quantity has been lowered in place.
     */
    private void updateItemToCart(Item item, int position) {
        HashMap<String, Item> productsInCart = getCartItems();
        if (productsInCart == null) {
            productsInCart = new HashMap<>();
        }
        productsInCart.put(item.getKey(), item);
        CommonData.saveData("MY_CART", productsInCart);
        meanuItemsList.get(position).setItemQuantity((getTotalQuantity(item.getItemId())));
        showListOnlineMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when the key is absent or no cart is saved.
     */
    private Item getItem(String key) {
        HashMap<String, Item> productsInCart = getCartItems();
        if (productsInCart == null) {
            productsInCart = new HashMap<>();
        }
        return productsInCart.get(key);
    }

    /**
     * Removing an absent key changes nothing, though the map is still saved.
     */
    private void deleteItem(Item item) {
        HashMap<String, Item> productsInCart = getCartItems();
        if (productsInCart == null) {
            productsInCart = new HashMap<>();
        }
        productsInCart.remove(item.getKey());
        CommonData.saveData("MY_CART", productsInCart);
    }


    @Override
    public void onRemoveItem(ProductDetail itemId, int position) {
        itemId.getId();
        // Only the main cart is searched, so a product found only in the add-on cart returns early
        // without telling the host.
        Item itemAvailableInCart = getItem(itemId.getId());
        if (itemAvailableInCart == null)
            return;
        int currentCount = itemAvailableInCart.getQuantity();
        // At 1 the entry is removed outright rather than kept at 0; a higher count drops by one,
        // so 3 becomes 2.
        if (currentCount == 1) {
            deleteItem(itemAvailableInCart);
            // Recomputed after deleting, so add-on entries for the same product still count.
            meanuItemsList.get(position).setItemQuantity(getTotalQuantity(itemId.getId()));
            showListOnlineMenuAdapter.notifyDataSetChanged();

        } else {
            currentCount--;
            itemAvailableInCart.setQuantity(currentCount);
            updateItemToCart(itemAvailableInCart, position);
        }
        if (activity instanceof MyPointsActivity)
            ((MyPointsActivity) activity).updateCartDetails(itemId, true);
    }

    @Override
    public void onResumeFragment() {
        // Same refresh as onResume: quantities and flags are recomputed and the adapter is
        // rebuilt.
        setItemQuantity(false);
    }

    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onAddToListClick(ProductDetail itemId, int position) {
    }


}
