/*
 * Writes the time chosen in a picker into the break start or break end field of
 * ClockInClassDetailActivity. It updates both the visible text and, when present, the activity's
 * current bean.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import java.util.Date;

/**
 * 选择休息开始/结束时间回调
 */
class BreakTimeSelectListener implements com.bigkoo.pickerview.listener.OnTimeSelectListener {
    final ClockInClassDetailActivity activity;
    final int pickerType;

    BreakTimeSelectListener(ClockInClassDetailActivity activity, int pickerType) {
        this.activity = activity;
        this.pickerType = pickerType;
    }

    @Override
    public void onTimeSelect(Date date, View v) {//选中事件回调
        String time = activity.formatTime(date);
        if (!TextUtils.isEmpty(time)) {
            // Picker type 3 means break start, and every other value is treated as break end; an
            // empty formatted time changes nothing.
            if (pickerType == 3) {
                activity.startBreakText.setText(time);
                if (activity.currentBean != null) {
                    activity.currentBean.setStartBreakTime(time);
                }
            } else {
                activity.endBreakText.setText(time);
                if (activity.currentBean != null) {
                    activity.currentBean.setEndBreakTime(time);
                }
            }
        }
    }
}
