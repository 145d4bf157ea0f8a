package com.yc.onbus.erp.ui.activity.windows;

import com.google.android.material.tabs.TabLayout;

/**
 * Group tabs of FormType497DetailActivity: selecting a group shows the forms of that group as
 * sub tabs. The tab's tag is the group id that initTabs gave it.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final FormType497DetailActivity activity;

    TabSelectedListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null || !(tab.getTag() instanceof Integer)) {
            return;
        }
        activity.showSubTabs((Integer) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
