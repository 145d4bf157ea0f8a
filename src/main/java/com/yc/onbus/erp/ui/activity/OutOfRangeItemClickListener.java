package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * An out-of-range rule was picked in ClockInOutRuleActivity: its interValue becomes the rule's
 * outOfRangeForCheckIn and it is checked. The value goes back when the screen is left.
 */
class OutOfRangeItemClickListener extends EmptyItemClickListener {
    final ClockInOutRuleActivity activity;

    OutOfRangeItemClickListener(ClockInOutRuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.outOfRangeList == null || activity.outOfRangeList.size() <= position || position < 0) {
            return;
        }
        ClockInSettingBean.OutOfRangeCheckInBean bean = activity.outOfRangeList.get(position);
        if (bean == null) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(bean.getInterValue());
        } catch (Exception e) {
            return;
        }
        if (activity.rule != null) {
            activity.rule.setOutOfRangeForCheckIn(value);
        }
        activity.adapter.setSelectedPosition(position);
    }
}
