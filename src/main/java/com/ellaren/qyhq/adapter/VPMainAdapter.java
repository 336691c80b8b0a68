/*
 * Supplies the home pager's pages from a fixed list of fragments, so the page count and order are
 * exactly the list's size and order.
 */
package com.ellaren.qyhq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页四个tab的页面适配器，页面顺序即tab顺序
 */
public class VPMainAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public VPMainAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is held by reference, so it must already contain every page before the pager
        // asks for getCount.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
