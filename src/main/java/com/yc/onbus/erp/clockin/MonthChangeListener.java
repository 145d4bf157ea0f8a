package com.yc.onbus.erp.clockin;

import com.haibin.calendarview.CalendarView;

class MonthChangeListener implements CalendarView.OnMonthChangeListener {
    final RecordFragment owner;

    MonthChangeListener(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    public void onMonthChange(int i, int i2) {
        // While monthLocked is set, only headerTitle follows the shown month and monthTitle keeps
        // its text.
        if (!this.owner.monthLocked) {
            this.owner.monthTitle.setText(i + "年" + i2 + "月");
        }
        this.owner.headerTitle.setText(i + "年" + i2 + "月");
    }
}
