package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * A break deduction method was picked in ClockInBreakDeductionActivity: its interValue becomes the
 * rule's method for duty overtime (type 1) or non-duty overtime (other types) and it is checked.
 */
class BreakDeductionListener extends EmptyItemClickListener {
    final ClockInBreakDeductionActivity activity;

    BreakDeductionListener(ClockInBreakDeductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.deductionList == null || activity.deductionList.size() <= position || position < 0) {
            return;
        }
        ClockInSettingBean.BreakDeductionBean bean = activity.deductionList.get(position);
        if (bean == null) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(bean.getInterValue());
        } catch (Exception e) {
            return;
        }
        if (activity.ruleBean != null) {
            if (activity.type == 1) {
                activity.ruleBean.setDutyOvertimeBreakDeductionMethod(value);
            } else {
                activity.ruleBean.setNotDutyOvertimeBreakDeductionMethod(value);
            }
        }
        activity.adapter.setSelectedPosition(position);
    }
}
