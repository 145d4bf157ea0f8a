package com.yc.onbus.erp.ui.adapter;

import android.view.View;

/**
 * Tap on a period's start time in AddClockInTimesListAdapter: asks for the start time
 * ("选择上班时间").
 */
class SectionFoldClickListener implements View.OnClickListener {
    final AddClockInTimesListAdapter adapter;

    SectionFoldClickListener(AddClockInTimesListAdapter adapter) {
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
        adapter.listClickListener.onClick(position, "选择上班时间");
    }
}
