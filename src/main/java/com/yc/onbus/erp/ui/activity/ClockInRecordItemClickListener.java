/*
 * Opens the clock-in detail screen for a tapped row of the other-record list. It passes the record
 * and, when one is loaded, the clock-out rule, and then waits for a result under request code 2.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * 打卡记录列表点击
 */
class ClockInRecordItemClickListener extends EmptyItemClickListener {
    final ClockInOtherRecordActivity activity;

    ClockInRecordItemClickListener(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        // The size check drops taps on positions the list no longer holds, such as a stale index
        // after a refresh; a null list also ends here, and null rows are skipped below.
        if (activity.clockOutRecords != null && activity.clockOutRecords.size() > index) {
            ClockInRecordBean clockInRecordBean = activity.clockOutRecords.get(index);
            if (clockInRecordBean == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(activity, ClockInDetailActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("clock_in_record_bean", clockInRecordBean);
            if (activity.clockOutRule != null) {
                intent.putExtra("clock_out_rule_bean", activity.clockOutRule);
            }
            activity.startActivityForResult(intent, 2);
        }
    }
}
