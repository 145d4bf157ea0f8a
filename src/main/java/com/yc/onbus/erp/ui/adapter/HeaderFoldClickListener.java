package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Tap on a time slot's start time in AddClockInDateListAdapter: passed on as child 1 of the tagged
 * position.
 */
class HeaderFoldClickListener implements View.OnClickListener {
    final AddClockInDateListAdapter adapter;

    HeaderFoldClickListener(AddClockInDateListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || adapter.listClickListener == null) {
            return;
        }
        int position = (int) v.getTag();
        if (adapter.dates == null || adapter.dates.size() <= position) {
            return;
        }
        adapter.listClickListener.onItemChildClick(position, 1);
    }
}
