/*
 * Gson type token for InfoBean; ClockInRuleCallback passes its type to JsonUtils.fromJson to parse
 * the info object.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.InfoBean;

class ClockInInfoTypeToken extends TypeToken<InfoBean> {
    final ClockInRuleCallback callback;

    ClockInInfoTypeToken(ClockInRuleCallback callback) {
        this.callback = callback;
    }
}
