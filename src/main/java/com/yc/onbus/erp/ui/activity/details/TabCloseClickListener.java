/*
 * Closes a detail tab: it removes the tab's entry from detailRows, clears tabLayout4 and rebuilds
 * the tabs with setupTabs, choosing which tab to select from where the closed tab sat relative to
 * detailRowIndex.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * 标签关闭点击监听器：从明细数据列表中移除对应标签，并重新设置 tabLayout。
 */
class TabCloseClickListener extends DebouncedClickListener {
    final FormTypeDetailActivity activity;
    final TabLayout.Tab tab;
    TabCloseClickListener(FormTypeDetailActivity a, TabLayout.Tab t) {
        this.activity = a;
        this.tab = t;
    }
    /**
     * Nothing to reset after the debounce.
     */
    @Override
    protected void onReset() {

    }

    @Override
    protected void onSingleClick(View v) {
        try {
            Object tag = tab.getTag();
            int position = -1;
            if (tab != null) {
                // The tag holds the tab's index in detailRows.
                position = (Integer) tag;
            }
            if (activity.detailRows != null && activity.detailRows.size() > position) {
                activity.detailRows.remove(position);
                activity.tabLayout4.removeAllTabs();
                // Closing an unselected tab while more than one entry remains keeps the same row
                // selected; e.g. selected 3 and closed 1 rebuild at index 2, while selected 1 and
                // closed 3 rebuild at 1.
                if (activity.detailRows.size() > 1 && position != activity.detailRowIndex) {
                    if (activity.detailRowIndex < position) {
                        activity.setupTabs(activity.detailRowIndex);
                    } else if (activity.detailRowIndex > position) {
                        int index = 0;
                        if (activity.detailRows.size() > activity.detailRowIndex - 1) {
                            index = activity.detailRowIndex - 1;
                        } else {
                            index = 0;
                        }
                        activity.setupTabs(index);
                    }
                } else {
                    // Closing the selected tab reselects index 0; when one entry or none remains,
                    // it is cleared and the tab bar is hidden before rebuilding at 0.
                    if (activity.detailRows.size() <= 1) {
                        if (activity.detailRows.size() == 1) {
                            activity.detailRows.remove(0);
                        }
                        activity.tabLayout4.setVisibility(View.GONE);
                    }
                    activity.setupTabs(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
