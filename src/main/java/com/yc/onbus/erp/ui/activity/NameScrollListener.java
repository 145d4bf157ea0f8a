package com.yc.onbus.erp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the schedule list in step while the user scrolls the name list of ScheduleEditActivity
 * (the schedule list does the same for the names).
 */
class NameScrollListener extends RecyclerView.OnScrollListener {
    final ScheduleEditActivity activity;

    NameScrollListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            activity.scheduleRecycler.scrollBy(dx, dy);
        }
    }
}
