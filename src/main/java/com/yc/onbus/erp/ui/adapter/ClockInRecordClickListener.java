/*
 * Forwards taps in a ClockInRecordListAdapter to its listClickListener, using two view tags: one
 * holding the record index and one holding an action type.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ClockInRecordClickListener implements View.OnClickListener {
    final ClockInRecordListAdapter adapter;

    ClockInRecordClickListener(ClockInRecordListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag(2131296952);

        if (adapter.listClickListener == null) {
            return;
        }
        if (adapter.records == null) {
            return;
        }
        if (adapter.records.size() <= index) {
            return;
        }
        // A tap with a valid index fires onItemClick and then onItemActionClick for the same
        // index.
        adapter.listClickListener.onItemClick(index);
        int type = (int) v.getTag(2131296953);
        adapter.listClickListener.onItemActionClick(type, index);
    }
}
