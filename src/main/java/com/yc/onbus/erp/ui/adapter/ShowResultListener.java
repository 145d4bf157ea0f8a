package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of ClockInRecordListAdapterNew: the row's position is kept under the
 * clock_in_record_index_all tag and forwarded to listClickListener while it is inside records.
 */
class ShowResultListener implements View.OnClickListener {
    final ClockInRecordListAdapterNew adapter;

    ShowResultListener(ClockInRecordListAdapterNew adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(com.yc.onbus.erp.R.id.clock_in_record_index_all);
        if (!(tag instanceof Integer) || adapter.listClickListener == null) {
            return;
        }
        int position = (Integer) tag;
        if (adapter.records == null || adapter.records.size() <= position) {
            return;
        }
        adapter.listClickListener.onItemClick(position);
    }
}
