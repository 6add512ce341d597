/*
 * Gives a pager a fixed list of prebuilt fragments and uses the subcategory at the same position
 * for each tab title. The page count comes only from the fragment list, so the subcategory list
 * needs at least as many entries.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fennelio.mytrolley.model.home.SubCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ViewOnlineMenuViewPagerAdapter extends FragmentStatePagerAdapter {
    private Activity activity;
    /**
     * Starts empty but is replaced by the constructor's list, which is kept by reference.
     */
    private List<SubCategory> menuData = Collections.emptyList();
    private ArrayList<Fragment> fragmentArrayList;


    public ViewOnlineMenuViewPagerAdapter(Activity activity,
                                          FragmentManager fragmentManager,
                                          ArrayList<Fragment> fragmentList, ArrayList<SubCategory> menuData) {
        super(fragmentManager);
        fragmentArrayList = fragmentList;
        this.activity = activity;
        this.menuData = menuData;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    @Override
    public Fragment getItem(int position) {
        // A position outside the fragment list prints the stack trace and returns null instead of
        // throwing.
        try {
            return fragmentArrayList.get(position);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Reads the subcategory at the same position as the fragment, so both lists must line up
        // by position.
        return menuData.get(position).getCategoryName().toString();
    }


    /**
     * Returns the adapter's own list, so changes made through it change the pages the adapter
     * serves.
     */
    public ArrayList<Fragment> getFragments() {
        return fragmentArrayList;
    }
}
