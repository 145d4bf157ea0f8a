package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Long press of a ClockInAdapter row: passes the tagged position with the touch point last stored, and
 * consumes the press.
 */
class TimeCellLongClickListener implements View.OnLongClickListener {
    final ClockInAdapter adapter;

    TimeCellLongClickListener(ClockInAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return true;
        }
        int position = (int) v.getTag();
        if (adapter.longClickListener != null) {
            adapter.longClickListener.onItemLongClick(position, v, adapter.pendingWidth, adapter.pendingHeight);
        }
        return true;
    }
}
