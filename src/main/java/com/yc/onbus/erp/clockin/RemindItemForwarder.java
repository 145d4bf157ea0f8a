package com.yc.onbus.erp.clockin;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockOutRuleBean;

/**
 * Gson type token for the outdoor rule section (t180216) parsed by ClockInFragment. fragment is
 * only stored.
 */
class RemindItemForwarder extends TypeToken<ClockOutRuleBean> {
    final ClockInFragment fragment;

    RemindItemForwarder(ClockInFragment fragment) {
        this.fragment = fragment;
    }
}
