package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;
import com.yc.onbus.erp.ui.adapter.AddClockInTimesListAdapter;

/**
 * Delete of a working period in ClockInClassDetailActivity: a period added in this session
 * ("add") is dropped; a saved one leaves the list and waits in deletedIntervals with action
 * "delete", so the deletion is returned with the shift.
 */
class ClockInTimeDeleteListener implements AddClockInTimesListAdapter.DeleteClick {
    final ClockInClassDetailActivity activity;

    ClockInTimeDeleteListener(ClockInClassDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDelete(int position) {
        if (activity.intervals == null || activity.intervals.size() <= position || position < 0) {
            return;
        }
        ClockInTimeIntervalBean bean = activity.intervals.remove(position);
        if (bean != null) {
            String action = bean.getAction();
            if (TextUtils.isEmpty(action) || !action.equals("add")) {
                bean.setAction("delete");
                activity.deletedIntervals.add(bean);
            }
        }
        activity.timesAdapter.setIntervals(activity.intervals);
    }
}
