/*
 * Gives Gson the type FunctionSettingBean.OtherInfoBean through a TypeToken subclass, so JSON
 * parses into that nested bean.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FunctionSettingOtherInfoTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    final DataLoadCallback owner;

    FunctionSettingOtherInfoTypeToken(DataLoadCallback owner) {
        this.owner = owner;
    }
}
