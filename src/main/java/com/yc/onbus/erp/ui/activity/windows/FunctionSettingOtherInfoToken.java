/*
 * Gson type token for FunctionSettingBean.OtherInfoBean. It stores the DataLoadCallback that
 * creates it, but Gson resolves the type from the generic superclass alone.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * FunctionSettingBean.OtherInfoBean 的类型 token
 */
class FunctionSettingOtherInfoToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    final DataLoadCallback owner;
    FunctionSettingOtherInfoToken(DataLoadCallback owner) {
        this.owner = owner;
    }
}
