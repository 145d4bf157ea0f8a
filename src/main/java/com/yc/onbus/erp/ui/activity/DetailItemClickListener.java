package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInStatisticDetailBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Tap on a person of the detail list of ClockInCommuteDetailActivity (department view): opens that
 * person's clock-in records. In the personal view the rows are the user's own days and a tap does
 * nothing.
 */
class DetailItemClickListener extends EmptyItemClickListener {
    final ClockInCommuteDetailActivity activity;

    DetailItemClickListener(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.isPersonal || activity.detailList == null || activity.detailList.size() <= position || position < 0) {
            return;
        }
        ClockInStatisticDetailBean bean = activity.detailList.get(position);
        if (bean == null || TextUtils.isEmpty(bean.getUsercode())) {
            return;
        }
        Intent intent = new Intent(activity, ClockInOtherRecordActivity.class);
        intent.putExtra("userCode", bean.getUsercode());
        activity.startActivity(intent);
    }
}
