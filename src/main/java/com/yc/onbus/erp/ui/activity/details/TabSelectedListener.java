/*
 * Repoints the activity's shared adapter whenever a tab is chosen: data array, mode and default
 * values are swapped together and the list redrawn once. The chosen index is also stored on the
 * activity.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;

/**
 * Switches the field list between the head row (tab 0) and the detail row of the selected tab,
 * as setupTabs does for the tab it opens.
 */
class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final FormTypeDetailActivity activity;

    TabSelectedListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null || activity.adapter == null) {
            return;
        }
        Object tag = tab.getTag();
        // An Integer tag wins over the position, e.g. a tab tagged 2 at position 1 gives index 2.
        int index = tag instanceof Integer ? (Integer) tag : tab.getPosition();
        activity.detailRowIndex = index;
        // Detail tabs use the tab index as mode and an empty default map, so head values do not
        // show in detail rows.
        if (index > 0) {
            activity.adapter.setDataArray(activity.detailRows);
            activity.adapter.setDataMode(index);
            activity.adapter.setDefaultValues(new HashMap<String, String>());
        } else {
            // Tab 0 restores the head data, its row index and the edited field values.
            activity.adapter.setDataArray(activity.dataArray);
            activity.adapter.setDataMode(activity.rowIndex);
            activity.adapter.setDefaultValues(activity.fieldValues);
        }
        // Redrawn once, after all three settings are in place.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
