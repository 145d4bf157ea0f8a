/*
 * A Gson TypeToken subclass that keeps the full List<ClockInRuleBean> type, so a JSON array can be
 * turned into rule beans despite type erasure.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;

import java.util.List;

class ClockInRuleListType extends TypeToken<List<ClockInRuleBean>> {
    final ClockInRuleLoadCallback callback;

    ClockInRuleListType(ClockInRuleLoadCallback callback) {
        this.callback = callback;
    }
}
