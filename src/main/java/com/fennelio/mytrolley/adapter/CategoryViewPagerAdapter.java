/*
 * Feeds a ViewPager a caller-built list of category fragments and takes each tab title from
 * menuData at the same index. The page count comes from the fragment list alone, so menuData needs
 * an entry for every page index. getItem returns null for an index the fragment list does not
 * have.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fennelio.mytrolley.model.home.InventoryDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CategoryViewPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragmentArrayList;
    private Activity activity;
    private List<InventoryDetail> menuData = Collections.emptyList();

    public CategoryViewPagerAdapter(Activity activity, FragmentManager fm, ArrayList<Fragment> fragmentArrayList, List<InventoryDetail> menuData)
    {
        super(fm);
        this.fragmentArrayList = fragmentArrayList;
        this.activity = activity;
        this.menuData = menuData;
    }

    @Override
    public Fragment getItem(int i)
    {
        try {
            return fragmentArrayList.get(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getCount()
    {
        return fragmentArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        // The title is the category name at the same index as the fragment, so the two lists must
        // stay in the same order.
        return menuData.get(position).getCategoryName().toString();
    }

    /**
     * Returns the list instance this adapter uses itself, so changing it changes the pager's
     * pages.
     */
    public ArrayList<Fragment> getFragments() {
        return fragmentArrayList;
    }
}
