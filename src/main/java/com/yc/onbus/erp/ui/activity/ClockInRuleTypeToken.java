/*
 * Subclassing TypeToken keeps List<ClockInRuleBean> available to Gson at runtime; outer is only
 * stored.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;

import java.util.List;

class ClockInRuleTypeToken extends TypeToken<List<ClockInRuleBean>> {
    final SettingLoadObserver outer;

    ClockInRuleTypeToken(SettingLoadObserver outer) {
        this.outer = outer;
    }
}
