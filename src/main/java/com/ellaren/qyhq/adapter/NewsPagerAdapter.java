/*
 * Gives a view pager one news-list fragment per category: the category list passed in sets the
 * page count, each tab shows that category's className, and each page is created from its position
 * and that category's classId.
 */
package com.ellaren.qyhq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ellaren.qyhq.bean.NewsClassListParam;
import com.ellaren.qyhq.ui.fragment.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * com.ellaren.qyhq.adapter
 * 新闻fragment适配器
 */

public class NewsPagerAdapter extends FragmentPagerAdapter {
    private List<NewsClassListParam> mTittle = new ArrayList<>();

    public NewsPagerAdapter(FragmentManager fm,  List<NewsClassListParam> data) {
        super(fm);
        // Keeps the caller's list itself, so page count, titles and fragments follow that list's
        // size and order.
        this.mTittle = data;
    }

    @Override
    public Fragment getItem(int position) {
        return NewsListFragment.getInstance(position,mTittle.get(position).classId);
    }

    @Override
    public int getCount() {
        return mTittle.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTittle.get(position).className;
    }
}
