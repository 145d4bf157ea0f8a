/*
 * Turns a calendar selection into a year-month-day string, stores it as the activity's current
 * date and reloads that day's records.
 */
package com.yc.onbus.erp.ui.activity;

import com.haibin.calendarview.CalendarView;

/**
 * 日历选中日期回调
 */
class OtherRecordCalendarListener implements CalendarView.OnCalendarSelectListener {
    final ClockInOtherRecordActivity activity;

    OtherRecordCalendarListener(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {//每天的选中事件
        if (calendar == null) return;
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        // Parts are not zero-padded, so month 3 and day 5 produce "-3-5" rather than "-03-05".
        activity.currentDate = year+"-"+month+"-"+day;
        activity.loadRecordsForDate(activity.currentDate);
    }
}
