package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Gson type token for FunctionSettingBean.OtherInfoBean. The owner is only stored.
 */
class FunctionSettingType extends TypeToken<FunctionSettingBean.OtherInfoBean> {

    final ListLoadCallback3 owner;

    FunctionSettingType(ListLoadCallback3 owner) {
        this.owner = owner;
    }
}
