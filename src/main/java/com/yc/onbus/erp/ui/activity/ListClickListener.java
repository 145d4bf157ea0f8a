/*
 * Handles taps on a slot's start or end in ClockInDateActivity's list. It checks the position
 * against beanList and opens an hour-and-minute picker preset to now. On a pick it writes
 * formatTime's text into the chosen field, marks saved slots for update, and pushes beanList to
 * the adapter again.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.yc.onbus.erp.bean.clockInBean.ClockInSpecialDateBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.Calendar;

/**
 * Tap on a time slot's start (child 1) or end (child 2) in ClockInDateActivity: an hour-minute
 * picker sets that time (HH:mm); a saved slot becomes "update".
 */
class ListClickListener extends EmptyItemClickListener {
    final ClockInDateActivity activity;

    ListClickListener(ClockInDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChildClick(final int position, final int which) {
        // Out-of-range positions are ignored.
        if (activity.beanList == null || activity.beanList.size() <= position || position < 0) {
            return;
        }
        final ClockInSpecialDateBean bean = activity.beanList.get(position);
        if (bean == null) {
            return;
        }
        TimePickerBuilder builder = new TimePickerBuilder(activity, (date, v) -> {
            String time = activity.formatTime(date);
            // Any value of which other than 1 sets the end time.
            if (which == 1) {
                bean.setStartWorkingTime(time);
            } else {
                bean.setEndWorkingTime(time);
            }
            // Only saved rows, those with a row id, that are not marked "add" become "update"; a
            // new row keeps "add".
            if (!TextUtils.isEmpty(bean.getRowId()) && !"add".equals(bean.getAction())) {
                bean.setAction("update");
            }
            activity.adapter.setDates(activity.beanList);
        });
        builder.setTitleText(which == 1 ? "上班时间" : "下班时间");
        // Only the hour and minute columns are shown; year, month, day and second are off.
        builder.setType(new boolean[]{false, false, false, true, true, false});
        builder.setLabel("", "", "", "时", "分", "");
        // Preset to the current time, not to the slot's stored time.
        builder.setDate(Calendar.getInstance());
        builder.build().show();
    }
}
