/*
 * Abstract base for tabbed screens, holding a ViewPager and a fragment adapter that subclasses
 * fill. The adapter keeps two parallel lists, fragments and Kind entries, indexed by the same
 * position; each page gets its Kind's id as the "kind_id" argument and its Kind's name as the tab
 * title.
 */
package com.alrozo.villager.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alrozo.villager.adapter.FragmentAdapter;
import com.alrozo.villager.client.BaseActivity;
import com.alrozo.villager.model.Kind;

import java.util.ArrayList;
import java.util.List;

public abstract class TabActivity extends BaseActivity {

    protected ViewPager mPager;
    protected TabsPagerAdapter mPagerAdapter;

    /**
     * Page i pairs fragment i with Kind i, so pages must be added in the same order as the Kind
     * list.
     */
    protected static class TabsPagerAdapter extends FragmentAdapter {

        private List<Fragment> mPageItems;
        private List<Kind> mTitles;

        /**
         * Leaves both lists null; only the two-argument constructor makes addPage, getCount and
         * getItem usable.
         */
        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = mPageItems.get(position);

            // A fresh Bundle is set on every call, replacing any earlier arguments the fragment
            // held.
            Bundle bundle = new Bundle();
            bundle.putString("kind_id", mTitles.get(position).id);
            fragment.setArguments(bundle);

            return fragment;
        }

        public TabsPagerAdapter(FragmentManager fm, List<Kind> list) {
            this(fm);
            mTitles = list;
            mPageItems = new ArrayList<Fragment>();
        }

        public void addPage(Fragment fragment) {
            mPageItems.add(fragment);
        }

        public Fragment getPage(int position) {
            return mPageItems.get(position);
        }

        @Override
        public int getCount() {
            // Counts fragments, not titles, so the Kind list must have at least as many entries as
            // pages added.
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
