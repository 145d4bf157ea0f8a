/*
 * Gson type token for binding JSON to FunctionSettingBean.OtherInfoBean; it holds the
 * FormType15SubsidiaryLoadCallback passed to it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FunctionSettingType extends TypeToken<FunctionSettingBean.OtherInfoBean> {

    final FormType15SubsidiaryLoadCallback owner;

    FunctionSettingType(FormType15SubsidiaryLoadCallback owner) {
        this.owner = owner;
    }
}
