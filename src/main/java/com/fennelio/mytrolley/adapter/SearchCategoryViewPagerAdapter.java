package com.fennelio.mytrolley.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fennelio.mytrolley.model.home.CategoryDetail;
import com.fennelio.mytrolley.model.home.InventoryDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The category pager of the search results. A CategoryDetail is an InventoryDetail, so the pages
 * and their titles (the category names) are those of CategoryViewPagerAdapter.
 */
public class SearchCategoryViewPagerAdapter extends CategoryViewPagerAdapter {

    public SearchCategoryViewPagerAdapter(Activity activity, FragmentManager fm, ArrayList<Fragment> fragmentArrayList, List<CategoryDetail> menuData) {
        super(activity, fm, fragmentArrayList, new ArrayList<InventoryDetail>(menuData));
    }
}
