/*
 * Week-change listener for the calendar on ScheduleEditActivity. No filtering or state is kept
 * here, so every week change reaches the activity.
 */
package com.yc.onbus.erp.ui.activity;

import com.haibin.calendarview.CalendarView;

import java.util.List;

/**
 * Passes the calendar list callback unchanged to the activity's updateWeekCalendars.
 */
class ScheduleCalendarListener implements CalendarView.OnWeekChangeListener {
    final ScheduleEditActivity activity;

    ScheduleCalendarListener(ScheduleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeekChange(List<com.haibin.calendarview.Calendar> calendars) {
        this.activity.updateWeekCalendars(calendars);
    }
}
