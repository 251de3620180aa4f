/*
 * Gives tabbed fragments a shared pager field and an adapter that pairs each added page fragment
 * with a Kind. The Kind supplies the tab title and the "kind_id" argument.
 */
package com.alrozo.villager.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alrozo.villager.adapter.FragmentAdapter;
import com.alrozo.villager.client.BaseFragment;
import com.alrozo.villager.model.Kind;

import java.util.ArrayList;
import java.util.List;

public abstract class TabFragment extends BaseFragment {

    protected TabsPagerAdapter mPagerAdapter;
    protected ViewPager mPager;

    /**
     * mPageItems and mTitles are parallel: page i is titled by entry i. So mTitles needs at least
     * as many entries as pages were added.
     */
    protected static class TabsPagerAdapter extends FragmentAdapter {
        private List<Fragment> mPageItems;
        private List<Kind> mTitles;

        /**
         * Leaves both lists unset; addPage, getCount and getItem need the two-argument
         * constructor.
         */
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public TabsPagerAdapter(FragmentManager fm, List<Kind> list) {
            this(fm);
            this.mTitles = list;
            this.mPageItems = new ArrayList<Fragment>();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call replaces the page's arguments with a fresh Bundle holding only its Kind
            // id.
            Fragment fragment = mPageItems.get(position);
            Bundle args = new Bundle();
            args.putString("kind_id", mTitles.get(position).id);
            fragment.setArguments(args);
            return fragment;
        }

        public void addPage(Fragment page) {
            mPageItems.add(page);
        }

        public Fragment getPage(int position) {
            return mPageItems.get(position);
        }

        @Override
        public int getCount() {
            return mPageItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position).name;
        }

        public Kind getPageInfo(int position) {
            return mTitles.get(position);
        }

        public Fragment getItemFg(int position) {
            return mPageItems.get(position);
        }

    }
}
