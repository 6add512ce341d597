/*
 * Builds a ViewPager of three MyOrderFragmentNew pages, each told its tab through the POSITION
 * argument, and binds it to the TabLayout. refreshData forwards a reload to the pages whose views
 * exist.
 */
package com.fennelio.mytrolley.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fennelio.mytrolley.R;
import com.fennelio.mytrolley.adapter.MyBookingViewPagerAdaper;
import com.fennelio.mytrolley.fragment.BaseFragment;
import com.fennelio.mytrolley.fragment.mybooking.MyOrderFragmentNew;

import java.util.ArrayList;

/**
 * The user's orders as three tabs, upcoming, ongoing and past: one MyOrderFragmentNew per booking
 * state, POSITION 0, 1 and 2.
 */
public class MyOrderFragment extends BaseFragment {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public MyOrderFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.detail_tabs);

        // The list is rebuilt with the view, so refreshData reaches the same instances the pager
        // adapter holds.
        fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("POSITION", i);
            MyOrderFragmentNew fragment = new MyOrderFragmentNew();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mViewPager.setAdapter(new MyBookingViewPagerAdaper(getActivity(), getChildFragmentManager(), fragments));
        // With three pages, a limit of 2 keeps every page the pager has created attached while the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        return view;
    }

    /**
     * Reloads every tab that is showing.
     */
    public void refreshData() {
        for (Fragment fragment : fragments) {
            // Pages that are not added or have no view yet are skipped, and they are not reloaded
            // by this call.
            if (fragment.isAdded() && fragment.getView() != null) {
                ((MyOrderFragmentNew) fragment).refreshData();
            }
        }
    }
}
