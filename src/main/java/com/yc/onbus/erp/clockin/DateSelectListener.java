/*
 * Reacts to a day picked in the calendar: an unpadded year-month-day string goes to
 * RecordFragment.onDateSelected, then a zero-padded copy is stored in selectedDate, which the
 * detail-screen listeners send as their date extra.
 */
package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

class DateSelectListener implements CalendarView.OnCalendarSelectListener {
    final RecordFragment owner;

    DateSelectListener(RecordFragment recordFragment) {
        this.owner = recordFragment;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // A null calendar leaves both the callback and selectedDate untouched.
        if (calendar == null) {
            return;
        }
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        String date = year + "-" + month + "-" + day;
        // onDateSelected runs before selectedDate is updated, so during that call the field still
        // holds the previously chosen date.
        owner.onDateSelected(date);
        // zero-padded form kept for the detail screens
        String monthText = "" + month;
        String dayText = "" + day;
        // Example: month 3 and day 7 become "03" and "07", while 11 stays "11"; the isEmpty test
        // always passes because the text comes from an int.
        if (!TextUtils.isEmpty(monthText) && monthText.length() == 1) {
            monthText = "0" + month;
        }
        if (!TextUtils.isEmpty(dayText) && dayText.length() == 1) {
            dayText = "0" + day;
        }
        owner.selectedDate = year + "-" + monthText + "-" + dayText;
    }
}
