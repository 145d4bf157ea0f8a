package com.yc.onbus.erp.ui.activity;

import com.haibin.calendarview.CalendarView;

/**
 * 日历选中日期回调
 */
class OtherRecordCalendarListener implements CalendarView.e_2 {
    final ClockInOtherRecordActivity activity;

    OtherRecordCalendarListener(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    /**
     * This overload does nothing.
     */
    @Override
    public void a(com.haibin.calendarview.c_2 calendar) {

    }

    @Override
    public void a(com.haibin.calendarview.c_2 calendar, boolean isClick) {//每天的选中事件
        if (calendar == null) return;
        int year = calendar.j();
        int month = calendar.d();
        int day = calendar.b();
        // The parts are joined with "-" and not zero-padded. loadRecordsForDate receives the same
        // string that is stored in currentDate.
        activity.currentDate = year+"-"+month+"-"+day;
        activity.loadRecordsForDate(activity.currentDate);
    }
}
