/*
 * Passes the row position tagged on the clicked view to ScheduleEditListAdapter's
 * deleteClickListener, ignoring taps with no tag, no listener, or a position not below
 * schedules.size().
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

class ScheduleEditClickListener implements View.OnClickListener {
    ScheduleEditClickListener(ScheduleEditListAdapter adapter) {
        this.adapter = adapter;
    }

    final ScheduleEditListAdapter adapter;

    @Override
    public void onClick(View view) {
        if (view.getTag() == null) {
            return;
        }
        int pos = (int) view.getTag();
        if (adapter.deleteClickListener == null) {
            return;
        }
        if (adapter.schedules == null || adapter.schedules.size() <= pos) {
            return;
        }
        adapter.deleteClickListener.onItemClick(pos);
    }
}
