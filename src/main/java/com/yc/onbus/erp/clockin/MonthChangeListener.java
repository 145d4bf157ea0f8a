/*
 * Updates the record calendar titles when the shown month changes: headerTitle always, monthTitle
 * only while monthLocked is false, each reading year then month with Chinese unit characters.
 */
package com.yc.onbus.erp.clockin;

import com.haibin.calendarview.CalendarView;

class MonthChangeListener implements CalendarView.OnMonthChangeListener {
    final RecordFragment owner;

    MonthChangeListener(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    public void onMonthChange(int year, int month) {
        if (!this.owner.monthLocked) {
            this.owner.monthTitle.setText(year + "年" + month + "月");
        }
        this.owner.headerTitle.setText(year + "年" + month + "月");
    }
}
