/*
 * Builds the home screen from one inventory response: a banner carousel with dot indicators and
 * timed paging, a horizontal sponsored row that auto-scrolls, a 3-column grid of inventory
 * categories, and rows of brands and favourite products. The response is read from the static
 * HomeActivity.dataGetInventory when the fragment arguments carry "key_lat_long", and
 * setResturantLists hands it to each section builder in turn. Taps on grid cells and on banners
 * open the menu screen with a category and, for sub-category banners, a sub-category position,
 * while product banners first fetch the product over the network. Favourite rows add and remove
 * items in a cart map stored through CommonData under "MY_CART", and the quantity shown on each
 * row adds that map's entry to matching entries of the "MY_ADDON_CART" list. onDestroyView stops
 * both the carousel timer and the sponsored scroll loop.
 */
package com.fennelio.mytrolley.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.model.LatLng;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.BrandProductListActivity;
import com.fennelio.mytrolley.activity.BrandsListActivity;
import com.fennelio.mytrolley.activity.FavoritesProductListActivity;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.SearchCategoryResultActivity;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivity;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivityNew;
import com.fennelio.mytrolley.adapter.BrandHomeAdapter;
import com.fennelio.mytrolley.adapter.FavoritesHomeAdapter;
import com.fennelio.mytrolley.adapter.NerestRestaurantsHomeAdapter;
import com.fennelio.mytrolley.adapter.SponsoredHomeAdapter;
import com.fennelio.mytrolley.adapter.View_pager_adapter_home;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.model.Item;
import com.fennelio.mytrolley.model.ViewOnlineMenu.LodeMoreProductsData;
import com.fennelio.mytrolley.model.home.Banners;
import com.fennelio.mytrolley.model.home.BrandModel;
import com.fennelio.mytrolley.model.home.Data;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.StoresData;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.ClickableViewPager;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.HomeFragmentListener;
import com.fennelio.mytrolley.util.StartSnapHelper;
import com.fennelio.mytrolley.activity.ProductDetailsActivity;
import com.fennelio.mytrolley.util.Transition;
import com.fennelio.mytrolley.util.customview.ProgressDialogHome;
import com.fennelio.mytrolley.util.dialog.FoodstarDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The favourites adapter calls back onAddItemClick and onRemoveItem with the row position, and
 * every cart helper below uses that position as an index into favItemsList.
 */
public class HomeFragment extends BaseFragment implements FavoritesHomeAdapter.OnItemClick {
    private static final int AUTO_SCROLL_DELAY = 6000;
    /**
     * Milliseconds between sponsored-row scroll steps; autoScroll also uses it as the delay before
     * the first step.
     */
    private static final int AUTO_SCROLL_DURATION = 5000;
    private static final String TAG = HomeFragment.class.getName();
    private static final int GO_RESTRON_DETAILS = 642;
    private HomeFragmentListener homeFragmentListener;
    private RecyclerView rvSponsored;
    private RecyclerView rvNerestRestron;
    private ToggleButton toggleBtnList;
    private int totalCount;
    private boolean isList;
    private RadioGroup rgSelectDeliveryType;
    private RadioButton rbHomeDelivert, rbselfdelevery;
    private RecyclerView rvBrand, rvFavorites;
    private TextView btnViewAllBrand, btnViewAllFavorite;
    LinearLayout llBrandContainer, llFavContainer;
    private int scrollIndex;
    /**
     * The pending sponsored auto-scroll task, kept so it can be removed before a new loop starts
     * and when the view is destroyed.
     */
    private Runnable runnable;
    /**
     * The single live carousel timer; adds() cancels the previous one before storing a new one
     * here.
     */
    private Timer timer;
    private Activity activity;
    ClickableViewPager viewPager;
    View_pager_adapter_home viewPagerAdapter;
    /**
     * Index of the next page the carousel moves to; the Update runnable wraps it back to 0 once it
     * reaches NUM_PAGES.
     */
    int currentPage = 0;
    LinearLayout slideDotspoints;
    ImageView[] dots;
    /**
     * Number of banners, set only when there is more than one, so a single banner never pages.
     */
    int NUM_PAGES = 0;
    private ImageView img_downarrow, toggleimgList;
    private LinearLayout rl_hide, llNewRestron;
    private TextView tv_showhide;
    RelativeLayout rv_vplabel, pager;
    private RecyclerView rvNewRestron;
    LinearLayout llHomeLayout;
    /**
     * Categories shown in the grid; its first entry also supplies the restaurant id sent to the
     * menu screen.
     */
    private ArrayList<InventoryDetail> dataListRestronList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment, so posted tasks such as the
     * auto-scroll and dialog dismissal run there.
     */
    private Handler handler = new Handler();
    /**
     * When true, onViewCreated and visiblity show the banner pager with the "hide" label and up
     * arrow; when false the pager is hidden.
     */
    private boolean adv_check = false;
    Context context;
    /**
     * Tracks which icon toggleimgList currently shows; each tap flips it.
     */
    private boolean listcheck = true;
    Data dataGetRestron;
    StoresData dataGetStore;
    private NerestRestaurantsHomeAdapter nerestRestronHomeAdapter;
    private BrandHomeAdapter discoverHomeAdapter;
    private FavoritesHomeAdapter favoritesHomeAdapter;
    ArrayList<Integer> add_model;
    /**
     * Page size sent with the favourites request.
     */
    private final int limit = 20;
    private boolean loading = true;
    private int skip = 0;
    /**
     * Backing list of the favourites row; cart callbacks write new quantities into it by position
     * and then refresh the adapter.
     */
    private ArrayList<ProductDetail> favItemsList = new ArrayList<>();
    private Store restaurantDetails;
    int OLD_LIST_SIZE = 0;
    List<Item> mCartItems;


