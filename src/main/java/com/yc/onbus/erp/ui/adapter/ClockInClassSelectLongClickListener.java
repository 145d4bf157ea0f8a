package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Long press of ClockInClassSelectAdapter: passes the tagged position with the touch point stored
 * by ClockInClassSelectTouchListener.
 */
class ClockInClassSelectLongClickListener implements View.OnLongClickListener {
    final ClockInClassSelectAdapter adapter;

    ClockInClassSelectLongClickListener(ClockInClassSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return true;
        }
        int position = (int) v.getTag();
        if (adapter.listLongClickListener != null) {
            adapter.listLongClickListener.onItemLongClick(position, v, adapter.touchX, adapter.touchY);
        }
        return true;
    }
}
