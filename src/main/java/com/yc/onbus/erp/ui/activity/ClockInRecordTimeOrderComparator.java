/*
 * Orders clock-in records by check-in time, earliest first, comparing the times as integers and
 * treating a null on either side as a tie.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;

import java.util.Comparator;

/**
 * 考勤时间升序排序
 */
class ClockInRecordTimeOrderComparator implements Comparator<ClockInRecordBean> {
    final DayRecordsSubscriber subscriber;

    ClockInRecordTimeOrderComparator(DayRecordsSubscriber dayRecordsSubscriber) {
        this.subscriber = dayRecordsSubscriber;
    }

    @Override
    public int compare(ClockInRecordBean o1, ClockInRecordBean o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }
        // For times 830 and 1200 this returns a negative number, so 830 sorts first.
        return Integer.valueOf(o1.getCheckInTime()).compareTo(Integer.valueOf(o2.getCheckInTime()));
    }
}
