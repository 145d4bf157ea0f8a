package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * Close button of the shift/cycle tag bar of ScheduleEditActivity: no cell is selected any more
 * and the bar hides.
 */
class DynamicValueObserver implements View.OnClickListener {
    final ScheduleEditActivity activity;

    DynamicValueObserver(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedSchedule = null;
        if (activity.scheduleAdapter != null) {
            activity.scheduleAdapter.setSelectedSchedule(null);
        }
        if (activity.topLayout != null) {
            activity.topLayout.setVisibility(View.GONE);
        }
    }
}
