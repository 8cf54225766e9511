package com.brivofen.tuleyou.function.maintable.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.function.maintable.view.HomeFragment_Free;

import java.util.List;

/**
 * One page per home category. A new adapter replaces the old pages rather than reusing them.
 */
public class MainTVAdapter extends FragmentStatePagerAdapter {
    private final List<HomeFragment_Free> fragments;
    private final List<HomeCategoryInfo> categories;

    public MainTVAdapter(FragmentManager fm, List<HomeFragment_Free> fragments, List<HomeCategoryInfo> categories) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.categories = categories;
    }

    @NonNull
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
        return categories.get(position).getFurnishName();
    }

    public HomeFragment_Free getCurrentFragment(int position) {
        return fragments.get(position);
    }
}
