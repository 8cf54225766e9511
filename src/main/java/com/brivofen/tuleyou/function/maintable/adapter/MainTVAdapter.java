/*
 * Pages of the main pager, one already built HomeFragment_Free per position. getCurrentFragment
 * returns the same list entry as getItem.
 */
package com.brivofen.tuleyou.function.maintable.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.function.maintable.view.HomeFragment_Free;

import java.util.List;

public class MainTVAdapter extends FragmentStatePagerAdapter {
    private final List<HomeFragment_Free> fragments;

    public MainTVAdapter(FragmentManager fm, List<HomeFragment_Free> fragments, List<HomeCategoryInfo> categories) {
        // With this behavior only the page on screen reaches RESUMED; its neighbours stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance, not a new one for each call.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public HomeFragment_Free getCurrentFragment(int position) {
        return fragments.get(position);
    }
}
