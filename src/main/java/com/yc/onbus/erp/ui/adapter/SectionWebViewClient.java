package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Tap on a time slot's end time in AddClockInDateListAdapter: passed on as child 2 of the tagged
 * position.
 */
class SectionWebViewClient implements View.OnClickListener {
    final AddClockInDateListAdapter adapter;

    SectionWebViewClient(AddClockInDateListAdapter adapter) {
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
        adapter.listClickListener.onItemChildClick(position, 2);
    }
}
