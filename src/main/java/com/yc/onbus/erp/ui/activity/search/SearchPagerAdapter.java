package com.yc.onbus.erp.ui.activity.search;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m;
import androidx.fragment.app.y;

class SearchPagerAdapter extends y {
    final SearchActivity activity;

    SearchPagerAdapter(SearchActivity activity, m fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int a() {
        return activity.fragments.size();
    }

    @Override
    public void b(ViewGroup collection, int position, Object view) {
        super.b(collection, position, view);
        activity.currentFragment = (Fragment) view;
    }

    @Override
    public Fragment c(int position) {
        return activity.fragments.get(position);
    }
}
