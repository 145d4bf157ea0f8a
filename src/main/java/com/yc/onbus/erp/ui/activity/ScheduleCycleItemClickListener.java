/*
 * Item click listener for the schedule cycle list. A click selects that cycle on
 * ScheduleCycleDetailActivity only when the position lies inside scheduleCycleList, so clicks with
 * a null list or an out-of-range position are ignored.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class ScheduleCycleItemClickListener extends EmptyItemClickListener {
    final ScheduleCycleDetailActivity activity;

    ScheduleCycleItemClickListener(ScheduleCycleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (this.activity.scheduleCycleList != null && this.activity.scheduleCycleList.size() > position) {
            this.activity.setSelectCycle(position);
        }
    }
}
