/*
 * Opens the tapped outdoor record in ClockInDetailActivity with type 2 and request code 2. It
 * passes whether another user is being viewed, and the outdoor rule under clock_out_rule_bean when
 * one is loaded.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Outdoor row tap of ClockInRecordActivity: opens the record in ClockInDetailActivity (type 2); a
 * changed record comes back as RESULT_OK and the day is reloaded.
 */
class ClockOutItemClickListener extends EmptyItemClickListener {
    final ClockInRecordActivity activity;

    ClockOutItemClickListener(ClockInRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // An index outside clockOutRecords, or a null row, does nothing.
        if (activity.clockOutRecords == null || activity.clockOutRecords.size() <= position || position < 0) {
            return;
        }
        ClockInRecordBean bean = activity.clockOutRecords.get(position);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(activity, ClockInDetailActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("clock_in_record_bean", bean);
        intent.putExtra("is_other", activity.isOther);
        // The outdoor rule uses its own extra key, distinct from the clock-in rule.
        if (activity.clockOutRule != null) {
            intent.putExtra("clock_out_rule_bean", activity.clockOutRule);
        }
        // Request code 2 tells this result apart from the on-duty records, which use 1.
        activity.startActivityForResult(intent, 2);
    }
}
