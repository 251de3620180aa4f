/*
 * Abstract base over FragmentPagerAdapter that only passes the FragmentManager through; subclasses
 * supply the pages.
 */
package com.alrozo.villager.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class FragmentAdapter extends FragmentPagerAdapter {

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