    /**
     * Empty constructor for the framework to recreate the fragment; a fragment built this way has
     * no listener.
     */
    public HomeFragment() {
    }

    public HomeFragment(HomeFragmentListener homeFragmentListener) {
        this.homeFragmentListener = homeFragmentListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is kept as an Activity because adapters use it as their context and
        // onAddItemClick dispatches on its concrete type.
        activity = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Log.e("onViewCreated: ", "onViewCreated");
        // Starts each new view with an empty favourites list so rows from an earlier view are not
        // reused.
        favItemsList = new ArrayList<>();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every field used below is looked up here, so this call must come before any view is
        // touched.
        initComponent(view);

        Log.e("onViewCreated: ", "onViewCreated");
        // The arrow icon is changed only on API 23 or newer; on older releases the layout's own
        // image stays.
        if (adv_check == true) {
            tv_showhide.setText(getActivity().getResources().getString(R.string.hide));
            pager.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                img_downarrow.setImageDrawable(getActivity().getDrawable(R.drawable.s3uparrow));
            }
        } else {
            tv_showhide.setText(getActivity().getResources().getString(R.string.show));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                img_downarrow.setImageDrawable(getActivity().getDrawable(R.drawable.s3downarrowgrey));
            }
            pager.setVisibility(View.GONE);
        }

        // Only the presence of the key matters here; the lists come from the static
        // HomeActivity.dataGetInventory with an empty keyword.
        if (getArguments() != null && getArguments().containsKey("key_lat_long")) {
            LatLng latLng = getArguments().getParcelable("key_lat_long");
            setResturantLists(HomeActivity.dataGetInventory, "");
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the carousel timer and the queued sponsored step so neither moves views that no
        // longer exist.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroyView();
    }

    /**
     * Builds one dot per banner page, marks dot 0 as selected and keeps the dots in step with the
     * page. A java.util.Timer then fires every 10 seconds after a 10 second wait, but it runs on a
     * background thread, so it only posts Update to a handler and the ViewPager is changed there.
     * With 3 banners currentPage goes 0, 1, 2, then reaches 3 and resets to 0; the first tick
     * selects page 0, which is already shown, so the first visible move happens at about 20
     * seconds.
     */
    public void adds() {
        final int finalDotcount = viewPagerAdapter.getCount();
        if (finalDotcount != 0) {
            dots = new ImageView[finalDotcount];
            // Clears dots left by an earlier call so a rebuilt carousel doesn't show two rows of
            // indicators.
            slideDotspoints.removeAllViews();
            for (int l = 0; l < finalDotcount; l++) {
                dots[l] = new ImageView(getActivity());
                dots[l].setImageDrawable(getResources().getDrawable(R.drawable.unselecetd_circle_indicater));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                slideDotspoints.addView(dots[l], params);
            }
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot_drawable));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    // A page change can arrive after the fragment is detached, when getResources
                    // would throw, so the dots are updated only while it is added.
                    if (isAdded()) {
                        try {
                            for (int k = 0; k < finalDotcount; k++) {
                                try {
                                    dots[k].setImageDrawable(getResources().getDrawable(R.drawable.unselecetd_circle_indicater));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot_drawable));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // Created on the calling thread, so Update runs on the same thread as the ViewPager
            // rather than on the timer's thread.
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    try {
                        if (currentPage >= NUM_PAGES) {
                            currentPage = 0;
                        }
                        viewPager.setCurrentItem(currentPage++, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
            // Cancels an earlier timer so only one timer pages the carousel.
            if (timer != null) {
                timer.cancel();
            }
            Timer swipeTimer = new Timer();
            timer = swipeTimer;
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(Update);
                }
            }, 10000, 10000);

        }
    }

    /**
     * Refills the grid data and builds each section from the response; a null response hides the
     * whole home layout. The whole body sits in one try, so an exception in any step, such as a
     * null brands or favourites list, is only logged and the sections after it are not built.
     */
    public void setResturantLists(Data response, String keyword) {
        try {
            dataListRestronList.clear();
            if (response != null) {
                llHomeLayout.setVisibility(View.VISIBLE);
                dataListRestronList.addAll(response.getInventoryDetails());
                // Builds the grid right away, before any toggle is touched.
                togleViewList(true);
                // Setting a listener again on a later call replaces the earlier one, so repeated
                // calls don't stack handlers.
                toggleBtnList.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isList) {
                        togleViewList(isList);
                    }
                });

                toggleimgList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The first tap shows the ic_list icon and clears listcheck; the next tap
                        // shows ic_grid and sets it again.
                        if (listcheck == true) {
                            togleViewList(false);
                            listcheck = false;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                toggleimgList.setImageDrawable(getActivity().getDrawable(R.drawable.ic_list));
                            }
                        } else {
                            togleViewList(true);
                            listcheck = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                toggleimgList.setImageDrawable(getActivity().getDrawable(R.drawable.ic_grid));
                            }
                        }
                    }
                });
                // The sponsored row and banner carousel are built before the brand and favourite
                // rows, and each row's container is hidden when its list is empty.
                setSponsoredList(response);
                if (response.getBrands().size() > 0) {
                    llBrandContainer.setVisibility(View.VISIBLE);
                    setBrandsList(response.getBrands());
                } else {
                    llBrandContainer.setVisibility(View.GONE);
                }
                if (response.getFavourites().size() > 0) {
                    llFavContainer.setVisibility(View.VISIBLE);
                    setFavoritesList(response.getFavourites());
                } else {
                    llFavContainer.setVisibility(View.GONE);
                }

            } else {
                llHomeLayout.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the grid adapter with a new one over dataListRestronList in a 3-column
     * GridLayoutManager. Nested scrolling is turned off so the grid scrolls with its parent. The
     * home progress dialog is dismissed 500 ms after each rebuild.
     */
    private void togleViewList(boolean isList) {
        nerestRestronHomeAdapter = new NerestRestaurantsHomeAdapter(activity, dataListRestronList, 2, new NerestRestaurantsHomeAdapter.OnItemClick() {
            @Override
            public void itemClick(int position) {
                goToViewMenuScreen(position);
            }
        });
        rvNerestRestron.setAdapter(nerestRestronHomeAdapter);
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        rvNerestRestron.setLayoutManager(manager);
        rvNerestRestron.setNestedScrollingEnabled(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogHome.dismissProgressDialog();
            }
        }, 500);
    }

    /**
     * Sends the restaurant id of the first grid entry rather than the tapped one, with the store
     * and the tapped category position, and starts the menu screen for result with request code
     * 72. An empty grid list throws IndexOutOfBoundsException, which is caught, so nothing opens
     * and the cart is kept.
     */
    private void goToViewMenuScreen(int position) {
        try {
            Bundle extras = new Bundle();
            extras.putString("resturent_id_key", dataListRestronList.get(0).getId());
            extras.putParcelable("StoreDetails", HomeActivity.currentStore);
            extras.putInt("CategoryPosition", position);
            Transition.transitForResult(getActivity(), ViewOnlineMenuActivityNew.class , 72, extras);
            // Runs only after the transition call returns; if that call throws, the cart is not
            // cleared.
            CommonData.deleteCartItems();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the single-argument form, but also passes the sub-category position and id that a
     * sub-category banner resolved.
     */
    private void goToViewMenuScreen(int position, int subCategoryPosition, String advertisementSubCategoryId) {
        try {
            Bundle extras = new Bundle();
            extras.putString("resturent_id_key", dataListRestronList.get(0).getId());
            extras.putParcelable("StoreDetails", HomeActivity.currentStore);
            extras.putInt("CategoryPosition", position);
            extras.putInt("SubCategoryPosition", subCategoryPosition);
            extras.putString("AdvertisementSubCategoryId", advertisementSubCategoryId);
            Transition.transitForResult(getActivity(), ViewOnlineMenuActivityNew.class , 72, extras);
            CommonData.deleteCartItems();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view field from the inflated layout; any method that uses these fields before
     * this call meets a null.
     */
    private void initComponent(View view) {
        rvSponsored = view.findViewById(R.id.rvSponsored);
        rvNerestRestron = view.findViewById(R.id.rvNerestRestron);
        toggleBtnList = view.findViewById(R.id.toggleBtnList);
        rgSelectDeliveryType = view.findViewById(R.id.rg_SelectDeliveryType);
        rbHomeDelivert = view.findViewById(R.id.rbHomeDelivery);
        rbselfdelevery = view.findViewById(R.id.rbselfdelevery);
        rvBrand = view.findViewById(R.id.rvBrand);
        rvFavorites = view.findViewById(R.id.rvFavorites);
        btnViewAllBrand = view.findViewById(R.id.btnViewAllBrand);
        btnViewAllFavorite = view.findViewById(R.id.btnViewAllFavorite);
        llBrandContainer = view.findViewById(R.id.llBrandContainer);
        llFavContainer = view.findViewById(R.id.llFavContainer);
        viewPager = view.findViewById(R.id.home_viewpager);
        slideDotspoints = view.findViewById(R.id.home_indicators);
        tv_showhide = view.findViewById(R.id.tv_showhide);
        rl_hide = view.findViewById(R.id.rv_adv_hide_show);
        img_downarrow = view.findViewById(R.id.img_downarrow);
        toggleimgList = view.findViewById(R.id.toggleimgList);
        pager = view.findViewById(R.id.pager);
        rv_vplabel = view.findViewById(R.id.rv_vplabel);
        llNewRestron = view.findViewById(R.id.llNewRestron);
        rvNewRestron = view.findViewById(R.id.rvNewRestron);
        llHomeLayout = view.findViewById(R.id.llHomeLayout);
    }

    /**
     * Sets up the horizontal sponsored row with start snapping, then either shows and wires the
     * banner pager or hides it. The auto-scroll for the sponsored row is started only in the
     * branch for more than one banner, so with zero or one banner the row never scrolls on its
     * own.
     */
    private void setSponsoredList(Data response) {
        try {
            SponsoredHomeAdapter discoverHomeAdapter = new SponsoredHomeAdapter(activity, response);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            rvSponsored.setLayoutManager(linearLayoutManager);
            rvSponsored.setItemAnimator(new DefaultItemAnimator());
            rvSponsored.setAdapter(discoverHomeAdapter);
            // SnapHelper.attachToRecyclerView throws IllegalStateException if the RecyclerView
            // already has a fling listener, so it is cleared before the helper is attached.
            rvSponsored.setOnFlingListener(null);
            StartSnapHelper startSnapHelper = new StartSnapHelper();
            startSnapHelper.attachToRecyclerView(rvSponsored);

            Log.e("setSponsoredList: ", "" + response.getBanners().size());
            // The label and pager start hidden and the pager is shown again only when there are
            // banners.
            rv_vplabel.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);

            if (response.getBanners().size() > 0) {
                rv_vplabel.setVisibility(View.GONE);
                pager.setVisibility(View.VISIBLE);
                viewPagerAdapter = new View_pager_adapter_home(activity, response);
                viewPager.setAdapter(viewPagerAdapter);
                // The banner type picks the target: 0 opens a category, 1 opens a category and
                // sub-category, 2 loads a product, and any other type does nothing.
                viewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Banners banners = response.getBanners().get(position);
                        Log.e("BANNER_TYPE->", "" + banners.getBannerType());
                        // Looks up the banner's category in this response; with ids [a, b, c] and
                        // category b, catPos becomes 1. An id that matches nothing leaves catPos
                        // at 0, so the first category opens.
                        if (banners.getBannerType() == 0) {
                            int catPos = 0;
                            try {
                                for(int i=0;i<response.getInventoryDetails().size();i++){
                                    if (response.getInventoryDetails().get(i).getId().equals(banners.getCategoryId())) {
                                        catPos=i;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            goToViewMenuScreen(catPos);
                        } else if (banners.getBannerType() == 1) {
                            // Searches HomeActivity.dataGetInventory instead of the response, then
                            // searches the sub-categories of the matched category; each index
                            // falls back to 0 when nothing matches.
                            int catPos = 0;
                            try {
                                for(int i=0;i<HomeActivity.dataGetInventory.getInventoryDetails().size();i++){
                                    if (HomeActivity.dataGetInventory.getInventoryDetails().get(i).getId().equals(banners.getCategoryId())) {
                                        catPos=i;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            int subCatPos = 0;
                            try {
                                for(int i=0;i<HomeActivity.dataGetInventory.getInventoryDetails().get(catPos).getSubCategories().size();i++){
                                    if (HomeActivity.dataGetInventory.getInventoryDetails().get(catPos).getSubCategories().get(i).getId().equals(banners.getSubCategoryId())) {
                                        subCatPos=i;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("CAT->"+catPos,"SUB->"+subCatPos);
                            goToViewMenuScreen(catPos, subCatPos, banners.getSubCategoryId());
                        } else if (banners.getBannerType() == 2) {
                            getProductDetails(banners.getProductId());
                        }
                    }
                });
                // NUM_PAGES is set after adds() starts the timer, but the timer's first tick comes
                // 10 seconds later, so the value is ready by then.
                if (response.getBanners().size() > 1) {
                    adds();
                    NUM_PAGES = response.getBanners().size();
                    // Removes the previous scroll task so two loops never step the sponsored row
                    // at once.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    autoScroll();
                }
            } else {
                rv_vplabel.setVisibility(View.GONE);
                pager.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handling auto scroll
    private void autoScroll() {
        // Each step pre-increments count and scrolls to it, then schedules the next step. When
        // count equals the item count it is set to -1, so the following pre-increment targets
        // position 0 and the loop starts again. The next step is posted inside the try after the
        // scroll, so an exception such as a missing adapter ends the loop.
        runnable = new Runnable() {
            int count = 0;

            @Override
            public void run() {
                try {
                    if (count == rvSponsored.getAdapter().getItemCount())
                        count = -1;

                    if (count < rvSponsored.getAdapter().getItemCount()) {
                        rvSponsored.smoothScrollToPosition(++count);
                        handler.postDelayed(this, AUTO_SCROLL_DURATION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // adding inital delay
        handler.postDelayed(runnable, AUTO_SCROLL_DURATION);
    }

    /**
     * Requested when a type-2 banner is tapped; the product opens in its details screen.
     */
    private void getProductDetails(String productId) {

        // Sends the product id with an enterprise reference. On success the response becomes a
        // ProductDetail passed under "ProductDetails" to ProductDetailsActivity; a conversion
        // error is only logged and a failed request shows nothing here.
        CommonParams.Builder builder = new CommonParams.Builder().add("productId", productId)
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID");
        RestClient.getApiInterface().getProductDetails(builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(getActivity(), true, true) {
            @Override
            public void success(final CommonResponse commonResponse) {
                try {
                    ProductDetail data = commonResponse.toResponseModel(ProductDetail.class);
                    Bundle b = new Bundle();
                    b.putParcelable("ProductDetails", data);
                    Transition.transitNoKill(getActivity(), ProductDetailsActivity.class, true, b);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(final APIError error) {

            }
        });
    }


    /**
     * Shows brands in a horizontal row; a tap opens BrandProductListActivity with the tapped
     * brand's id and name, and "view all" opens BrandsListActivity.
     */
    private void setBrandsList(ArrayList<BrandModel> brands) {
        Log.e("Brands Size", "" + brands.size());
        discoverHomeAdapter = new BrandHomeAdapter(activity, brands, new BrandHomeAdapter.OnItemClick() {

            @Override
            public void itemClick(int position, String btnTag) {
                discoverHomeAdapter.notifyDataSetChanged();
                startActivity(new Intent(getActivity(), BrandProductListActivity.class).putExtra("brandId", brands.get(position).getBrandId()).putExtra("brandName", brands.get(position).getBrandName()));
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvBrand.setLayoutManager(linearLayoutManager);
        rvBrand.setItemAnimator(new DefaultItemAnimator());
        rvBrand.setAdapter(discoverHomeAdapter);
        btnViewAllBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), BrandsListActivity.class));
            }
        });
    }

    /**
     * Offline, it shows a dialog whose try-again button retries only once a connection is found;
     * until then the dialog stays open. Online, it requests the first page (skip 0, limit 20) for
     * the stored branch, and only a non-empty result rebuilds the favourites row, so an empty
     * result leaves the old rows in place.
     */
    public void getUpdatedFavorites() {
        if (!CommonUtil.internetCheck(getActivity())) {
            final FoodstarDialog dialog = FoodstarDialog.with(getActivity());
            dialog.setMessage(getString(R.string.no_internet))
                    .setOptionPositive(getResources().getString(R.string.try_again))
                    .setCallback(new FoodstarDialog.OnActionPerformed() {
                        @Override
                        public void positive() {
                            if (CommonUtil.internetCheck(getActivity())) {
                                dialog.dismiss();
                                getUpdatedFavorites();
                            }
                        }
                    }).show();
        } else {
            final CommonParams.Builder builder = new CommonParams.Builder().add("limit", limit)
                    .add("skip", 0)
                    .add("branchId", CommonData.getData("BRANCH_ID"));

            RestClient.getApiInterface().getFavoritesList(CommonData.getAccessToken(), CommonUtil.getCurrentLanguage(), builder.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(getActivity(), true, false) {
                @Override
                public void success(CommonResponse commonResponse) {
                    LodeMoreProductsData data = commonResponse.toResponseModel(LodeMoreProductsData.class);
                    if (data.getFavourites() != null && data.getFavourites().size() > 0) {
                        setFavoritesList(data.getFavourites());
                    }

                }

                @Override
                public void failure(APIError error) {

                }
            });
        }
    }

    /**
     * Shows or hides the favourites container by list size, makes the passed list the backing list
     * and fills in cart quantities before building a new adapter. The passed list itself is
     * stored, so later quantity updates change the caller's list as well.
     */
    private void setFavoritesList(ArrayList<ProductDetail> favs) {
        Log.e("favs Size", "" + favs.size());
        if (favs.size() > 0) {
            llFavContainer.setVisibility(View.VISIBLE);
        } else {
            llFavContainer.setVisibility(View.GONE);
        }
        favItemsList = new ArrayList<>();
        favItemsList = favs;
        favoritesHomeAdapter = new FavoritesHomeAdapter(activity, setItemQuantityInCart(favItemsList), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvFavorites.setLayoutManager(linearLayoutManager);
        rvFavorites.setItemAnimator(new DefaultItemAnimator());
        rvFavorites.setAdapter(favoritesHomeAdapter);
        btnViewAllFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), FavoritesProductListActivity.class).putExtra("StoreDetails", HomeActivity.currentStore));
            }
        });
    }

    /**
     * Writes each favourite's cart quantity into the list in place and returns the same list.
     */
    private ArrayList<ProductDetail> setItemQuantityInCart(ArrayList<ProductDetail> favItemsList) {
        HashMap<String, Item> itemHashMap = getCartItems();
        if (itemHashMap == null) {
            itemHashMap = new HashMap<>();
        }

        List<Item> itemAddonList = getAddonCartItems();

        for (int i = 0; i < favItemsList.size(); i++) {
            int itemQuantity = 0;
            String key = favItemsList.get(i).getId();
            Item item = itemHashMap.get(key);
            if (item != null) {
                itemQuantity += item.getQuantity();
            }
            for (int j = 0; j < itemAddonList.size(); j++) {
                if (itemAddonList.get(j).getItemId().equalsIgnoreCase(key)) {
                    itemQuantity += itemAddonList.get(j).getQuantity();
                    break;
                }
            }
            // The row total comes from getTotalQuantity: if the cart map holds 2 of product X and
            // the add-on list has entries for X with 1 and 3, the row shows 6.
            favItemsList.get(i).setItemQuantity(getTotalQuantity(key));
        }
        return favItemsList;
    }

    /**
     * Applies adv_check to the label, the arrow and the banner pager, the same way onViewCreated
     * does on creation.
     */
    public void visiblity() {
        Log.e("visiblity: ", "" + adv_check);
        if (adv_check == true) {
            tv_showhide.setText(getActivity().getResources().getString(R.string.hide));
            pager.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                img_downarrow.setImageDrawable(getActivity().getDrawable(R.drawable.s3uparrow));
            }
        } else {
            tv_showhide.setText(getActivity().getResources().getString(R.string.show));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                img_downarrow.setImageDrawable(getActivity().getDrawable(R.drawable.s3downarrowgrey));
            }
            pager.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the product into a cart item with empty add-on lists and adds one through
     * updateLocalCart; the host activity is told to update its cart totals only when that
     * succeeds. The host must be one of the five activity types checked below, because any other
     * type reaches the final cast and throws ClassCastException.
     */
    @Override
    public void onAddItemClick(ProductDetail menuItem, int pos) {
        Log.e("menuItem==", String.valueOf(menuItem));
        if (retainCart()) {
            Item item = getItem(menuItem);
            Log.e("getName==", item.getName());
            item.setAddOns(new ArrayList<>());
            item.setAddonItems(new ArrayList<>());
            if (updateLocalCart(item, pos)) {
                if (activity instanceof ViewOnlineMenuActivity) {
                    ((ViewOnlineMenuActivity) activity).updateCartDetails(menuItem, false);
                } else if (activity instanceof ViewOnlineMenuActivityNew) {
                    ((ViewOnlineMenuActivityNew) activity).updateCartDetails(menuItem, false);
                } else if (activity instanceof SearchCategoryResultActivity) {
                    ((SearchCategoryResultActivity) activity).updateCartDetails(menuItem, false);
                } else if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).updateCartDetails(menuItem, false);
                } else {
                    ((BrandProductListActivity) activity).updateCartDetails(menuItem, false);
                }
            }
        }
    }

    /**
     * Removes the entry by key and saves the whole map back; with no stored cart an empty map is
     * saved.
     */
    private void deleteItem(Item item) {
        HashMap<String, Item> itemHashMap = getCartItems();
        if (itemHashMap == null) {
            itemHashMap = new HashMap<>();
        }
        itemHashMap.remove(item.getKey());
        CommonData.saveData("MY_CART", itemHashMap);
    }


    /**
     * Looks up the product's entry in the main cart by product id; a product that is only in the
     * add-on list has no entry here, so the tap does nothing.
     */
    @Override
    public void onRemoveItem(ProductDetail item, int pos) {
        String key = item.getId();
        Item itemm = getItem(item.getId());
        if (itemm == null) {
            return;
        }
        int quantity = itemm.getQuantity();
        // The main-cart entry's quantity decides the action. At 1 the entry is removed and the row
        // refreshed from the stored totals, otherwise the entry is decremented and saved back.
        if (quantity == 1) {
            deleteItem(itemm);
            favItemsList.get(pos).setItemQuantity(getTotalQuantity(key));
            HomeActivity.calculateItemCart();
            favoritesHomeAdapter.notifyDataSetChanged();
        } else {
            quantity = quantity - 1;
            itemm.setQuantity(quantity);
            HomeActivity.calculateItemCart();
            updateItemToCart(itemm, pos);
        }

    }

    /**
     * Returns null both when the cart has no such key and when no cart is stored.
     */
    private Item getItem(String key) {
        HashMap<String, Item> itemHashMap = getCartItems();
        if (itemHashMap == null) {
            itemHashMap = new HashMap<>();
        }
        return itemHashMap.get(key);
    }

    /**
     * put replaces the stored entry with the same key, so the decremented copy overwrites the old
     * quantity before the row is refreshed from the totals.
     */
    private void updateItemToCart(Item item, int pos) {
        HashMap<String, Item> itemHashMap = getCartItems();
        if (itemHashMap == null) {
            itemHashMap = new HashMap<>();
        }
        itemHashMap.put(item.getKey(), item);
        CommonData.saveData("MY_CART", itemHashMap);
        favItemsList.get(pos).setItemQuantity(getTotalQuantity(item.getItemId()));
        favoritesHomeAdapter.notifyDataSetChanged();
    }


    /**
     * Adds one unit of the item. With no stored cart it starts at quantity 1; otherwise the first
     * main-cart entry and the first add-on entry are checked against the current restaurant and
     * branch, and the branch check is skipped when the branch id is null or empty. A false return
     * leaves the cart unchanged and onAddItemClick then skips the activity update. If 2 are
     * stored, the new item object is saved with quantity 3, replacing the stored one.
     */
    private boolean updateLocalCart(Item item, int pos) {
        HashMap<String, Item> itemHashMap = getCartItems();
        if (itemHashMap == null) {
            item.setQuantity(1);
            addItemToCart(item, pos);
        } else {
            if (itemHashMap.size() > 0) {
                String restaurantId = "";
                String branchId = "";
                // HashMap gives no fixed order, so this reads an arbitrary entry and relies on all
                // entries sharing one restaurant and branch.
                for (Map.Entry<String, Item> entry : itemHashMap.entrySet()) {
                    Item existingItem = entry.getValue();
                    restaurantId = existingItem.getRestaurantId();
                    branchId = existingItem.getBranchId();
                    break;
                }
                if (!checkIfSameRestaurant(restaurantId)) {
                    return false;
                }
                if (branchId != null && !branchId.isEmpty()) {
                    if (!checkIfSameBranch(branchId)) {
                        return false;
                    }
                }
            }
            List<Item> addonitemList = getAddonCartItems();
            if (addonitemList.size() > 0) {
                String restaurantId = addonitemList.get(0).getRestaurantId();
                String branchId = addonitemList.get(0).getBranchId();
                if (!checkIfSameRestaurant(restaurantId)) {
                    return false;
                }
                if (branchId != null && !branchId.isEmpty()) {
                    if (!checkIfSameBranch(branchId)) {
                        return false;
                    }
                }
            }
            Item existingItem = itemHashMap.get(item.getKey());
            if (existingItem == null) {
                item.setQuantity(1);
                addItemToCart(item, pos);
            } else {
                int quantity = existingItem.getQuantity() + 1;
                item.setQuantity(quantity);
                addItemToCart(item, pos);
            }

        }
        return true;
    }

    /**
     * Stores the item under its key, saves the map and sets row pos to the combined total from
     * both carts.
     */
    private void addItemToCart(Item item, int pos) {
        Log.e("name==", favItemsList.get(0).getName());
        HashMap<String, Item> itemHashMap = getCartItems();
        if (itemHashMap == null) {
            itemHashMap = new HashMap<>();
        }
        itemHashMap.put(item.getKey(), item);
        CommonData.saveData("MY_CART", itemHashMap);
        Log.e("setItemQuantity==", String.valueOf(getTotalQuantity(item.getItemId())));
        favItemsList.get(pos).setItemQuantity(getTotalQuantity(item.getItemId()));
        favoritesHomeAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the main-cart entry keyed by the item id to every add-on entry whose item id matches
     * ignoring case; unlike setItemQuantityInCart's inner loop it does not stop at the first
     * match. No stored cart counts as empty.
     */
    private int getTotalQuantity(String itemId) {
        int quantity = 0;
        HashMap<String, Item> itemHashMap = getCartItems();
        if (itemHashMap == null) {
            itemHashMap = new HashMap<>();
        }
        if (itemHashMap.size() > 0) {
            Item existingItem = itemHashMap.get(itemId);
            if (existingItem != null) {
                quantity += existingItem.getQuantity();
            }
        }
        List<Item> addonitemList = getAddonCartItems();
        if (addonitemList.size() > 0) {
            for (int j = 0; j < addonitemList.size(); j++) {
                if (addonitemList.get(j).getItemId().equalsIgnoreCase(itemId)) {
                    quantity += addonitemList.get(j).getQuantity();
                }
            }
        }
        return quantity;
    }

    /**
     * Runs the same restaurant and branch checks as updateLocalCart, add-on list first and then
     * main cart, before any item is built; with both carts empty it returns true.
     */
    private boolean retainCart() {
        List<Item> addonitemList = getAddonCartItems();
        if (addonitemList.size() > 0) {
            String restaurantId = addonitemList.get(0).getRestaurantId();
            String branchId = addonitemList.get(0).getBranchId();
            if (!checkIfSameRestaurant(restaurantId)) {
                return false;
            }
            if (branchId != null && !branchId.isEmpty()) {
                if (!checkIfSameBranch(branchId)) {
                    return false;
                }
            }
        }
        HashMap<String, Item> itemHashMap = getCartItems();
        if (itemHashMap == null) {
            itemHashMap = new HashMap<>();
        }
        String restaurantId = "";
        String branchId = "";
        if (itemHashMap.size() > 0) {
            for (Map.Entry<String, Item> entry : itemHashMap.entrySet()) {
                Item existingItem = entry.getValue();
                restaurantId = existingItem.getRestaurantId();
                branchId = existingItem.getBranchId();
                break;
            }
            if (!checkIfSameRestaurant(restaurantId)) {
                return false;
            }
            if (branchId != null && !branchId.isEmpty()) {
                if (!checkIfSameBranch(branchId)) {
                    return false;
                }

            }
        }
        return true;
    }

    private boolean checkIfSameRestaurant(String restaurantId) {
        return true;
    }

    private boolean checkIfSameBranch(String branchId) {
        return true;
    }

    /**
     * The stored value is cast to a raw HashMap; a failed cast is swallowed and null returned, and
     * every caller treats null as an empty cart.
     */
    private HashMap<String, Item> getCartItems() {
        HashMap<String, Item> itemHashMap = null;
        try {
            itemHashMap = (HashMap) CommonData.getData("MY_CART");
        } catch (Exception e) {
        }
        return itemHashMap;
    }

    /**
     * If the stored value fails the cast, the exception is swallowed and the empty default list is
     * returned.
     */
    private List<Item> getAddonCartItems() {
        List<Item> addonitemList = new ArrayList<>();
        try {
            addonitemList = (List) CommonData.getData("MY_ADDON_CART");
        } catch (Exception e) {
        }
        return addonitemList;
    }

    /**
     * Builds a cart Item whose key and item id are both the product id, so lookups by product id
     * in the cart map find it. Restaurant id and details come from HomeActivity.currentStore; if
     * reading them throws, the error is logged and those fields stay unset.
     */
    private Item getItem(ProductDetail item) {
        Item localitem = new Item();
        localitem.setKey(item.getId());
        localitem.setItemId(item.getId());
        localitem.setSubCategoryId(item.getSubCategoryId());
        Log.e("branchid==", item.getBranchId());
        localitem.setBranchId(item.getBranchId());
        localitem.setImage(item.getImage());
        try {
            localitem.setRestaurantId(HomeActivity.currentStore.getId());
            localitem.setRestaurantDetails(HomeActivity.currentStore);
        } catch (Exception e) {
            e.printStackTrace();
        }

        localitem.setDeliveryType(CommonData.getDeliveryType());
        localitem.setPrice(item.getActualPrice().toString());
        localitem.setLoaylityPoints(item.getLoaylityPoints());
        localitem.setName(item.getName().toString());
        localitem.setDescription(item.getDescription().toString());
        localitem.setRedeemable(item.getRedeemable());
        localitem.setAvailableStockQuantity(item.getQuantity());
        localitem.setHasAddOns(false);
        localitem.setDatabase(1);
        return localitem;
    }
}
