package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

/**
 * Turns the picked calendar day into two date strings for RecordFragment.
 */
class DateSelectListener implements CalendarView.OnCalendarSelectListener {
    final RecordFragment owner;

    DateSelectListener(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean z) {
        if (calendar == null) {
            return;
        }
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        // onDateSelected runs before selectedDate is updated, so during that call selectedDate
        // still holds the previous selection.
        String str = year + "-" + month + "-" + day;
        owner.onDateSelected(str);
        // zero-padded form kept for the detail screens
        String str2 = "" + month;
        String str3 = "" + day;
        // Month 3 and day 5 become "03" and "05". Two-digit values are kept as they are.
        if (!TextUtils.isEmpty(str2) && str2.length() == 1) {
            str2 = "0" + month;
        }
        if (!TextUtils.isEmpty(str3) && str3.length() == 1) {
            str3 = "0" + day;
        }
        owner.selectedDate = year + "-" + str2 + "-" + str3;
    }
}
