package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;

import java.util.Comparator;

/**
 * Orders the days of a schedule cycle of ScheduleEditActivity by their day number (cycleDay); days
 * without a readable number go last.
 */
class ScheduleSortComparator implements Comparator<ScheduleCycleBean> {
    final ScheduleEditActivity activity;

    ScheduleSortComparator(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(ScheduleCycleBean o1, ScheduleCycleBean o2) {
        return Integer.compare(day(o1), day(o2));
    }

    private static int day(ScheduleCycleBean bean) {
        try {
            return Integer.parseInt(bean.getCycleDay().trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
}
