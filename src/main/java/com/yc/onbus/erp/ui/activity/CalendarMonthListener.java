/*
 * Keeps the record screen in step with the calendar's visible month. It updates the year-month
 * label and reloads records for that month.
 */
package com.yc.onbus.erp.ui.activity;

import com.haibin.calendarview.CalendarView;

class CalendarMonthListener implements CalendarView.OnMonthChangeListener {
    final ClockInOtherRecordActivity activity;

    CalendarMonthListener(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMonthChange(int year, int month) {
        this.activity.tvYearMonth.setText(year + "年" + month + "月");
        // The month is not zero-padded, so month 5 is requested as "-5", not "-05".
        this.activity.loadRecords(year + "-" + month);
    }
}
