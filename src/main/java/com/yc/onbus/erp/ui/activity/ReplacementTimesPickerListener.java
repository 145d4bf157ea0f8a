package com.yc.onbus.erp.ui.activity;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The allowed number of make-up clock-ins picked in ClockInRuleMoreActivity. The options are the
 * labels of the setting's non-null entries in order, so the picked index is that entry; its
 * interValue goes into the rule and its label is shown.
 */
class ReplacementTimesPickerListener implements OnOptionsSelectListener {
    final ClockInRuleMoreActivity activity;
    final List<String> labels;

    ReplacementTimesPickerListener(ClockInRuleMoreActivity activity, List<String> labels) {
        this.activity = activity;
        this.labels = labels;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        if (activity.replacementTimesList == null || labels == null || options1 < 0 || options1 >= labels.size()) {
            return;
        }
        List<ClockInSettingBean.AllowReplacementCheckInTimesBean> entries = new ArrayList<>();
        for (ClockInSettingBean.AllowReplacementCheckInTimesBean bean : activity.replacementTimesList) {
            if (bean != null) {
                entries.add(bean);
            }
        }
        if (options1 >= entries.size()) {
            return;
        }
        int value;
        try {
            value = Integer.parseInt(entries.get(options1).getInterValue());
        } catch (Exception e) {
            value = 0;
        }
        if (activity.clockInRule != null) {
            activity.clockInRule.setAllowReplacementCheckInTimes(value);
        }
        activity.replacementTimesText.setText(labels.get(options1));
    }
}
