/*
 * Switches PlaceOrderGoodsDetailActivity between its two bars as the detail tabs change.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

class GoodsDetailTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final PlaceOrderGoodsDetailActivity activity;

    GoodsDetailTabSelectedListener(PlaceOrderGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab 0 shows leftBar and hides rightBar. Any other position does the reverse, so any tab
        // other than 0 shows rightBar.
        if (tab.getPosition() == 0) {
            this.activity.leftBar.setVisibility(View.VISIBLE);
            this.activity.rightBar.setVisibility(View.GONE);
        } else {
            this.activity.leftBar.setVisibility(View.GONE);
            this.activity.rightBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Unselect and reselect need no work, because onTabSelected sets both bars on every selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
