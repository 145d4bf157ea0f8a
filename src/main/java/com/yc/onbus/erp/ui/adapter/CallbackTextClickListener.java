package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Tap on a period's end time in AddClockInTimesListAdapter: asks for the end time ("选择下班时间").
 */
class CallbackTextClickListener implements View.OnClickListener {
    final AddClockInTimesListAdapter adapter;

    CallbackTextClickListener(AddClockInTimesListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() == null || adapter.listClickListener == null) {
            return;
        }
        int position = (int) v.getTag();
        if (adapter.intervals == null || adapter.intervals.size() <= position) {
            return;
        }
        adapter.listClickListener.onClick(position, "选择下班时间");
    }
}
