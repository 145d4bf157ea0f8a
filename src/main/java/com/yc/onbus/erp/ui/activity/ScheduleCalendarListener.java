package com.yc.onbus.erp.ui.activity;

import com.haibin.calendarview.CalendarView;

import java.util.List;

/**
 * Passes the calendar list callback unchanged to the activity's onCalendarListChanged.
 */
class ScheduleCalendarListener implements CalendarView.i {
    final ScheduleEditActivity activity;

    ScheduleCalendarListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(List<com.haibin.calendarview.c_2> calendars) {
        this.activity.onCalendarListChanged(calendars);
    }
}
