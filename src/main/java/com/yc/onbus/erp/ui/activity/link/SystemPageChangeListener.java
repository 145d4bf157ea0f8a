package com.yc.onbus.erp.ui.activity.link;

import androidx.viewpager.widget.ViewPager;

/**
 * Switching tabs applies the search text to the tab now shown.
 */
class SystemPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final EmpowerSystemListActivity activity;

    SystemPageChangeListener(EmpowerSystemListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.searchCurrentTab();
    }
}
