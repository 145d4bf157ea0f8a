/*
 * Opens the tapped overtime record of ClockInRecordActivity in ClockInDetailActivity under request
 * code 1, passing the record, the screen's isOther flag and, when present, its rule.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Overtime row tap of ClockInRecordActivity: opens the record in ClockInDetailActivity (type 1); a
 * changed record comes back as RESULT_OK and the day is reloaded.
 */
class OvertimeItemClickListener extends EmptyItemClickListener {
    final ClockInRecordActivity activity;

    OvertimeItemClickListener(ClockInRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Invalid positions and null entries do nothing; position 3 in a list of 3 returns here.
        if (activity.overtimeRecords == null || activity.overtimeRecords.size() <= position || position < 0) {
            return;
        }
        ClockInRecordBean bean = activity.overtimeRecords.get(position);
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(activity, ClockInDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("clock_in_record_bean", bean);
        intent.putExtra("is_other", activity.isOther);
        // The rule is added only when loaded; without it the detail screen gets no
        // clock_in_rule_bean extra.
        if (activity.ruleBean != null) {
            intent.putExtra("clock_in_rule_bean", activity.ruleBean);
        }
        activity.startActivityForResult(intent, 1);
    }
}
