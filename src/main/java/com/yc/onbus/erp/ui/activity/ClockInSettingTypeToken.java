/*
 * TypeToken subclass that keeps ClockInSettingBean's type for Gson. Each constructor only stores
 * the callback that created it.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

class ClockInSettingTypeToken extends TypeToken<ClockInSettingBean> {
    final Object outer;

    ClockInSettingTypeToken(SettingLoadObserver outer) {
        this.outer = outer;
    }

    ClockInSettingTypeToken(ClockInRuleLoadCallback outer) {
        this.outer = outer;
    }
}
