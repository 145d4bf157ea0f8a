package com.yc.onbus.erp.clockin;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;

/**
 * Gson type token for the rule section (t180210) parsed by ClockInFragment. fragment is only
 * stored.
 */
class ItemFoldClickListener extends TypeToken<ClockInRuleBean> {
    final ClockInFragment fragment;

    ItemFoldClickListener(ClockInFragment fragment) {
        this.fragment = fragment;
    }
}
