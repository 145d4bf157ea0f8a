/*
 * Responds to a delete tap on a clock-in time row. It checks that the position lies inside the
 * activity's timeList, then opens a confirm dialog whose DeleteTimeConfirmCallback removes that
 * row.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * 考勤时间列表删除点击监听
 */
class ClockInTimeDeleteAdapter extends EmptyItemClickListener {

    final ClockInTimeListActivity activity;

    ClockInTimeDeleteAdapter(ClockInTimeListActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(int position) {
        // A null list, or a position at or past the end (for example position 3 with size 3), does
        // nothing.
        if (activity.timeList == null || activity.timeList.size() <= position) {
            return;
        }

        activity.showConfirmDialogWithLink("确认删除该条数据吗？", true,
                new DeleteTimeConfirmCallback(this, position),
                "删除", true, "取消");
    }
}
