/*
 * Passes a long press on a ScheduleCycleListAdapter row to the adapter's longClickListener, with
 * the row index from the view tag and the adapter's last recorded touchX and touchY.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * 对列表进行长按监听
 */
class ScheduleCycleLongClickListener implements View.OnLongClickListener {
    final ScheduleCycleListAdapter adapter;

    ScheduleCycleLongClickListener(ScheduleCycleListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return true;
        }
        int tag = (int) v.getTag();
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(tag, v, adapter.touchX, adapter.touchY);
        }
        // Returns true in every case, so the press is consumed and no click follows, even without
        // a tag or a listener.
        return true;
    }
}
