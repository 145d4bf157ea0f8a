/*
 * When a calendar day is selected, builds a "year-month-day" string from the calendar, stores it
 * in activity.currentDate and loads that day's records.
 */
package com.yc.onbus.erp.ui.activity;

import com.haibin.calendarview.CalendarView;

/**
 * 历史考勤页-日历日期点击
 */
class RecordDateSelectListener implements CalendarView.OnCalendarSelectListener {

    final ClockInRecordActivity activity;

    RecordDateSelectListener(ClockInRecordActivity a) {
        activity = a;
    }

    /**
     * 日历选中日期
     * @param calendar    点击日期
     * @param isClick     是否是点击日期
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        if (calendar == null) {
            return;
        }

        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();

        // Month and day are not zero-padded, so single-digit values stay one character in the key.
        activity.currentDate = year + "-" + month + "-" + day;
        activity.loadDayRecords(activity.currentDate);
    }

    /**
     * Selections outside the calendar's allowed range are ignored.
     */
    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }
}
