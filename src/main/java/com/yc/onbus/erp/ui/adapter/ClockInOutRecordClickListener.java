package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of ClockInOutRecordListAdapter: forwards the tagged position to listClickListener while it is inside records.
 */
class ClockInOutRecordClickListener implements View.OnClickListener {
    final ClockInOutRecordListAdapter adapter;

    ClockInOutRecordClickListener(ClockInOutRecordListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        int position = (int) v.getTag();
        if (adapter.listClickListener == null) {
            return;
        }
        if (adapter.records == null || adapter.records.size() <= position) {
            return;
        }
        adapter.listClickListener.onItemClick(position);
    }
}
