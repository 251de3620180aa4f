/*
 * Pager adapter backed by a fragment list and a parallel titles array: position n returns
 * fragments.get(n) and titles[n], and the page count comes from the list alone. titles must be at
 * least as long as fragments, or getPageTitle throws for the extra pages.
 */
package com.alrozo.villager.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class TabFragmentAdapter extends FragmentAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
