package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.List;

/**
 * A rule type was picked in the popup of ClockInRuleEditActivity: its interValue becomes the
 * rule's type, the popup closes and the screen shows the fields of that type.
 */
class RuleTypeSelectListener extends EmptyItemClickListener {
    final ClockInRuleEditActivity activity;
    final List<ClockInSettingBean.RulesTypeBean> types;

    RuleTypeSelectListener(ClockInRuleEditActivity activity, List<ClockInSettingBean.RulesTypeBean> types) {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public void onItemClick(int position) {
        if (types == null || types.size() <= position || position < 0 || types.get(position) == null) {
            return;
        }
        ClockInSettingBean.RulesTypeBean bean = types.get(position);
        int value;
        try {
            value = Integer.parseInt(bean.getInterValue());
        } catch (Exception e) {
            return;
        }
        if (activity.editRule != null) {
            activity.editRule.setRulesType(value);
        }
        if (activity.ruleTypeAdapter != null) {
            activity.ruleTypeAdapter.setSelectedItem(bean);
        }
        if (activity.ruleTypePopup != null) {
            activity.ruleTypePopup.dismiss();
        }
        activity.refreshViews();
    }
}
