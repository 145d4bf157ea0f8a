package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.yc.onbus.erp.bean.clockInBean.ScheduleSelectBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * A cell (person row, date) of the schedule of ScheduleEditActivity was tapped: it becomes the
 * selected cell and the shift/cycle tag bar opens.
 */
class ScheduleListClickListener extends EmptyItemClickListener {
    final ScheduleEditActivity activity;

    ScheduleListClickListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemDataClick(int position, Object data) {
        if (!(data instanceof ScheduleSelectBean)) {
            return;
        }
        ScheduleSelectBean bean = (ScheduleSelectBean) data;
        activity.selectedSchedule = bean;
        activity.scheduleAdapter.setSelectedSchedule(bean);
        if (activity.topLayout != null) {
            activity.topLayout.setVisibility(View.VISIBLE);
        }
        activity.adjustDialogWidth();
    }
}
