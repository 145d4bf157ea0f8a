/*
 * Writes a date chosen in the picker into the rule being edited as a year-month-day string, then
 * calls initStatusBar on the editor.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

class DatePickerSelectListener implements OnTimeSelectListener {
    final ClockInRuleEditActivity activity;

    DatePickerSelectListener(ClockInRuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String time = sf.format(date);
        if (!TextUtils.isEmpty(time)) {
            // If no editable rule has been loaded yet, the chosen date is dropped.
            if (activity.editRule != null) {
                activity.editRule.setEffectiveDate(time);
                activity.initStatusBar();
            }
        }
    }
}
