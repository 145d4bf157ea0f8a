package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

/**
 * Tap on the start (action 1) or end (action 2) of a working period in ClockInOtherRecordActivity:
 * a real record of the viewed user (one with a clock-in time) opens in ClockInDetailActivity,
 * read-only; a period without a record does nothing.
 */
class ClockInListClickListener extends EmptyItemClickListener {
    final ClockInOtherRecordActivity activity;

    ClockInListClickListener(ClockInOtherRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemActionClick(int action, int position) {
        if (activity.groupedRecords == null || activity.groupedRecords.size() <= position || position < 0) {
            return;
        }
        ArrayList<ClockInRecordBean> pair = activity.groupedRecords.get(position);
        int half = action - 1;
        if (pair == null || pair.size() <= half || half < 0) {
            return;
        }
        ClockInRecordBean bean = pair.get(half);
        if (bean == null || (bean.getCheckInTime() == 0 && TextUtils.isEmpty(bean.getCheckinType()))) {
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
