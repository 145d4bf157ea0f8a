/*
 * On a calendar month change, writes the year and month into the subtitle when isOther is set and
 * into the title otherwise. It then reloads that month's records with an unpadded "year-month"
 * key.
 */
package com.yc.onbus.erp.ui.activity;

import com.haibin.calendarview.CalendarView;

/**
 * 历史考勤页-日历月份切换
 */
class RecordMonthChangeListener implements CalendarView.OnMonthChangeListener {

    final ClockInRecordActivity activity;

    RecordMonthChangeListener(ClockInRecordActivity a) {
        activity = a;
    }

    /**
     * 月份切换监听
     * @param year    变化年
     * @param month   变化月
     */
    @Override
    public void onMonthChange(int year, int month) {
        // 更新标题日期
        if (activity.isOther) {
            activity.tvSubTitle.setText(year + "年" + month + "月");
        } else {
            activity.tvTitleDate.setText(year + "年" + month + "月");
        }

        // 切换月份刷新历史数据
        activity.loadRecordDetail(year + "-" + month);
    }
}
