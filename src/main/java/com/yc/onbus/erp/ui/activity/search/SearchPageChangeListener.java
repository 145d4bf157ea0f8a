package com.yc.onbus.erp.ui.activity.search;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the two tabs of SearchActivity (free-text search, condition filter) in step with the page
 * the user swipes to.
 */
class SearchPageChangeListener implements ViewPager.OnPageChangeListener {
    final SearchActivity activity;

    SearchPageChangeListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
