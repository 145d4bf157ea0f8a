package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;

import java.util.Comparator;

/**
 * Orders the records of OtherRecordListCallback by clock-in time, earliest first; nulls count as
 * equal.
 */
class ClockOutRecordComparator implements Comparator<ClockInRecordBean> {
    final OtherRecordListCallback callback;

    ClockOutRecordComparator(OtherRecordListCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(ClockInRecordBean o1, ClockInRecordBean o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        return Integer.compare(o1.getCheckInTime(), o2.getCheckInTime());
    }
}
