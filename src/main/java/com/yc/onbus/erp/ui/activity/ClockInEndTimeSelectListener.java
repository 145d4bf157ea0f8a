package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;

import java.util.Date;

/**
 * The end time picked for a working period of ClockInClassDetailActivity. Times before 03:00 count
 * as the next day ("次日"). An end that is not after the period's start is reported, as the start
 * picker does, and the picked time is not set.
 */
class ClockInEndTimeSelectListener implements OnTimeSelectListener {

    final ClockInTimePickerListener holder;
    final int position;
    final String startTime;
    final ClockInTimeIntervalBean interval;

    ClockInEndTimeSelectListener(ClockInTimePickerListener holder, int position, String startTime,
                                 ClockInTimeIntervalBean interval) {
        this.holder = holder;
        this.position = position;
        this.startTime = startTime;
        this.interval = interval;
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        String text = holder.activity.formatTime(date);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.startsWith("00:") || text.startsWith("01:") || text.startsWith("02:")) {
            text = "次日" + text;
        }
        if (!TextUtils.isEmpty(startTime) && !endsAfterStart(startTime, text)) {
            holder.activity.showWarning("下班时间应晚于上班时间");
            return;
        }
        interval.setEndWorkingTime(text);
        holder.activity.intervals.set(position, interval);
        holder.activity.timesAdapter.setIntervals(holder.activity.intervals);
    }

    /**
     * Minutes from midnight of the start day, "次日" adding a day; an unreadable time counts as
     * in order.
     */
    private static boolean endsAfterStart(String start, String end) {
        int s = minutes(start);
        int e = minutes(end);
        return s < 0 || e < 0 || e > s;
    }

    private static int minutes(String time) {
        boolean nextDay = time.contains("次日");
        String[] parts = time.replace("次日", "").split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            return (nextDay ? 24 * 60 : 0) + Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
