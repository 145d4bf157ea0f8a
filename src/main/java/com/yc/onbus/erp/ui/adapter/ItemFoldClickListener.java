package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Tap on a period's number badge in AddClockInTimesListAdapter (shown when there are several
 * periods): the period is to be deleted.
 */
class ItemFoldClickListener implements View.OnClickListener {
    final AddClockInTimesListAdapter adapter;

    ItemFoldClickListener(AddClockInTimesListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || adapter.deleteClickListener == null) {
            return;
        }
        int position = (int) v.getTag();
        if (adapter.intervals == null || adapter.intervals.size() <= position) {
            return;
        }
        adapter.deleteClickListener.onDelete(position);
    }
}
