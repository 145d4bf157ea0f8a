package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;

/**
 * Gson type token for the rule section (t180210) read by ClockInRuleCallback. callback is only
 * stored.
 */
class ClockInRuleTypeToken2 extends TypeToken<ClockInRuleBean> {
    final ClockInRuleCallback callback;

    ClockInRuleTypeToken2(ClockInRuleCallback callback) {
        this.callback = callback;
    }
}
