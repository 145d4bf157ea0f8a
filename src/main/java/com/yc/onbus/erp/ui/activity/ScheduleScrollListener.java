/*
 * Scroll listener that copies each dx, dy delta onto ScheduleEditActivity's nameRecycler.
 * Callbacks that arrive while the scroll state is idle (0), such as after a layout pass, are not
 * mirrored.
 */
package com.yc.onbus.erp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

class ScheduleScrollListener extends RecyclerView.OnScrollListener {
    final ScheduleEditActivity activity;

    ScheduleScrollListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Keep the name list in sync while the user scrolls
        if (recyclerView.getScrollState() != 0) {
            this.activity.nameRecycler.scrollBy(dx, dy);
        }

    }
}
