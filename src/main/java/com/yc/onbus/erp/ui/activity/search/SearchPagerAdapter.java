/*
 * Serves the activity's fragments list to the ViewPager and records each page that becomes primary
 * in the activity's currentFragment, which the OK button uses to choose between search and filter
 * output.
 */
package com.yc.onbus.erp.ui.activity.search;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class SearchPagerAdapter extends FragmentPagerAdapter {
    final SearchActivity activity;

    SearchPagerAdapter(SearchActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup collection, int position, Object view) {
        super.setPrimaryItem(collection, position, view);
        // The object passed in is the fragment the adapter instantiated from getItem, so this cast
        // holds for both pages.
        activity.currentFragment = (Fragment) view;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }
}
