package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Long press of a AddClockInDateListAdapter row: passes the tagged position with the touch point last stored, and
 * consumes the press.
 */
class DateLongClickListener implements View.OnLongClickListener {
    final AddClockInDateListAdapter adapter;

    DateLongClickListener(AddClockInDateListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return true;
        }
        int position = (int) v.getTag();
        if (adapter.listLongClickListener != null) {
            adapter.listLongClickListener.onItemLongClick(position, v, adapter.posX, adapter.posY);
        }
        return true;
    }
}
