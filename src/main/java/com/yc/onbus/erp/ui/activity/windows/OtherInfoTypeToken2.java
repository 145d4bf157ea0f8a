package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Carries the generic type FunctionSettingBean.OtherInfoBean for Gson; owner is not read here.
 */
class OtherInfoTypeToken2 extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    final FormDetailLoadCallback owner;

    OtherInfoTypeToken2(FormDetailLoadCallback owner) {
        this.owner = owner;
    }
}
