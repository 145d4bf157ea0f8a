package com.yc.onbus.erp;

import com.google.android.material.tabs.TabLayout;

/**
 * Switches the fragment shown by the main screen when a tab is picked.
 */
class MainTabSelectListener implements TabLayout.OnTabSelectedListener {
    final MainActivity activity;

    MainTabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        activity.showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
