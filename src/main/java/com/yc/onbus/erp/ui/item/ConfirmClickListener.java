package com.yc.onbus.erp.ui.item;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * A goods group (or sub-group) of the order screen's tab column: reports the tab's position and the
 * group id to the tab listener.
 */
class ConfirmClickListener extends DebouncedClickListener {
    final GoodsSearchTabItem item;
    final String groupId;

    ConfirmClickListener(GoodsSearchTabItem item, String groupId) {
        this.item = item;
        this.groupId = groupId;
    }

    @Override
    protected void onSingleClick(View v) {
        if (item.tabClickListener != null) {
            item.tabClickListener.onTabClick(item.position, groupId);
        }
    }
}
