/*
 * Answers each pager query by indexing straight into the two lists it was given, with no copying
 * or checks.
 */
package com.dalteren.design.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over parallel lists: page i shows fragments[i] under titles[i].
 */
public class TabPageAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<Fragment> fragments;

    public TabPageAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments only, so titles must have at least as many entries; with
        // 3 fragments and 2 titles, getPageTitle(2) throws.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
