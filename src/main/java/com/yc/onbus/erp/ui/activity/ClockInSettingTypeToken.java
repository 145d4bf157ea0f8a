package com.yc.onbus.erp.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;

class ClockInSettingTypeToken extends TypeToken<ClockInSettingBean> {
    final RuleLoadObserver outer;

    ClockInSettingTypeToken(RuleLoadObserver outer) {
        this.outer = outer;
    }
}
