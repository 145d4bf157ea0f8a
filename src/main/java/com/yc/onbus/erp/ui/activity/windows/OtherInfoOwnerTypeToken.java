package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * A Gson type token for FunctionSettingBean.OtherInfoBean; subclassing keeps the type at runtime.
 */
class OtherInfoOwnerTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    final ListLoadCallback3 owner;

    OtherInfoOwnerTypeToken(ListLoadCallback3 owner) {
        this.owner = owner;
    }
}
