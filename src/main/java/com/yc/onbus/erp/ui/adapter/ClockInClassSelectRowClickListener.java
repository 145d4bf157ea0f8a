package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of ClockInClassSelectAdapter: forwards the tagged position to listClickListener while
 * it is inside the shift list.
 */
class ClockInClassSelectRowClickListener implements View.OnClickListener {
    final ClockInClassSelectAdapter adapter;

    ClockInClassSelectRowClickListener(ClockInClassSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (adapter.listClickListener == null) {
            return;
        }
        if (adapter.items == null || adapter.items.size() <= pos) {
            return;
        }
        adapter.listClickListener.onItemClick(pos);
    }
}
