/*
 * Gson type token for FunctionSettingBean.OtherInfoBean that also keeps a reference to the
 * subsidiary load callback passed to it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class OtherInfoOwnerTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    final FormType15SubsidiaryLoadCallback owner;

    OtherInfoOwnerTypeToken(FormType15SubsidiaryLoadCallback owner) {
        this.owner = owner;
    }
}
