/*
 * Turns the picked date into text and stores it in the page's beans. On page type 11 every slot in
 * beanList gets the date; on any other page singleBean does.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.yc.onbus.erp.bean.clockInBean.ClockInSpecialDateBean;

import java.util.Locale;

/**
 * The date picked in ClockInDateActivity (yyyy-MM-dd) is shown and given to every time slot of
 * the list page, or to the single no-clock-in date.
 */
class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final ClockInDateActivity activity;

    DateSetListener(ClockInDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based, hence month + 1. With %02d and Locale.US, month 2 and day
        // 5 become "-03-05" after the year, always in ASCII digits.
        String date = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth);
        activity.dateText.setText(date);
        if (activity.pageType == 11) {
            if (activity.beanList != null) {
                for (ClockInSpecialDateBean bean : activity.beanList) {
                    if (bean != null) {
                        bean.setSpecialDate(date);
                    }
                }
            }
        } else {
            if (activity.singleBean == null) {
                // singleBean is created on first use with special type "2", so the first pick
                // always has a bean to hold the date.
                activity.singleBean = new ClockInSpecialDateBean();
                activity.singleBean.setSpecialType("2");
            }
            activity.singleBean.setSpecialDate(date);
        }
    }
}
