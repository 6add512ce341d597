/*
 * Supplies a fixed list of fragments to a ViewPager, with the page count equal to the list size
 * and tab titles chosen by position.
 */
package com.fennelio.mytrolley.adapter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fennelio.mytrolley.R;

import java.util.ArrayList;

public class MyBookingViewPagerAdaper extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragmentArrayList;
    /**
     * Used only to read the title strings.
     */
    private Activity activity;
    public MyBookingViewPagerAdaper(Activity activity, FragmentManager fragmentManager, ArrayList<Fragment> fragmentArrayList) {
        super(fragmentManager);
        this.fragmentArrayList = fragmentArrayList;
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentArrayList.size();
    }


    /**
     * Titles are fixed by index: 0 gives upcoming, 1 gives on going, and every other index gives
     * past. The titles therefore match the pages only when the fragments are in that order.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return String.valueOf(activity.getResources().getString(R.string.upcoming));
        } else if (position == 1) {
            return String.valueOf(activity.getResources().getString(R.string.on_going));
        } else {
            return String.valueOf(activity.getResources().getString(R.string.past));
        }
    }
}
