package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * The two tabs under the goods: the first shows the picture-and-text description, the second the
 * goods' parameters.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final GoodsDetailActivity activity;

    TabSelectedListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        boolean first = tab == null || tab.getPosition() == 0;
        activity.leftLayout.setVisibility(first ? View.VISIBLE : View.GONE);
        activity.rightLayout.setVisibility(first ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
