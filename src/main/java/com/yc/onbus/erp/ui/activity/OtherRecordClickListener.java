/*
 * Opens the tapped entry of ClockInOtherRecordActivity.otherRecords in ClockInDetailActivity as
 * type 1 with is_other true. It adds the activity's current rule when one is set and waits for a
 * result under request code 1.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Tap on a record without a rule in ClockInOtherRecordActivity: opens it in ClockInDetailActivity,
 * read-only.
 */
class OtherRecordClickListener extends EmptyItemClickListener {
    final ClockInOtherRecordActivity activity;

    OtherRecordClickListener(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A null list, an out-of-range position or a null entry opens nothing, so a tap after the
        // list has shrunk is ignored.
        if (activity.otherRecords == null || activity.otherRecords.size() <= position || position < 0) {
            return;
        }
        ClockInRecordBean bean = activity.otherRecords.get(position);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(activity, ClockInDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("is_other", true);
        intent.putExtra("clock_in_record_bean", bean);
        if (activity.currentRule != null) {
            intent.putExtra("clock_in_rule_bean", activity.currentRule);
        }
        activity.startActivityForResult(intent, 1);
    }
}
