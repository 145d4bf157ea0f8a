package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;

/**
 * Gson type token for the rule section (t180210) read by ClockInRuleCallback. callback is only
 * stored.
 */
class ClockInRuleBeanTypeToken extends TypeToken<ClockInRuleBean> {
    final ClockInRuleCallback callback;

    ClockInRuleBeanTypeToken(ClockInRuleCallback callback) {
        this.callback = callback;
    }
}
