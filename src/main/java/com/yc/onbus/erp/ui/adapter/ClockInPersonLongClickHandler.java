package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Long press of ClockInPersonAdapter: passes the tagged position with the touch point that
 * ClockInPersonTouchHandler stored (rowCount, columnCount) and consumes the press.
 */
class ClockInPersonLongClickHandler implements View.OnLongClickListener {
    final ClockInPersonAdapter adapter;

    ClockInPersonLongClickHandler(ClockInPersonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getTag() == null) {
            return true;
        }
        int pos = (int) view.getTag();
        if (adapter.listLongClickListener != null) {
            adapter.listLongClickListener.onItemLongClick(pos, view, adapter.rowCount, adapter.columnCount);
        }
        return true;
    }
}
