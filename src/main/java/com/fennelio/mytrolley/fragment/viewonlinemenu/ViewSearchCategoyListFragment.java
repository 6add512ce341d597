/*
 * Shows one category's sub categories as swipeable tabs, each tab a ShowListOnlineMenuFragment
 * holding that sub category's products. onCreateView reads the arguments, fills currentStore from
 * CommonData and builds the pager at once from the parceled DATA. getInventoryList instead fetches
 * the category over the network, writes the sub categories back into the shared HomeActivity
 * inventory at Index, and then builds the pager through the same viewOnLineMenuApi.
 * viewOnLineMenuApi needs initComponent to have run, because it uses the pager, the tab strip and
 * the loading view.
 */
package com.fennelio.mytrolley.fragment.viewonlinemenu;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.activity.HomeActivity;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivity;
import com.fennelio.mytrolley.adapter.ViewOnlineMenuViewPagerAdapter;
import com.fennelio.mytrolley.database.CommonData;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.interfaces.FragmentLifecycle;
import com.fennelio.mytrolley.model.ViewOnlineMenu.Data;
import com.fennelio.mytrolley.model.home.CategoryDetailsData;
import com.fennelio.mytrolley.model.home.InventoryDetail;
import com.fennelio.mytrolley.model.home.ProductDetail;
import com.fennelio.mytrolley.model.home.Store;
import com.fennelio.mytrolley.model.home.SubCategory;
import com.fennelio.mytrolley.retrofit.APIError;
import com.fennelio.mytrolley.retrofit.CommonParams;
import com.fennelio.mytrolley.retrofit.CommonResponse;
import com.fennelio.mytrolley.retrofit.ResponseResolver;
import com.fennelio.mytrolley.retrofit.RestClient;
import com.fennelio.mytrolley.util.CommonUtil;
import com.fennelio.mytrolley.util.customview.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class ViewSearchCategoyListFragment extends BaseFragment implements FragmentLifecycle {

    private static final String TAG = ViewSearchCategoyListFragment.class.getName();
    ViewOnlineMenuViewPagerAdapter viewOnlineMenuViewPagerAdapter;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String restaurantDescription;
    private ArrayList<SubCategory> restaurantMenuList;
    private String restaurantDelivery;
    private Activity activity;
    private Data viewOnLineMenuData;
    private int skip = 0;
    private final int limit = 20;
    private boolean loading = true;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;
    private int totalCount;
    ProgressBar progressBarLoadMore;
    LinearLayoutManager linearLayoutManager;
    GridLayoutManager gridLayoutManager;
    RelativeLayout loadingView;
    String SUB_CATEGORY_ID = "";
    private List<InventoryDetail> listCategoryList;
    boolean isLoadMore = false;
    private ArrayList<ProductDetail> listCartDetails;
    int OLD_LIST_SIZE = 0;
    Store currentStore;
    /**
     * CATEGORY_POSiTION is only stored; Index picks the entry in HomeActivity.dataGetInventory and
     * is passed to every tab; SUB_CATEGORY_POSiTION is the tab opened after the pager is built;
     * ADD_SUB_CAT_ID can override that position in getInventoryList.
     */
    int CATEGORY_POSiTION;
    int SUB_CATEGORY_POSiTION, Index;
    String ADD_SUB_CAT_ID;
    String BRANCH_ID;

    /**
     * Gives every collection and position a value before the arguments are read, so a fragment
     * created without arguments still has an empty ADD_SUB_CAT_ID and a zero Index.
     */
    public ViewSearchCategoyListFragment() {
        listCartDetails = new ArrayList<>();
        listCategoryList = new ArrayList<>();
        restaurantMenuList = new ArrayList<>();
        currentStore = new Store();
        BRANCH_ID = "";
        Index = 0;
        ADD_SUB_CAT_ID = "";
        CATEGORY_POSiTION = 0;
        SUB_CATEGORY_POSiTION = 0;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept as an Activity because onCreateView inflates its layout from it, so
        // onAttach must run before onCreateView.
        this.activity = (Activity) context;

        // Only writes a log line; any host other than ViewOnlineMenuActivity is logged as
        // SearchMenuActivity.
        if (activity instanceof ViewOnlineMenuActivity) {
            Log.e("CurrentActivity", "ViewOnlineMenuActivity");
        } else {
            Log.e("CurrentActivity", "SearchMenuActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View mView = LayoutInflater.from(activity).inflate(R.layout.fragment_view_category, container, false);
        // Must come before viewOnLineMenuApi, which uses the pager, tab strip and loading view
        // looked up here.
        initComponent(mView);

        Bundle bundle = getArguments();
        Log.e("onCreateView: ", "ShowListOnlineMenuFragment");
        // Without arguments no adapter is set, so the pager shows no tabs.
        if (bundle != null) {
            // The store's id, address and phone come from CommonData, not the bundle; the id later
            // goes to each tab as its branch id.
            currentStore.setId(CommonData.getData("BRANCH_ID").toString());
            currentStore.setAddress(CommonData.getData("BRANCH_ADDRESS").toString());
            currentStore.setPhoneNo(CommonData.getData("BRANCH_PHONE").toString());

            CATEGORY_POSiTION = bundle.getInt("CategoryPosition", 0);
            SUB_CATEGORY_POSiTION = bundle.getInt("SubCategoryPosition", 0);
            ADD_SUB_CAT_ID = bundle.getString("AdvertisementSubCategoryId", "");
            Log.e("SUB_Before->", "" + SUB_CATEGORY_POSiTION);

            Index = bundle.getInt("CategoryIndex", 0);

            listCategoryList = HomeActivity.dataGetInventory.getInventoryDetails();

            viewOnLineMenuData = bundle.getParcelable("DATA");

            viewOnLineMenuApi(viewOnLineMenuData);
        }
        return mView;
    }

    /**
     * Shows the spinning loading view, requests details for category id, and on success rebuilds
     * the tabs from the returned sub categories.
     */
    void getInventoryList(String id) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.progress_wheel).setVisibility(View.VISIBLE);
        ((ProgressWheel) loadingView.findViewById(R.id.progress_wheel)).spin();
        CommonParams.Builder params = new CommonParams.Builder().add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("categoryId", id);

        RestClient.getApiInterface().getCategoryDetails(CommonUtil.getCurrentLanguage(), params.build().getMap()).enqueue(new ResponseResolver<CommonResponse>(getActivity(), false, false) {
            private static final String TAG = "CATEGORY";

            @Override
            public void success(CommonResponse result) {
                try {
                    CategoryDetailsData categoryDetailsData = result.toResponseModel(CategoryDetailsData.class);
                    Log.d(TAG, "getRestronList:" + categoryDetailsData);

                    // Preselect the tab of the advertised sub category, if one was given
                    if (ADD_SUB_CAT_ID.length() > 1) {
                        // Stops at the first id match. With sub category ids [a1, b22, c33] and
                        // ADD_SUB_CAT_ID "b22", SUB_CATEGORY_POSiTION becomes 1 and the pager
                        // opens the second tab. With no match, the position keeps the value read
                        // from the bundle.
                        for (int i = 0; i < categoryDetailsData.getSubCategories().size(); i++) {

                            if (categoryDetailsData.getSubCategories().get(i).getId().equals(ADD_SUB_CAT_ID)) {
                                SUB_CATEGORY_POSiTION = i;
                                break;
                            }
                        }
                    }

                    // Stores the fetched sub categories in the shared inventory so other code
                    // reading it sees them. If Index is outside that list, the exception is caught
                    // below and the pager is not rebuilt.
                    HomeActivity.dataGetInventory.getInventoryDetails().get(Index).setSubCategories(categoryDetailsData.getSubCategories());

                    // Wraps the store and the fetched sub categories in the same Data shape that
                    // onCreateView reads from the bundle, so both paths share viewOnLineMenuApi.
                    Data data = new Data();

                    data.setRestaurantDetails(currentStore);
                    data.setRestaurantMenu(categoryDetailsData.getSubCategories());

                    viewOnLineMenuApi(data);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(APIError error) {
                // Hides only the wheel and shows the error text; the loading view itself stays
                // visible over the pager.
                loadingView.findViewById(R.id.progress_wheel).setVisibility(View.INVISIBLE);
                ((TextView) loadingView.findViewById(R.id.tvProgress)).setText(error.getMessage());
            }
        });
    }


    /**
     * Keeps the given data, builds a new adapter with one tab per sub category, links the tabs to
     * the pager, jumps to SUB_CATEGORY_POSiTION and finally hides the loading view.
     */
    private void viewOnLineMenuApi(Data viewOnLineMenuData) {
        try {
            this.viewOnLineMenuData = viewOnLineMenuData;

            // Clearing first stops a second call, for example after the network fetch, from adding
            // tabs twice. getFragments reads this list, so it must be filled before the adapter is
            // built.
            restaurantMenuList.clear();
            restaurantMenuList.addAll(viewOnLineMenuData.getRestaurantMenu());

            viewOnlineMenuViewPagerAdapter = new ViewOnlineMenuViewPagerAdapter(getActivity(), getChildFragmentManager(), getFragments(), restaurantMenuList);

            mViewPager.setAdapter(viewOnlineMenuViewPagerAdapter);

            mTabLayout.setupWithViewPager(mViewPager);

            // Keeps one page on each side of the current tab alive.
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            try {
                // Position 0 is skipped because a newly set pager already shows the first tab.
                if (SUB_CATEGORY_POSiTION != 0) {
                    mViewPager.setCurrentItem(SUB_CATEGORY_POSiTION, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only if the pager was set up; an exception above leaves the loading view
            // showing.
            loadingView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab fragments in restaurantMenuList order, so fragment i matches tab i. Three sub
     * categories give three fragments with SubCategoryIndex 0, 1 and 2. Each one also gets the
     * store, Index, the branch id, IS_SEARCH set to 1 and its own product list.
     */
    private ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        for (int i = 0; i < restaurantMenuList.size(); i++) {
            Bundle bundle = new Bundle();

            ShowListOnlineMenuFragment showListOnlineMenuFragment = new ShowListOnlineMenuFragment();
            bundle.putParcelable("resturant_detail_key", currentStore);
            bundle.putInt("CategoryIndex", Index);
            bundle.putInt("SubCategoryIndex", i);
            bundle.putString(SUB_CATEGORY_ID, restaurantMenuList.get(i).getId());
            bundle.putString("resturent_branch_id_key", currentStore.getId());
            bundle.putInt("IS_SEARCH", 1);
            bundle.putParcelableArrayList("PRODUCT_LIST", restaurantMenuList.get(i).getProductDetails());
            showListOnlineMenuFragment.setArguments(bundle);
            fragments.add(showListOnlineMenuFragment);
        }
        return fragments;
    }


    /**
     * Both FragmentLifecycle hooks are empty, so pause and resume calls have no effect here.
     */
    @Override
    public void onPauseFragment() {
    }

    @Override
    public void onResumeFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Looks up the views the other methods use; loadingView also holds the progress_wheel and
     * tvProgress children that are looked up later.
     */
    private void initComponent(View mView) {
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) mView.findViewById(R.id.detail_tabs);
        progressBarLoadMore = mView.findViewById(R.id.progressBarLoadMore);
        loadingView = mView.findViewById(R.id.loading_view);
    }
}
