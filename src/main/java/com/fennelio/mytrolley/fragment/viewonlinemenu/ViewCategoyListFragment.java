/*
 * Shows the sub categories of one inventory category as tabs over a ViewPager, with one
 * ShowListOnlineMenuFragment page per sub category. onCreateView reads the arguments (category
 * index, starting sub category position, advertisement sub category id) and the branch details
 * from CommonData. onResume either reuses the sub categories cached in
 * HomeActivity.dataGetInventory at Index or calls getInventoryList. getInventoryList fetches them,
 * writes them back into that shared cache and passes them to viewOnLineMenuApi to build the pager.
 * Host code can read the current page and its sub category id, or advance one page.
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
import com.fennelio.mytrolley.activity.SharedPreference;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivity;
import com.fennelio.mytrolley.activity.ViewOnlineMenuActivityNew;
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

public class ViewCategoyListFragment extends BaseFragment implements FragmentLifecycle {


    private static final String TAG = ViewCategoyListFragment.class.getName();
    private Activity activity;

    private ViewPager mViewPager;

    private ViewOnlineMenuViewPagerAdapter viewOnlineMenuViewPagerAdapter;

    private Data viewOnLineMenuData;

    private TabLayout mTabLayout;

    private String restaurantDescription;

    private String restaurantDelivery;



    private boolean loading = true;
    private int pastVisiblesItems, visibleItemCount, totalItemCount, totalCount;
    private int skip = 0;

    private final int limit = 20;

    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;

    String SUB_CATEGORY_ID = "";

    boolean isLoadMore = false;

    int OLD_LIST_SIZE = 0;

    private ArrayList<ProductDetail> listCartDetails = new ArrayList<>();
    private List<InventoryDetail> listCategoryList= new ArrayList<>();
    private ArrayList<SubCategory> restaurantMenuList = new ArrayList<>();

    RelativeLayout loadingView;

    SharedPreference sharedPreference;
    Store currentStore = new Store();

    /**
     * Starting tab for the pager; only non-zero values move it, and an advertisement match in
     * getInventoryList can overwrite it.
     */
    int CATEGORY_POSiTION = 0;
    int SUB_CATEGORY_POSiTION = 0;
    /**
     * Position in HomeActivity.dataGetInventory.getInventoryDetails() of the category this
     * fragment shows; every cache read and write uses it.
     */
    int Index = 0;
    String ADD_SUB_CAT_ID = "";

    String BRANCH_ID = "";
    ProgressBar progressBarLoadMore;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host Context to be an Activity; any other Context throws
        // ClassCastException here.
        this.activity = (Activity) context;

        if (activity instanceof ViewOnlineMenuActivity) {
            Log.e("CurrentActivity", "ViewOnlineMenuActivity");
        } else {
            Log.e("CurrentActivity", "SearchMenuActivity");

        }
    }

    public ViewCategoyListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = LayoutInflater.from(activity)
                .inflate(R.layout.fragment_view_category, container, false);

        // Must run before anything else touches the pager, tabs or loading view, since those
        // fields are only assigned there.
        initComponent(fragmentView);

        Bundle bundle = this.getArguments();

        Log.e("onCreateView: ", "ShowListOnlineMenuFragment");
        // Without arguments, the store, positions and Index keep their defaults, so the fragment
        // shows category 0 with an empty store.
        if (bundle != null) {

            // toString() is called on each CommonData value directly, so a missing branch entry
            // that comes back null throws NullPointerException here.
            currentStore.setId(CommonData.getData("BRANCH_ID").toString());
            currentStore.setAddress(CommonData.getData("BRANCH_ADDRESS").toString());
            currentStore.setPhoneNo(CommonData.getData("BRANCH_PHONE").toString());

            // Missing keys fall back to 0 or an empty id, which means first tab and no
            // advertisement match.
            CATEGORY_POSiTION = bundle.getInt("CategoryPosition",0);
            SUB_CATEGORY_POSiTION = bundle.getInt("SubCategoryPosition",0);
            ADD_SUB_CAT_ID = bundle.getString("AdvertisementSubCategoryId","");


            Log.e("SUB_Before->", "" + SUB_CATEGORY_POSiTION);
            Index = bundle.getInt("CategoryIndex", 0);

            // Keeps a reference to the shared inventory list rather than a copy.
            listCategoryList = HomeActivity.dataGetInventory.getInventoryDetails();

        }
        return fragmentView;
    }

    /**
     * Shows the spinning wheel, then requests the category's details for the current language. On
     * success it selects the advertised sub category, caches the result and builds the pager; on
     * any failure it stops the wheel and leaves the error text on screen.
     */
    void getInventoryList(String categoryID) {


        Log.e(TAG, "getRestronList:123");

        loadingView.setVisibility(View.VISIBLE);
        loadingView.findViewById(R.id.progress_wheel).setVisibility(View.VISIBLE);
        ((ProgressWheel) loadingView.findViewById(R.id.progress_wheel)).spin();


        CommonParams.Builder builder = new CommonParams.Builder()
                .add("enterpriceReferenceId", "YOUR_ENTERPRISE_REFERENCE_ID")
                .add("categoryId", categoryID);

        RestClient.getApiInterface().getCategoryDetails(CommonUtil.getCurrentLanguage(), builder.build().getMap())
                .enqueue(new ResponseResolver<CommonResponse>(getActivity(), false, false) {
                    @Override
                    public void success(CommonResponse response) {

                            try {

                            Log.e("data===", "getRestronList:" + response);
                            CategoryDetailsData data = response.toResponseModel(CategoryDetailsData.class);
                            Log.e("CATEGORY", "getRestronList:" + data);

                            Log.e("ADD_SUB_CAT_ID","ADD_SUB_CAT_ID:"+ADD_SUB_CAT_ID);

                            // Select the sub category that the advertisement points to.
                            if(ADD_SUB_CAT_ID.length()>1){
                                // Linear search over the returned ids. For example, with
                                // ADD_SUB_CAT_ID "b" and ids [a, b, c], the loop stops at i = 1
                                // and the pager later opens tab 1. With no match, the position
                                // from the arguments stays.
                                for(int i = 0;i<data.getSubCategories().size();i++){
                                    Log.e("SUB_CAT_ID_frm_Lst->",data.getSubCategories().get(i).getId());
                                    Log.e("SUB_CAT_ID_frm_ADD->",ADD_SUB_CAT_ID);

                                    if(data.getSubCategories().get(i).getId().equals(ADD_SUB_CAT_ID)){
                                        SUB_CATEGORY_POSiTION = i;
                                        break;
                                    }
                                }
                            }

                            // Storing the result in the shared cache makes the next onResume take
                            // the cached branch instead of calling the API again.
                            HomeActivity.dataGetInventory.getInventoryDetails().get(Index).setSubCategories(data.getSubCategories());


                            // Wraps the store and the sub categories in the same Data shape that
                            // viewOnLineMenuApi consumes.
                            Data data1=new Data();
                            data1.setRestaurantDetails(currentStore);
                            data1.setRestaurantMenu(data.getSubCategories());
                            viewOnLineMenuApi(data1);

                        } catch (Exception e) {
                            // The loading view stays visible here, so the exception message
                            // replaces the progress text instead of the menu appearing.
                            e.printStackTrace();
                            loadingView.findViewById(R.id.progress_wheel).setVisibility(View.INVISIBLE);
                            ((TextView) loadingView.findViewById(R.id.tvProgress)).setText(
                                    e.getMessage() != null ? e.getMessage() : e.toString());
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                        // API errors are handled the same way: the wheel hides and the error
                        // message stays in the loading view.
                        loadingView.findViewById(R.id.progress_wheel).setVisibility(View.INVISIBLE);
                        ((TextView) loadingView.findViewById(R.id.tvProgress)).setText(error.getMessage());
                    }
                });
    }


    /**
     * Copies the sub categories into restaurantMenuList, builds a fresh adapter whose pages come
     * from getFragments, attaches the tabs, jumps to SUB_CATEGORY_POSiTION and hides the loading
     * view. Exceptions are only printed, in which case the loading view is left showing.
     */
    private void viewOnLineMenuApi(Data viewOnLineMenuData) {
        try {

            // Inject Data Received On API.

            this.viewOnLineMenuData = viewOnLineMenuData;

            // getFragments reads restaurantMenuList, so the list has to be refilled before the
            // adapter is created.
            restaurantMenuList.clear();
            restaurantMenuList.addAll(this.viewOnLineMenuData.getRestaurantMenu());

            // Set ViewPager Adapter.

            viewOnlineMenuViewPagerAdapter = new ViewOnlineMenuViewPagerAdapter(this.getActivity(),
                    getChildFragmentManager(), getFragments(), restaurantMenuList);

            mViewPager.setAdapter(viewOnlineMenuViewPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);

            // A new listener is added on every call and none is removed. Selecting another sub
            // category clears the shared brand selection.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {

                    try {

                        // The selected position is stored as a string under LAST_SAVED_CATEGORY
                        // for other screens to read.
                        CommonData.saveData("LAST_SAVED_CATEGORY",""+position);
                        Log.e("SAVED_SUB_CAT->", "" + position);

                        Log.e("selectedBrands", "" + ViewOnlineMenuActivityNew.selectedBrands);
                        if(ViewOnlineMenuActivityNew.selectedBrands!=null){
                            ViewOnlineMenuActivityNew.selectedBrands.clear();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });


            try {
                // Position 0 is already the pager's default after setAdapter, so only other values
                // trigger a smooth scroll.
                if (SUB_CATEGORY_POSiTION != 0) {
                    mViewPager.setCurrentItem(SUB_CATEGORY_POSiTION, true);

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reached only when building the pager succeeded; earlier exceptions skip it.
            loadingView.setVisibility(View.GONE);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the view has not been created yet.
     */
    public int getCurrentPagePosition() {

        int currentSelectedItem = 0;

        if (mViewPager != null) {
            currentSelectedItem = mViewPager.getCurrentItem();
        }

        return currentSelectedItem;
    }

    /**
     * Returns the id of the sub category behind the visible tab, or "" only when the list is null.
     * An empty list makes get(0) throw IndexOutOfBoundsException.
     */
    public String getCurrentSelectedSubCategoryId() {

        int currentSelectedItem = 0;

        if (mViewPager != null) {
            currentSelectedItem = mViewPager.getCurrentItem();
        }

        String SubCategoryId = "";
        if (restaurantMenuList != null) {
            SubCategoryId = restaurantMenuList.get(currentSelectedItem).getId();
        }


        return SubCategoryId;
    }

    /**
     * Moves one tab to the right unless already on the last one. For example, with 5 pages and
     * current 4, nothing happens. The pager must already exist, because mViewPager is dereferenced
     * before any check.
     */
    public void jumpToNextSubcategory() {

        int currentSelectedItem = mViewPager.getCurrentItem();

        if(mViewPager.getAdapter() != null && currentSelectedItem != mViewPager.getAdapter().getCount()-1){
            mViewPager.setCurrentItem(currentSelectedItem+1, true);
        }


    }



    /**
     * Builds one page per sub category, in list order, so page i corresponds to
     * restaurantMenuList.get(i).
     */
    private ArrayList<Fragment> getFragments() {

        ArrayList<Fragment> fList = new ArrayList<Fragment>();

        Log.e("restaurantMenuList", String.valueOf(restaurantMenuList));
        Log.e("restaurantMenuList", "123");

        // Run Loop to Add subCategoryId wise Fragment list.

        for (int i = 0; i < restaurantMenuList.size(); i++) {

            Bundle bundle = new Bundle();
            ShowListOnlineMenuFragment f = new ShowListOnlineMenuFragment();


            bundle.putParcelable("resturant_detail_key", currentStore);
            // Each page receives the category index and its own sub category index, so it can
            // locate its data in the shared HomeActivity cache.
            bundle.putInt("CategoryIndex", Index);

            bundle.putInt("SubCategoryIndex", i);
            bundle.putString(SUB_CATEGORY_ID, restaurantMenuList.get(i).getId());
            bundle.putString("RESTAURANT_DESCRIPTION", "restaurantDescription");
            bundle.putString("RESTAURANT_DELIVERY", "restaurantDelivery");

            bundle.putString("resturent_branch_id_key", currentStore.getId());
            // Every page is told that the branch is open.
            bundle.putInt("BRANCH_OPENING_STATUS", 1);

            f.setArguments(bundle);


            fList.add(f);
        }

        return fList;
    }

    /**
     * Both FragmentLifecycle callbacks are empty; all refresh work happens in onResume.
     */
    @Override
    public void onPauseFragment() {

    }

    @Override
    public void onResumeFragment() {
    }


    /**
     * Runs on every resume, so the adapter and pages are rebuilt each time the fragment returns to
     * the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {


            Log.e("SubListList", "OnResume" + HomeActivity.dataGetInventory.getInventoryDetails().get(Index).getCategoryName());


            // Cached, non-empty sub categories avoid a network call; otherwise the else branch
            // fetches them.
            if ((HomeActivity.dataGetInventory.getInventoryDetails().get(Index).getSubCategories() != null)
                    && HomeActivity.dataGetInventory.getInventoryDetails().get(Index).getSubCategories().size() != 0) {

                // The local list is replaced only when it is empty. After this assignment, the
                // field and the cache entry refer to the same list object.
                if (restaurantMenuList.size() == 0) {

                    restaurantMenuList = HomeActivity.dataGetInventory.getInventoryDetails().get(Index).getSubCategories();
                }

                viewOnlineMenuViewPagerAdapter = new ViewOnlineMenuViewPagerAdapter(this.getActivity(),
                        getChildFragmentManager(), getFragments(), restaurantMenuList);

                mViewPager.setAdapter(viewOnlineMenuViewPagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);


                Log.e("SubCatList", "ViewPagerSize" + viewOnlineMenuViewPagerAdapter.getCount());

                // This listener does nothing, and a new one is added on each resume without
                // removing earlier ones.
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
                    if (SUB_CATEGORY_POSiTION != 0) {
                        Log.e("SUB->", "" + SUB_CATEGORY_POSiTION);
                        mViewPager.setCurrentItem(SUB_CATEGORY_POSiTION, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // getInventoryList builds the pager asynchronously once the response arrives;
                // until then the loading view is shown.
                getInventoryList(HomeActivity.dataGetInventory.getInventoryDetails().get(Index).getId());
            }

        } catch (Exception e) {
            // Failures such as an Index outside the inventory list are only printed, leaving the
            // pager empty.
            e.printStackTrace();
        }

    }


    /**
     * Resolves the views from the inflated layout. loadingView must contain progress_wheel and
     * tvProgress, because getInventoryList looks both up inside it.
     */
    private void initComponent(View v) {

        mViewPager = (ViewPager) v.findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) v.findViewById(R.id.detail_tabs);

        progressBarLoadMore = (ProgressBar) v.findViewById(R.id.progressBarLoadMore);

        loadingView = (RelativeLayout) v.findViewById(R.id.loading_view);

    }
}
