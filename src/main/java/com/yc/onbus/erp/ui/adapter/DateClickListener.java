package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Row click of AddClockInDateListAdapter: forwards the tagged position to deleteClickListener while it is inside dates.
 */
class DateClickListener implements View.OnClickListener {
    final AddClockInDateListAdapter adapter;

    DateClickListener(AddClockInDateListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null) {
            return;
        }
        int position = (int) v.getTag();
        if (adapter.deleteClickListener == null) {
            return;
        }
        if (adapter.dates == null || adapter.dates.size() <= position) {
            return;
        }
        adapter.deleteClickListener.onItemClick(position);
    }
}
