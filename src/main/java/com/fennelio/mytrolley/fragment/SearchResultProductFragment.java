/*
 * Shows products as a two-column grid or a single-column list. It starts from the product list in
 * the arguments and loads 20 more each time the user scrolls to the end, from one of three
 * endpoints: favourites, replacement products or text search. Cart changes from the adapter's
 * callbacks are saved to CommonData under two keys: MY_CART, a map from product id to plain items,
 * and MY_ADDON_CART, a list of items that carry chosen add-ons. Each row's quantity is the sum
 * over both stores and is recomputed after each cart change made here and on resume. Adds and
 * removes are reported to the host activity, and a bottom sheet lets signed-in users add a product
 * to one of their named lists.
 */
package com.fennelio.mytrolley.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.BaseActivity;
import com.fennelio.mytrolley.activity.FavoritesProductListActivity;
import com.fennelio.mytrolley.activity.LoginActivity;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.activity.ReplacementProductListActivity;
import com.fennelio.mytrolley.activity.SearchProductResultActivity;
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.adapter.DialogAdonAdapter;
import com.fennelio.mytrolley.adapter.MyListItemAdapter;
import com.fennelio.mytrolley.adapter.ShowListOnlineMenuAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.interfaces.FragmentLifecycle;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ListItem;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddOn;
import com.fennelio.mytrolley.model.ViewOnlineMenu.AddonItem;
import com.fennelio.mytrolley.model.ViewOnlineMenu.ListNameData;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.ViewOnlineMenu.MeanuItem;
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
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.dialog.DoubleBtnDialog;
import com.fennelio.mytrolley.util.dialog.LogiSigupDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchResultProductFragment extends BaseFragment implements ShowListOnlineMenuAdapter.OnClickItem, FragmentLifecycle {

    private static final String TAG = SearchResultProductFragment.class.getName();
    ArrayList<AddonItem> addonItems = new ArrayList<>();
    /**
     * Static, so it holds the adapter of the most recent add-on dialog from any instance;
     * showAdonDialog replaces it each time it runs.
     */
    public static DialogAdonAdapter dialogAdonAdapter;
    private Activity activity;
    private SubCategory restaurantMenu;
    private String restaurantDescription, restaurantDelivery, restaurantsBranchId;
    /**
     * Defaults to 1, but when arguments exist it is overwritten from BRANCH_OPENING_STATUS, and
     * Bundle.getInt gives 0 for a missing key. updateListView passes true to the adapter's
     * setStatus only when this value equals 1.
     */
    private int branchOpeningStatus = 1;
    private Store restaurantDetails;
    private RecyclerView rvMenuList;
    private ToggleButton toggleBtnViewOnlineMenu;
    /**
     * True for the single-column list and false for the two-column grid; the scroll listener reads
     * it to pick which layout manager to query.
     */
    private boolean isList;
    private ImageView toggleimggridViewOnlineMenu, toggleimglistViewOnlineMenu;
    private TextView txtRestronName;
    private ShowListOnlineMenuAdapter showListOnlineMenuAdapter;
    /**
     * Rows shown by the adapter, and adapter positions index into it. It starts from the
     * PRODUCT_LIST argument and grows as pages arrive, and its size is the skip offset sent with
     * every page request.
     */
    private ArrayList<ProductDetail> meanuItemsList = new ArrayList<>();
    /**
     * Holds only the page just received: it is cleared, filled and appended to meanuItemsList, and
     * its size tells setItemQuantity how many rows were inserted.
     */
    private ArrayList<ProductDetail> meanuItemsListTemp = new ArrayList<>();
    SharedPreference sharedPreference;
    BaseActivity activityClassName;
    private int itemCount = 1;
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;

    /**
     * Cart products read from CommonData in onActivityCreated; handed to the host activity and to
     * each adapter that updateListView builds.
     */
    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private BottomSheetBehavior behavior;
    /**
     * Page size, sent as the limit parameter by each of the five page requests.
     */
    private final int limit = 20;
    /**
     * Never reassigned in this class, so it stays 0 and every successful page clears
     * meanuItemsListTemp before filling it; the offset actually sent comes from
     * meanuItemsList.size().
     */
    private int skip = 0;
    private boolean loading = true;
    /**
     * Names of the user's lists. getGroceryList replaces it before the bottom sheet is built from
     * it.
     */
    private ArrayList<MyListNameModel> myList = new ArrayList<>();
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Size of meanuItemsList just before a page is appended; setItemQuantity uses it as the start
     * of the inserted range. Example: 40 rows plus a page of 20 gives notifyItemRangeInserted(40,
     * 20).
     */
    int OLD_LIST_SIZE;
    /**
     * Server total for the current mode, read from each successful response. It is 0 until the
     * first page arrives, and while it is 0 the scroll listener requests without comparing sizes.
     */
    private int totalCount;
    /**
     * Search term from the search argument; only the three search requests send it.
     */
    String SEARCH_QUERY = "";
    /**
     * Set from IS_FAVORITES. When true, getBookings calls the favourites endpoint even if the
     * replacement flag is also set.
     */
    boolean IS_FAVORITE_LIST = false;
    //for product replacement
    boolean IS_REPLACEMENT_LIST = false;
    /**
     * Replacement-mode parameters. PRODUCT_ID is the product whose replacements are listed;
     * SUB_CAT_ID stays empty unless the arguments carry subCategoryId, and an empty value is sent
     * as null.
     */
    String PRODUCT_ID = "", SUB_CAT_ID = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as an Activity because the adapters, the dialogs and the host casts all need it;
        // onAttach runs before onCreateView, which inflates with it.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment_show_list_online layout must contain every view that initComponent looks
        // up, since later code uses them without null checks.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_show_list_online, container, false);
        initComponent(view);

        sharedPreference = new SharedPreference(getActivity());

        Bundle bundle = getArguments();
        Log.e("onCreateView: ", "ShowListOnlineMenuFragment");
        // Without arguments both mode flags stay false, the query stays empty and the product list
        // stays empty, so the fragment runs as a search.
        if (bundle != null) {
            restaurantDetails = bundle.getParcelable("resturant_detail_key");
            restaurantMenu = bundle.getParcelable("branch_menu_key");
            restaurantsBranchId = bundle.getString("resturent_branch_id_key");
            restaurantDescription = bundle.getString("RESTAURANT_DESCRIPTION");
            restaurantDelivery = bundle.getString("RESTAURANT_DELIVERY");
            branchOpeningStatus = bundle.getInt("BRANCH_OPENING_STATUS");
            // These products form the first page. Their count becomes the skip offset of the first
            // page request.
            meanuItemsList = bundle.getParcelableArrayList("PRODUCT_LIST");


            SEARCH_QUERY = bundle.getString("search");


            // The store parcelled under resturant_detail_key is replaced here. getItem copies the
            // id of this store, taken from the branch id stored in CommonData, into every cart
            // item it builds.
            restaurantDetails = new Store();
            restaurantDetails.setId(CommonData.getData("BRANCH_ID").toString());
            restaurantDetails.setAddress(CommonData.getData("BRANCH_ADDRESS").toString());
            // Each flag is read only when its key is present, so a missing key keeps the default
            // false.
            if (bundle.containsKey("IS_FAVORITES")) {
                IS_FAVORITE_LIST = bundle.getBoolean("IS_FAVORITES");
            }
            if (bundle.containsKey("IS_REPLACEMENT")) {
                IS_REPLACEMENT_LIST = bundle.getBoolean("IS_REPLACEMENT");
                // Read only in replacement mode; it becomes the productId parameter of
                // replacementProductList.
                PRODUCT_ID = bundle.getString("productId");
                if (bundle.containsKey("subCategoryId")) {
                    SUB_CAT_ID = bundle.getString("subCategoryId");
                }

            }

        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter with quantities recomputed from both carts, so changes made while
        // the fragment was not visible are shown.
        setItemQuantity(false);
        Log.e("ShowList", "OnResume");
    }

    /**
     * Sets every loaded row's quantity from both carts through getTotalQuantity. With getData true
     * it follows a page append and signals the inserted range. With false it rebuilds the adapter
     * through updateListView, which also replaces the scroll listener.
     */
    private void setItemQuantity(boolean getData) {
        HashMap<String, Item> list = getCartItems();
        if (list == null) {
            list = new HashMap<String, Item>();
        }
        List<Item> list1 = getCartItems2();
        for (int i = 0; i < meanuItemsList.size(); i++) {
            String itemId = meanuItemsList.get(i).getId();
            Item item = list.get(itemId);
            int quantity = 0;
            if (item != null) {
                quantity = item.getQuantity();
            }

            for (int j = 0; j < list1.size(); j++) {
                if (list1.get(j).getItemId().equalsIgnoreCase(itemId)) {
                    quantity = quantity + list1.get(j).getQuantity();
                    break;
                }
            }

            // The row gets the combined count: the MY_CART entry plus every matching add-on entry.
            meanuItemsList.get(i).setItemQuantity(getTotalQuantity(itemId));
        }

        if (getData) {


            if (meanuItemsListTemp.size() > 0) {
                // Only the rows appended by the last page are announced, starting at
                // OLD_LIST_SIZE; callers follow this with notifyDataSetChanged.
                showListOnlineMenuAdapter.notifyItemRangeInserted(OLD_LIST_SIZE, meanuItemsListTemp.size());

            }


        } else {
            updateListView(isList);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cart list is pushed to the host only when CommonData has one; otherwise
        // listCartDetails stays the empty list given to the adapter.
        if (CommonData.getCartItems() != null) {
            listCartDetails = CommonData.getCartItems();
            // Host dispatch: favourites and replacement screens are matched by type, and any other
            // host is cast to SearchProductResultActivity. The fragment must therefore sit in one
            // of these three activities.
            if (activity instanceof FavoritesProductListActivity) {
                ((FavoritesProductListActivity) activity).updateCartList(listCartDetails);

            } else if (activity instanceof ReplacementProductListActivity) {
                ((ReplacementProductListActivity) activity).updateCartList(listCartDetails);

            } else {
                ((SearchProductResultActivity) activity).updateCartList(listCartDetails);

            }
        }


        // Starts in grid mode; onResume then rebuilds with the same choice.
        updateListView(false);

        // Clicking an icon changes the toggle through setChecked, which fires this listener and
        // runs updateListView again with the same value. That nested call finds the toggle already
        // set, so the chain stops there.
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

    }

    private void initComponent(View view) {

        // Must run before updateListView, which uses rvMenuList and the toggle.
        rvMenuList = view.findViewById(R.id.rvViewListMenu);
        toggleBtnViewOnlineMenu = view.findViewById(R.id.toggleBtnViewOnlineMenu);
        toggleimggridViewOnlineMenu = view.findViewById(R.id.toggleimggridViewOnlineMenu);
        toggleimglistViewOnlineMenu = view.findViewById(R.id.toggleimglistViewOnlineMenu);
        txtRestronName = view.findViewById(R.id.txtRestronName);
    }

    /**
     * Sets the mode and rebuilds the view: a new adapter over the shared meanuItemsList, fresh
     * layout managers and a fresh scroll listener. The adapter's status is true only while
     * branchOpeningStatus is 1.
     */
    private void updateListView(boolean isListShow) {
        isList = isListShow;
        toggleBtnViewOnlineMenu.setChecked(isList);
        showListOnlineMenuAdapter = new ShowListOnlineMenuAdapter(activity, meanuItemsList, isList, this, listCartDetails);
        showListOnlineMenuAdapter.setStatus(branchOpeningStatus == 1);
        rvMenuList.setAdapter(showListOnlineMenuAdapter);
        linearLayoutManager = new LinearLayoutManager(activity);
        // Both managers are recreated on each call, and the one not in use is kept too, so the
        // scroll listener can choose between them by isList.
        gridLayoutManager = new GridLayoutManager(activity, 2);
        rvMenuList.setLayoutManager(isList ? linearLayoutManager : gridLayoutManager);
        rvMenuList.setNestedScrollingEnabled(false);
        showListOnlineMenuAdapter.notifyDataSetChanged();


        // Any earlier scroll listener is removed, so only one stays registered on the RecyclerView.
        rvMenuList.clearOnScrollListeners();
        rvMenuList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    // GridLayoutManager is a subclass of LinearLayoutManager, so either manager
                    // can be held here and asked for the first visible position.
                    LinearLayoutManager layoutManager = isList ? linearLayoutManager : gridLayoutManager;
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // This flag stops duplicate page requests. It is cleared as soon as a request
                    // starts and set back to true when a page arrives with at least one product
                    // or the request fails. An empty page leaves it false, so scrolling asks for
                    // nothing more.
                    if (loading) {
                        // Fires when the last visible row reaches the end of the loaded data.
                        // Example: 20 items, 6 children on screen and the first visible at 14
                        // gives 6 + 14 = 20 >= 20.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            loading = false;


                            // Once a response has set totalCount, a request is made only while
                            // fewer products are loaded than the server reports. Example: with 60
                            // of 60 loaded nothing is sent, and loading stays false from the line
                            // above.
                            if (totalCount != 0) {
                                if (meanuItemsList.size() < totalCount) {
                                    getBookings(true);

                                }
                            } else {
                                getBookings(true);

                            }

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

    // Loads the next page of favourites, replacement products or search results
    private void getBookings(boolean getData) {
        // Modes are tried in order: favourites, then replacement, then text search. Each request
        // sends limit 20 and skip equal to the loaded count, so after two full pages skip is 40.
        // Every success handler parses a LodeMoreProductsData.
        if (IS_FAVORITE_LIST) {
            CommonParams commonParams = new CommonParams.Builder()
                    .add("limit", limit)
                    .add("skip", meanuItemsList.size())
                    .add("branchId", CommonData.getData("BRANCH_ID"))
                    .build();
            // The favourites request always sends the access token. Because IS_FAVORITE_LIST is
            // true here, the handler's favourites branch is the one that runs.
            RestClient.getApiInterface().getFavoritesList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, getData, true) {
                @Override
                public void success(CommonResponse commonResponse) {
                    try {
                        LodeMoreProductsData responseArray = commonResponse.toResponseModel(LodeMoreProductsData.class);


                        // Replacement mode reads its total from linkedProductCount; the other
                        // modes use count.
                        if (IS_REPLACEMENT_LIST) {
                            totalCount = responseArray.getLinkedProductCount();
                        } else {
                            totalCount = responseArray.getCount();
                        }


                        if (IS_FAVORITE_LIST) {


                            if (responseArray.getFavourites().size() == 0) {
                                loading = false;


                            } else {
                                loading = true;
                                try {

                                    // skip is 0 here, so the temp list ends up holding only this
                                    // page. Without the clear, earlier pages would be appended to
                                    // meanuItemsList a second time.
                                    if (skip == 0) {
                                        meanuItemsListTemp.clear();
                                    }
                                    // Captured before the append, so it is the position of the
                                    // first new row.
                                    OLD_LIST_SIZE = meanuItemsList.size();

                                    meanuItemsListTemp.addAll(responseArray.getFavourites());
                                    meanuItemsList.addAll(meanuItemsListTemp);
                                    // Recomputes the quantities of all rows, new ones included,
                                    // from both carts and announces the inserted range; the next
                                    // line then refreshes every row.
                                    setItemQuantity(true);
                                    showListOnlineMenuAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        } else if (IS_REPLACEMENT_LIST) {

                            if (responseArray.getLinkedProducts().size() == 0) {
                                loading = false;


                            } else {
                                loading = true;
                                try {

                                    if (skip == 0) {
                                        meanuItemsListTemp.clear();
                                    }
                                    OLD_LIST_SIZE = meanuItemsList.size();

                                    meanuItemsListTemp.addAll(responseArray.getLinkedProducts());
                                    meanuItemsList.addAll(meanuItemsListTemp);
                                    setItemQuantity(true);
                                    showListOnlineMenuAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }


                        } else {


                            if (responseArray.getProductsList().size() == 0) {
                                loading = false;


                            } else {
                                loading = true;
                                try {

                                    if (skip == 0) {
                                        meanuItemsListTemp.clear();
                                    }
                                    OLD_LIST_SIZE = meanuItemsList.size();

                                    meanuItemsListTemp.addAll(responseArray.getProductsList());
                                    meanuItemsList.addAll(meanuItemsListTemp);
                                    setItemQuantity(true);
                                    showListOnlineMenuAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }


                        }


                    } catch (Exception e) {
                        // An exception while reading the response is only printed. loading keeps
                        // the false that the scroll listener set, so scrolling sends no further
                        // requests.
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(APIError error) {
                    // A failed request turns paging back on, so the next downward scroll at the
                    // end retries from the same offset.
                    loading = true;

                }
            });

        } else if (IS_REPLACEMENT_LIST) {
            // On each replacement page request the product id is first written to shared
            // preferences under productid_alternate.
            sharedPreference.addkeys("productid_alternate", PRODUCT_ID);
            // An empty SUB_CAT_ID is sent as null rather than as an empty string.
            CommonParams commonParams = new CommonParams.Builder()
                    .add("productId", PRODUCT_ID)
                    .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                    .add("limit", limit)
                    .add("skip", meanuItemsList.size())
                    .add("subCategoryId", TextUtils.isEmpty(SUB_CAT_ID) ? null : SUB_CAT_ID)
                    .add("branchId", CommonData.getData("BRANCH_ID"))
                    .build();
            // Favourites take the earlier branch, so IS_FAVORITE_LIST is false in this handler.
            // Its replacement branch fills rows from getLinkedProducts.
            RestClient.getApiInterface().replacementProductList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, getData, true) {
                @Override
                public void success(CommonResponse commonResponse) {
                    try {
                        LodeMoreProductsData responseArray = commonResponse.toResponseModel(LodeMoreProductsData.class);


                        if (IS_REPLACEMENT_LIST) {
                            totalCount = responseArray.getLinkedProductCount();
                        } else {
                            totalCount = responseArray.getCount();
                        }


                        if (IS_FAVORITE_LIST) {


                            if (responseArray.getFavourites().size() == 0) {
                                loading = false;


                            } else {
                                loading = true;
                                try {

                                    if (skip == 0) {
                                        meanuItemsListTemp.clear();
                                    }
                                    OLD_LIST_SIZE = meanuItemsList.size();

                                    meanuItemsListTemp.addAll(responseArray.getFavourites());
                                    meanuItemsList.addAll(meanuItemsListTemp);
                                    setItemQuantity(true);
                                    showListOnlineMenuAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                        } else if (IS_REPLACEMENT_LIST) {

                            // The replacement page comes from getLinkedProducts, and totalCount
                            // came from linkedProductCount, so the scroll listener compares
                            // against that total.
                            if (responseArray.getLinkedProducts().size() == 0) {
                                loading = false;


                            } else {
                                loading = true;
                                try {

                                    if (skip == 0) {
                                        meanuItemsListTemp.clear();
                                    }
                                    OLD_LIST_SIZE = meanuItemsList.size();

                                    meanuItemsListTemp.addAll(responseArray.getLinkedProducts());
                                    meanuItemsList.addAll(meanuItemsListTemp);
                                    setItemQuantity(true);
                                    showListOnlineMenuAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }


                        } else {


                            if (responseArray.getProductsList().size() == 0) {
                                loading = false;


                            } else {
                                loading = true;
                                try {

                                    if (skip == 0) {
                                        meanuItemsListTemp.clear();
                                    }
                                    OLD_LIST_SIZE = meanuItemsList.size();

                                    meanuItemsListTemp.addAll(responseArray.getProductsList());
                                    meanuItemsList.addAll(meanuItemsListTemp);
                                    setItemQuantity(true);
                                    showListOnlineMenuAdapter.notifyDataSetChanged();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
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

        } else {

            // The access token decides the search call. When it is null or empty,
            // searchProductList1 is called without a token but with the FCM device token. A
            // non-empty token goes to searchProductList with no device token.
            if (CommonData.getAccessToken() == null) {
                CommonParams commonParams = new CommonParams.Builder().add("branchId", CommonData.getData("BRANCH_ID"))
                        .add("search", SEARCH_QUERY)
                        .add("limit", limit)
                        .add("deviceToken", CommonData.getFCMToken())
                        .add("skip", meanuItemsList.size())
                        .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                        .build();
                // Guest search: both mode flags are false in this handler, so its last branch
                // fills rows from getProductsList.
                RestClient.getApiInterface().searchProductList1(CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, getData, true) {
                    @Override
                    public void success(CommonResponse response) {
                        try {
                            LodeMoreProductsData responseArray = response.toResponseModel(LodeMoreProductsData.class);


                            if (IS_REPLACEMENT_LIST) {
                                totalCount = responseArray.getLinkedProductCount();
                            } else {
                                totalCount = responseArray.getCount();
                            }


                            if (IS_FAVORITE_LIST) {


                                if (responseArray.getFavourites().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getFavourites());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            } else if (IS_REPLACEMENT_LIST) {

                                if (responseArray.getLinkedProducts().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getLinkedProducts());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }


                            } else {


                                // An empty search page ends paging. With 45 hits the pages hold
                                // 20, 20 and 5, and once 45 rows are loaded totalCount stops the
                                // listener before an empty page is requested.
                                if (responseArray.getProductsList().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getProductsList());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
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
            } else if (CommonData.getAccessToken().isEmpty()) {

                CommonParams commonParams = new CommonParams.Builder().add("branchId", CommonData.getData("BRANCH_ID"))
                        .add("search", SEARCH_QUERY)
                        .add("deviceToken", CommonData.getFCMToken())
                        .add("limit", limit)
                        .add("skip", meanuItemsList.size())
                        .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                        .build();

                RestClient.getApiInterface().searchProductList1(CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, getData, true) {
                    @Override
                    public void success(CommonResponse response) {
                        try {
                            LodeMoreProductsData responseArray = response.toResponseModel(LodeMoreProductsData.class);


                            if (IS_REPLACEMENT_LIST) {
                                totalCount = responseArray.getLinkedProductCount();
                            } else {
                                totalCount = responseArray.getCount();
                            }


                            if (IS_FAVORITE_LIST) {


                                if (responseArray.getFavourites().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getFavourites());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            } else if (IS_REPLACEMENT_LIST) {

                                if (responseArray.getLinkedProducts().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getLinkedProducts());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }


                            } else {


                                if (responseArray.getProductsList().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getProductsList());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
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
            } else {
                // Signed-in search: the access token goes to searchProductList and no deviceToken
                // is sent.
                CommonParams commonParams = new CommonParams.Builder().add("branchId", CommonData.getData("BRANCH_ID"))
                        .add("search", SEARCH_QUERY).add("limit", limit)
                        .add("skip", meanuItemsList.size())
                        .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                        .build();
                RestClient.getApiInterface().searchProductList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), commonParams.getMap()).enqueue(new ResponseResolver<CommonResponse>(activity, getData, true) {
                    @Override
                    public void success(CommonResponse response) {
                        try {
                            // Parsed as in the guest searches; only the getProductsList branch
                            // runs because neither mode flag is set.
                            LodeMoreProductsData responseArray = response.toResponseModel(LodeMoreProductsData.class);


                            if (IS_REPLACEMENT_LIST) {
                                totalCount = responseArray.getLinkedProductCount();
                            } else {
                                totalCount = responseArray.getCount();
                            }


                            if (IS_FAVORITE_LIST) {


                                if (responseArray.getFavourites().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getFavourites());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            } else if (IS_REPLACEMENT_LIST) {

                                if (responseArray.getLinkedProducts().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getLinkedProducts());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }


                            } else {


                                if (responseArray.getProductsList().size() == 0) {
                                    loading = false;


                                } else {
                                    loading = true;
                                    try {

                                        if (skip == 0) {
                                            meanuItemsListTemp.clear();
                                        }
                                        OLD_LIST_SIZE = meanuItemsList.size();

                                        meanuItemsListTemp.addAll(responseArray.getProductsList());
                                        meanuItemsList.addAll(meanuItemsListTemp);
                                        setItemQuantity(true);
                                        showListOnlineMenuAdapter.notifyDataSetChanged();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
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
        }
    }


    /**
     * Opens a dialog that cannot be cancelled and lists the product's add-on categories and items.
     * OK passes the flattened list's AddonItems to handleAddOns. Cancel closes the dialog and
     * leaves the cart unchanged.
     */
    private void showAdonDialog(final ProductDetail menuItem, final int position) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_adon_list);
        RecyclerView rvAddon = dialog.findViewById(R.id.rvAddon);
        // Fixes the list at half the screen height, for example 960 px on a 1920 px tall display,
        // so long add-on lists scroll inside the dialog.
        int height = getResources().getDisplayMetrics().heightPixels * 50 / 100;
        rvAddon.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height));

        TextView txtMenuItemName = dialog.findViewById(R.id.txtMenuItemName);
        TextView txtMenuItemPrice = dialog.findViewById(R.id.txtMenuItemPrice);
        ImageView btn_add_item = dialog.findViewById(R.id.ivAddItem);
        final TextView tv_item_count = dialog.findViewById(R.id.tvItemCountAddon);
        ImageView btn_remove_item = dialog.findViewById(R.id.ivRemoveItem);
        // The title is the customize string followed by the product name between two copies of the
        // quote string.
        txtMenuItemName.setText(getString(R.string.customize) + getString(R.string.duble_inverted_coma) + " " + menuItem.getName() + getString(R.string.duble_inverted_coma));
        txtMenuItemPrice.setText(menuItem.getDescription());

        final Button btnCancel = dialog.findViewById(R.id.btnCancel);
        final Button btnOk = dialog.findViewById(R.id.btnOk);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The same list object is given to DialogAdonAdapter and read by the OK handler. The
        // handler checks isSelected on the same item objects the adapter received.
        final ArrayList<ListItem> listItems = getList(menuItem);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // AddOn headers are skipped here; handleAddOns then keeps only the items marked
                // selected.
                ArrayList<AddonItem> chosen = new ArrayList<>();
                for (ListItem listItem : listItems) {
                    if (listItem instanceof AddonItem) {
                        chosen.add((AddonItem) listItem);
                    }
                }
                handleAddOns(menuItem, position, chosen);
            }
        });
        // A second flat copy holding name, category id and price only, without the type that
        // getList also sets.
        final ArrayList<AddonItem> addonItemList = new ArrayList<>();
        for (int i = 0; i < menuItem.getAddOns().size(); i++) {
            for (int j = 0; j < menuItem.getAddOns().get(i).getAddonitem().size(); j++) {
                AddonItem addonItem = new AddonItem();
                addonItem.setAddOnName(menuItem.getAddOns().get(i).getAddonitem().get(j).getAddOnName());
                addonItem.setAddOnCategoryId(menuItem.getAddOns().get(i).getAddonitem().get(j).getAddOnCategoryId());
                addonItem.setPrice(menuItem.getAddOns().get(i).getAddonitem().get(j).getPrice());
                addonItemList.add(addonItem);
            }
        }
        dialogAdonAdapter = new DialogAdonAdapter(activity, menuItem.getAddOns(), null, addonItemList, listItems);
        rvAddon.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvAddon.setItemAnimator(null);
        rvAddon.setAdapter(dialogAdonAdapter);
        dialogAdonAdapter.notifyDataSetChanged();

        dialog.show();
    }

    /**
     * Flattens the add-ons into one list. Each category becomes an AddOn header with its category
     * and type, followed by a new AddonItem for each entry holding name, category id, price and
     * the category's type. Example: categories with 2 and 3 items give 7 entries.
     */
    private ArrayList<ListItem> getList(ProductDetail parentMenuItem) {
        ArrayList<ListItem> items = new ArrayList<>();

        for (int i = 0; i < parentMenuItem.getAddOns().size(); i++) {
            AddOn addOn = new AddOn();
            addOn.setAddOnCategory(parentMenuItem.getAddOns().get(i).getAddOnCategory());
            addOn.setType(parentMenuItem.getAddOns().get(i).getType());

            items.add(addOn);
            for (int j = 0; j < parentMenuItem.getAddOns().get(i).getAddonitem().size(); j++) {
                AddonItem addonItem = new AddonItem();
                addonItem.setAddOnName(parentMenuItem.getAddOns().get(i).getAddonitem().get(j).getAddOnName());
                addonItem.setAddOnCategoryId(parentMenuItem.getAddOns().get(i).getAddonitem().get(j).getAddOnCategoryId());
                addonItem.setPrice(parentMenuItem.getAddOns().get(i).getAddonitem().get(j).getPrice());
                addonItem.setType(parentMenuItem.getAddOns().get(i).getType());

                items.add(addonItem);
            }
        }
        return items;
    }


    private Item getItem(ProductDetail menuItem) {
        // Builds a cart item from the product
        Item item = new Item();
        // Key and item id are both the product id, so MY_CART is keyed by product id and
        // getItem(String) finds the entry by it.
        item.setKey(menuItem.getId());
        item.setItemId(menuItem.getId());
        item.setSubCategoryId(menuItem.getSubCategoryId());
        item.setBranchId(menuItem.getBranchId());
        item.setImage(menuItem.getImage());
        // The restaurant id is the branch id that onCreateView put into restaurantDetails.
        item.setRestaurantId(restaurantDetails.getId());
        item.setRestaurantDetails(restaurantDetails);
        item.setDeliveryType(CommonData.getDeliveryType());
        // actualPrice and name are dereferenced, so both must be non-null; a null description is
        // stored as an empty string.
        item.setPrice(menuItem.getActualPrice().toString());
        item.setLoaylityPoints(menuItem.getLoaylityPoints());
        item.setName(menuItem.getName().toString());
        item.setDescription(menuItem.getDescription() == null ? "" : menuItem.getDescription());
        item.setRedeemable(menuItem.getRedeemable());
        item.setAvailableStockQuantity(menuItem.getQuantity());
        item.setHasAddOns(false);
        // Marks a plain cart item; handleAddOns changes it to 2 when add-ons are chosen.
        item.setDatabase(1);
        return item;
    }

    /**
     * Keeps only the selected add-on items and their category ids. With no selection the product
     * becomes a plain MY_CART item through updateLocalCart; otherwise it goes to MY_ADDON_CART
     * through updateDatabase2. Unlike the plain path in onAddItemClick, neither path reports to
     * the host activity.
     */
    private void handleAddOns(ProductDetail menuItem, int position, ArrayList<AddonItem> addonItems) {
        Item item = getItem(menuItem);
        List<AddonItem> addonItemList = new ArrayList<>();
        List<String> addOnCategoryIds = new ArrayList<>();
        for (int i = 0; i < addonItems.size(); i++) {
            if (addonItems.get(i).isSelected()) {
                addonItemList.add(addonItems.get(i));
                addOnCategoryIds.add(addonItems.get(i).getAddOnCategoryId());
            }
        }
        item.setAddonItems(addonItemList);
        item.setAddOnIds(addOnCategoryIds);
        if (addonItemList.size() == 0) {
            if (!updateLocalCart(item, position))
                return;
        } else {
            item.setDatabase(2);
            updateDatabase2(item, position);
        }
    }

    /**
     * Adds one unit of an add-on configuration to MY_ADDON_CART. A stored entry matches when it
     * has the same product id, ignoring case, and the same number of category ids, all of them
     * contained in its own. A match gains one unit; otherwise a new entry with quantity 1 is
     * appended.
     */
    private void updateDatabase2(Item item, int position) {
        List<Item> list2;
        try {
            // If the stored value is of another type the cast throws, and the method starts from
            // an empty list.
            list2 = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception ex) {
            list2 = new ArrayList<>();
        }
        if (list2.size() == 0) {
            item.setQuantity(1);
            list2.add(item);
            CommonData.saveData("MY_ADDON_CART", list2);
        } else {
            // Before adding to a non-empty cart, the first add-on entry and then the first MY_CART
            // entry are checked for restaurant and branch. A false result returns before either
            // cart is changed.
            String rId = list2.get(0).getRestaurantId();
            String bId = list2.get(0).getBranchId();
            if (!checkIfSameRestaurant(rId))
                return;
            if (bId != null && !bId.isEmpty())
                if (!checkIfSameBranch(bId))
                    return;
            HashMap<String, Item> list1 = getCartItems();
            if (list1 == null) {
                list1 = new HashMap<>();
            }
            if (list1.size() > 0) {
                // HashMap iteration order is unspecified, so this takes whichever entry the
                // iterator yields first.
                for (Map.Entry<String, Item> entry : list1.entrySet()) {
                    rId = entry.getValue().getRestaurantId();
                    bId = entry.getValue().getBranchId();
                    break;
                }
                if (!checkIfSameRestaurant(rId))
                    return;
                if (bId != null && !bId.isEmpty())
                    if (!checkIfSameBranch(bId))
                        return;
            }
            boolean itemFound = false;
            for (int i = 0; i < list2.size(); i++) {
                Item itemAlreadyPresent = list2.get(i);

                // Example: stored ids [a, b] with quantity 2 and new ids [b, a] have equal sizes
                // and full containment, so the entry becomes 3. New ids [a] differ in size and
                // become a separate entry.
                if (itemAlreadyPresent.getItemId().equalsIgnoreCase(item.getItemId()) && itemAlreadyPresent.getAddOnIds().size() == item.getAddOnIds().size() && itemAlreadyPresent.getAddOnIds().containsAll(item.getAddOnIds())) {
                    itemFound = true;
                    int q = itemAlreadyPresent.getQuantity() + 1;
                    list2.get(i).setQuantity(q);
                    break;
                }
            }
            if (!itemFound) {
                item.setQuantity(1);
                list2.add(item);
            }
            CommonData.saveData("MY_ADDON_CART", list2);
        }

        // The row's count is recomputed from both carts rather than incremented, so it also
        // includes plain MY_CART units.
        meanuItemsList.get(position).setItemQuantity(getTotalQuantity(item.getItemId()));
        showListOnlineMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the quantity of the first add-on entry whose id matches, ignoring case, or removes that
     * entry when the new quantity is 0, then saves. Later entries for the same product stay
     * untouched, and nothing is saved when no entry matches.
     */
    private void updateCart2(String productId, int qunatity) {
        List<Item> list2 = getCartItems2();
        for (int i = 0; i < list2.size(); i++) {
            Item itemAlreadyPresent = list2.get(i);
            if (itemAlreadyPresent.getItemId().equalsIgnoreCase(productId)) {
                if (qunatity == 0) {
                    list2.remove(i);
                } else {
                    list2.get(i).setQuantity(qunatity);
                }
                CommonData.saveData("MY_ADDON_CART", list2);
                break;
            }
        }
    }

    @Override
    public void onAddItemClick(ProductDetail productDetail, int position) {
        // Returns before any change when retainCart rejects the cart's restaurant or branch.
        if (!retainCart())
            return;
        // Products with add-ons go through the dialog instead, and the cart changes only when OK
        // is pressed there.
        if (productDetail.getAddOns() != null && !productDetail.getAddOns().isEmpty()) {
            showAdonDialog(productDetail, position);
            return;
        }
        Item item = getItem(productDetail);
        item.setAddOns(new ArrayList<>());
        item.setAddonItems(new ArrayList<>());

        // The host is told only after the local cart accepted the item. false as the second
        // argument marks an add; the remove paths pass true.
        if (!updateLocalCart(item, position))
            return;

        if (activity instanceof FavoritesProductListActivity) {
            ((FavoritesProductListActivity) activity).updateCartDetails(productDetail, false);

        } else if (activity instanceof ReplacementProductListActivity) {
            ((ReplacementProductListActivity) activity).updateCartDetails(productDetail, false);

        } else {
            ((SearchProductResultActivity) activity).updateCartDetails(productDetail, false);

        }
    }

    @Override
    public void onViewProductDetailsClick(ProductDetail productDetail, int position) {
        Bundle b = new Bundle();
        b.putParcelable("ProductDetails", productDetail);
        // Opens product details without closing this screen, passing the product under
        // ProductDetails.
        Transition.transitNoKill(getActivity(), ProductDetailsActivity.class, true, b);
    }

    @Override
    public void onAddToListClick(ProductDetail productDetail, int pos) {
        // Without a token, null or empty, a login prompt is shown instead of the list picker.
        if (CommonData.getAccessToken() == null) {
            showLoginDialog();
        } else if (CommonData.getAccessToken().isEmpty()) {
            showLoginDialog();
        } else {
            getGroceryList(productDetail, pos);
        }


    }

    /**
     * Returns false as soon as the first add-on entry or the first MY_CART entry fails the
     * restaurant check, or the branch check when that entry has a non-empty branch id. Empty carts
     * return true.
     */
    private boolean retainCart() {
        List<Item> list2 = getCartItems2();
        if (list2.size() > 0) {
            String rId = list2.get(0).getRestaurantId();
            String bId = list2.get(0).getBranchId();
            if (!checkIfSameRestaurant(rId))
                return false;
            if (bId != null && !bId.isEmpty())
                if (!checkIfSameBranch(bId))
                    return false;
        }

        HashMap<String, Item> list1 = getCartItems();
        if (list1 == null) {
            list1 = new HashMap<>();
        }
        if (list1.size() > 0) {
            String rId = "", bId = "";
            for (Map.Entry<String, Item> entry : list1.entrySet()) {
                rId = entry.getValue().getRestaurantId();
                bId = entry.getValue().getBranchId();
                break;
            }
            if (!checkIfSameRestaurant(rId))
                return false;
            if (bId != null && !bId.isEmpty())
                return checkIfSameBranch(bId);
        }
        return true;
    }

    private HashMap<String, Item> getCartItems() {
        HashMap<String, Item> list;
        try {
            // A stored value that is not a HashMap makes the cast throw, and null is returned;
            // callers treat null as an empty cart.
            list = (HashMap<String, Item>) CommonData.getData("MY_CART");
        } catch (Exception ex) {
            list = null;
        }
        return list;
    }

    private List<Item> getCartItems2() {
        List<Item> list2;
        try {
            // Falls back to an empty list that has not been saved; callers write any change back
            // with saveData.
            list2 = (List<Item>) CommonData.getData("MY_ADDON_CART");
        } catch (Exception ex) {
            list2 = new ArrayList<>();
        }
        return list2;
    }

    /**
     * Adds one unit of a plain product to MY_CART. With no stored map it adds the item at quantity
     * 1. Otherwise it checks both carts' restaurant and branch, then stores the item under its key
     * at the old quantity plus one, so stored quantity 2 becomes 3. It returns false only when a
     * check rejects the add.
     */
    private boolean updateLocalCart(Item menuItem, int position) {
        HashMap<String, Item> list1 = getCartItems();

        if (list1 == null) {
            menuItem.setQuantity(1);
            addItemToCart(menuItem, position);
        } else {
            if (list1.size() > 0) {
                String rId = "", bId = "";
                for (Map.Entry<String, Item> entry : list1.entrySet()) {
                    rId = entry.getValue().getRestaurantId();
                    bId = entry.getValue().getBranchId();
                    break;
                }
                if (!checkIfSameRestaurant(rId))
                    return false;
                if (bId != null && !bId.isEmpty())
                    if (!checkIfSameBranch(bId))
                        return false;
            }
            List<Item> list2 = getCartItems2();
            if (list2.size() > 0) {
                String rId = list2.get(0).getRestaurantId();
                String bId = list2.get(0).getBranchId();
                if (!checkIfSameRestaurant(rId))
                    return false;
                if (bId != null && !bId.isEmpty())
                    if (!checkIfSameBranch(bId))
                        return false;

            }

            // The new Item replaces the stored one entirely, so its other fields come from the
            // current product rather than the old entry.
            Item item = list1.get(menuItem.getKey());
            if (item == null) {
                menuItem.setQuantity(1);
                addItemToCart(menuItem, position);
            } else {
                int q = item.getQuantity();
                menuItem.setQuantity(q + 1);
                addItemToCart(menuItem, position);
            }
        }
        return true;
    }

    /**
     * Sums the MY_CART entry under the exact key and every add-on entry whose id matches ignoring
     * case. Example: MY_CART quantity 2 plus add-on entries of 1 and 3 gives 6.
     */
    private int getTotalQuantity(String productId) {
        HashMap<String, Item> list1 = getCartItems();
        if (list1 == null) {
            list1 = new HashMap<>();
        }
        int quantity = 0;
        if (list1.size() > 0) {
            Item item = list1.get(productId);
            if (item != null) {
                quantity = quantity + item.getQuantity();
            }
        }
        List<Item> list2 = getCartItems2();
        if (list2.size() > 0) {
            for (int j = 0; j < list2.size(); j++) {
                if (list2.get(j).getItemId().equalsIgnoreCase(productId)) {
                    quantity = quantity + list2.get(j).getQuantity();
                }
            }
        }
        return quantity;
    }

    void showLoginDialog() {

        // Accepting starts LoginActivity for a result, with RETURN_BACK set to true.
        LogiSigupDialog.with(getActivity())
                .setMessage("View List").
                setCallback(new LogiSigupDialog.OnActionPerformed() {
                    @Override
                    public void positive() {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("RETURN_BACK", true);
                        Transition.transitForResult(getActivity(), LoginActivity.class, REQ_CODE_AUTHORIZATION, bundle);
                    }
                }).show();
    }

    /**
     * Creates a named list on the server. The response data is parsed as a JSON object, and a
     * parse error is only printed.
     */
    private void createGroceryList(String listName) {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("listName", listName);

        RestClient.getApiInterface().createGroceryList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(getActivity(), true, true) {
            @Override
            public void success(CommonResponse commonResponse) {

                try {
                    JSONObject jsonObject1 = new JSONObject(commonResponse.getData().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                Log.e("ERROR->", error.getMessage());
            }
        });
    }

    /**
     * Adds the product to the list with the given id, sending update as 1.
     */
    private void addItemToList(String id, String productId) {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("productId", productId)
                .add("listId", id)
                .add("update", 1);

        RestClient.getApiInterface().addDeleteItemOfList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(getActivity(), true, true) {
            @Override
            public void success(CommonResponse commonResponse) {

                try {
                    JSONObject jsonObject1 = new JSONObject(commonResponse.getData().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                Log.e("ERROR->", error.getMessage());
            }
        });
    }

    private void getGroceryList(final ProductDetail menuItem, final int pos) {
        CommonParams.Builder builder = new CommonParams.Builder();
        // The list names are fetched first and stored in myList; only then is the bottom sheet
        // built, so it shows the lists from this response.
        final Call<CommonResponse> checkCoupon = RestClient.getApiInterface().getGroceryListNames(
                CommonData.getAccessToken(), CommonUtil.getCurrentLanguage());
        checkCoupon.enqueue(new ResponseResolver<CommonResponse>(getActivity(), true, true) {
            @Override
            public void success(CommonResponse commonResponse) {
                try {
                    ListNameData data = commonResponse.toResponseModel(ListNameData.class);
                    myList = data.getGroceryNamesList();
                    showBottomSheetDialog(menuItem, pos);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                Log.e("ERROR->", error.getMessage());
            }
        });
    }

    /**
     * Builds a new bottom sheet on each call. Tapping a list adds this product to it and closes
     * the sheet, the new-list entry opens the name dialog, and the down arrow closes the sheet.
     */
    private void showBottomSheetDialog(ProductDetail menuItem, int pos) {
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        View sheetView = getLayoutInflater().inflate(R.layout.mylist_item_sheet, null);
        ImageView imgDown = sheetView.findViewById(R.id.img_down);
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        TextView btnNew = sheetView.findViewById(R.id.tvAddNewList);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddListDialog();
            }
        });
        RecyclerView recyclerView = sheetView.findViewById(R.id.recyclerView);
        MyListItemAdapter adapter = new MyListItemAdapter(getActivity(), myList, new MyListItemAdapter.ItemListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // Adds by the clicked list's id and closes the sheet without waiting for the
                // server's reply.
                addItemToList(myList.get(position).getId(), menuItem.getId());


                mBottomSheetDialog.dismiss();

            }

            @Override
            public void onViewTimings(int position) {

            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        mBottomSheetDialog.setContentView(sheetView);
        mBottomSheetDialog.show();
    }

    /**
     * Asks for a list name. OK creates the list only when the trimmed text is non-empty; otherwise
     * it shows an error on the field and keeps the dialog open.
     */
    private void showAddListDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_list_name);
        final EditText etListName = dialog.findViewById(R.id.etListName);
        final Button btnCancel = dialog.findViewById(R.id.btnCancel);
        final Button btnOk = dialog.findViewById(R.id.btnOk);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etListName.getText().toString().trim().length() > 0) {
                    createGroceryList(etListName.getText().toString().trim());
                    dialog.dismiss();
                } else
                    etListName.setError("Please enter list name");
            }
        });
        // Widens the dialog to the full screen width after its content is set.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Stores the item under its key, replacing any entry already there, saves MY_CART and
     * recomputes that row's count from both carts. position must be a valid index into
     * meanuItemsList.
     */
    private void addItemToCart(Item item, int position) {
        HashMap<String, Item> list = getCartItems();

        if (list == null) {
            list = new HashMap<>();
        }

        if (list.containsKey(item.getKey())) {
            list.remove(item.getKey());
        }
        list.put(item.getKey(), item);
        CommonData.saveData("MY_CART", list);
        meanuItemsList.get(position).setItemQuantity(getTotalQuantity(item.getItemId()));
        showListOnlineMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Same steps as addItemToCart; the remove paths call it after a decrement.
     */
    private void updateItemToCart(Item item, int position) {
        HashMap<String, Item> list = getCartItems();

        if (list == null) {
            list = new HashMap<>();
        }

        if (list.containsKey(item.getKey())) {
            list.remove(item.getKey());
        }
        list.put(item.getKey(), item);
        CommonData.saveData("MY_CART", list);
        meanuItemsList.get(position).setItemQuantity(getTotalQuantity(item.getItemId()));
        showListOnlineMenuAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the entry under the item's key and saves; the caller then sets the row's count to 0.
     */
    private void deleteItem(Item item) {
        HashMap<String, Item> list = getCartItems();

        if (list == null) {
            list = new HashMap<>();
        }

        list.remove(item.getKey());

        CommonData.saveData("MY_CART", list);
    }

    /**
     * Looks up a MY_CART entry by key, which is the product id for items built in this class.
     */
    private Item getItem(String key) {
        HashMap<String, Item> list = getCartItems();

        if (list == null) {
            list = new HashMap<>();
        }

        return list.get(key);
    }


    @Override
    public void onRemoveItem(ProductDetail productDetail, int position) {
        String productId = productDetail.getId();
        // Products without a MY_CART entry, or with add-on cart entries, go to deleteAddOnProduct.
        Item item = getItem(productDetail.getId());
        // Example: MY_CART quantity 3 and no add-on entries give a total of 3, so the plain path
        // runs. One add-on entry of 1 makes the total 4, and the removal goes to
        // deleteAddOnProduct.
        if (item == null || item.getQuantity() != getTotalQuantity(productId)) {
            deleteAddOnProduct(productDetail, position);
            return;
        }
        int qty = item.getQuantity();

        // Removing the last unit deletes the entry and sets the row to 0 directly; otherwise the
        // reduced item is saved and the row's count is recomputed.
        if (qty == 1) {
            deleteItem(item);
            meanuItemsList.get(position).setItemQuantity(0);
            showListOnlineMenuAdapter.notifyDataSetChanged();
        } else {
            qty -= 1;
            item.setQuantity(qty);
            updateItemToCart(item, position);
        }

        // true tells the host that this was a removal.
        if (activity instanceof FavoritesProductListActivity) {
            ((FavoritesProductListActivity) activity).updateCartDetails(productDetail, true);

        } else if (activity instanceof ReplacementProductListActivity) {
            ((ReplacementProductListActivity) activity).updateCartDetails(productDetail, true);

        } else {
            ((SearchProductResultActivity) activity).updateCartDetails(productDetail, true);

        }
    }

    /**
     * Collects every cart entry for the product: the MY_CART entry plus each matching add-on
     * entry. With more than one entry it does not know which to reduce, so it tells the user to
     * use the cart instead. With exactly one entry it removes a unit from that entry and notifies
     * the host.
     */
    private void deleteAddOnProduct(ProductDetail productDetail, int position) {
        String productId = productDetail.getId();
        List<Item> item2List = new ArrayList<>();
        Item item1 = null;
        HashMap<String, Item> list = getCartItems();
        if (list == null) {
            list = new HashMap<>();
        }
        if (list.size() > 0) {
            item1 = list.get(productId);
            if (item1 != null) {
                item2List.add(item1);
            }
        }
        List<Item> list2 = getCartItems2();
        if (list2.size() > 0) {
            for (int j = 0; j < list2.size(); j++) {
                if (list2.get(j).getItemId().equalsIgnoreCase(productId)) {
                    item2List.add(list2.get(j));
                }
            }
        }

        // Example: one plain entry and one add-on variant, or two add-on variants, give two
        // entries and show this dialog.
        if (item2List.size() > 1) {
            DoubleBtnDialog.with(activity)
                    .setMessage(activity.getString(R.string.msg_not_remove_item))
                    .setOptionPositive(activity.getResources().getString(R.string.text_ok))
                    .setOptionNegative(activity.getResources().getString(R.string.str_view_cart))
                    .setCallback(new DoubleBtnDialog.OnActionPerformed() {
                        @Override
                        public void negative() {
                            if (activity instanceof FavoritesProductListActivity) {
                                ((FavoritesProductListActivity) activity).setGoToMycart();

                            } else if (activity instanceof ReplacementProductListActivity) {
                                ((ReplacementProductListActivity) activity).setGoToMycart();

                            } else {
                                ((SearchProductResultActivity) activity).setGoToMycart();

                            }
                        }

                        @Override
                        public void positive() {

                        }
                    }).setCancelable(true).setCancelableOnTouchOutside(true).show();
        } else {

            // With no MY_CART entry, the single entry is an add-on entry. updateCart2 reduces the
            // first matching add-on entry, which is this one, and removes it when its quantity
            // drops from 1 to 0.
            if (item1 == null) {
                Item item = item2List.get(0);
                int quantity = item.getQuantity();
                updateCart2(productId, quantity - 1);
                meanuItemsList.get(position).setItemQuantity(getTotalQuantity(productId));
                showListOnlineMenuAdapter.notifyDataSetChanged();
            } else {
                // Plain-entry path: the same decrement-or-delete steps as onRemoveItem.
                int q = item1.getQuantity();
                if (q == 1) {
                    deleteItem(item1);
                    meanuItemsList.get(position).setItemQuantity(0);
                    showListOnlineMenuAdapter.notifyDataSetChanged();
                } else {
                    q -= 1;
                    item1.setQuantity(q);
                    updateItemToCart(item1, position);
                }
            }
            if (activity instanceof FavoritesProductListActivity) {
                ((FavoritesProductListActivity) activity).updateCartDetails(productDetail, true);

            } else if (activity instanceof ReplacementProductListActivity) {
                ((ReplacementProductListActivity) activity).updateCartDetails(productDetail, true);

            } else {
                ((SearchProductResultActivity) activity).updateCartDetails(productDetail, true);

            }
        }
    }

    @Override
    public void onResumeFragment() {
        // Same refresh as onResume: the adapter is rebuilt with quantities recomputed from both
        // carts.
        setItemQuantity(false);
    }

    @Override
    public void onPauseFragment() {

    }


    private boolean checkIfSameRestaurant(String rId) {

        return true;
    }

    private boolean checkIfSameBranch(String bId) {
        return true;
    }
}
