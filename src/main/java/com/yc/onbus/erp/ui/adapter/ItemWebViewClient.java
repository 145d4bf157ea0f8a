package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Long press of a period row in AddClockInTimesListAdapter: passes the tagged position with the
 * touch point stored by RemindItemForwarder.
 */
class ItemWebViewClient implements View.OnLongClickListener {
    final AddClockInTimesListAdapter adapter;

    ItemWebViewClient(AddClockInTimesListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getTag() == null) {
            return true;
        }
        if (adapter.listLongClickListener != null) {
            adapter.listLongClickListener.onItemLongClick((int) v.getTag(), v, adapter.posX, adapter.posY);
        }
        return true;
    }
}
