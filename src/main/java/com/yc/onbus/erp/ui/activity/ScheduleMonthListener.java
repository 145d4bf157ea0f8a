package com.yc.onbus.erp.ui.activity;

import com.haibin.calendarview.CalendarView;

/**
 * The month shown by the calendar of ScheduleEditActivity changed: the header and the month the
 * month buttons count from follow it.
 */
class ScheduleMonthListener implements CalendarView.OnMonthChangeListener {
    final ScheduleEditActivity activity;

    ScheduleMonthListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMonthChange(int year, int month) {
        activity.curYear = year;
        activity.curMonth = month;
        activity.yearMonthText.setText(year + "年" + month + "月");
    }
}
