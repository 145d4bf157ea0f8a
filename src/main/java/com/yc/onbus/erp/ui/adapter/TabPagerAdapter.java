/*
 * Serves one fragment per page from the caller's list and one title per page from an internal
 * copy. RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a tabbed screen: one fragment per tab, and the tab titles in the same order (a
 * TabLayout set up with the ViewPager shows them).
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List<Fragment> fragments;
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(Context context, FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        // The caller's list is kept by reference, not copied. Adding to it changes getCount, so
        // notifyDataSetChanged must follow any such change.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        notifyDataSetChanged();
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

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the titles list get no title. For example, three fragments with two titles
        // leave the third tab untitled.
        return position < titles.size() ? titles.get(position) : null;
    }
}
