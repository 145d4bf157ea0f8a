package com.yc.onbus.erp.ui.item;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Date;

/**
 * Hands the date confirmed in the picker to its item.
 */
class DateSelectListener implements OnTimeSelectListener {
    final DatePickerItem item;

    DateSelectListener(DatePickerItem item) {
        this.item = item;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        item.onDatePicked(date);
    }
}
