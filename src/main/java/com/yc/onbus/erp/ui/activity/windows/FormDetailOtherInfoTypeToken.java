/*
 * Gson type token that captures FunctionSettingBean.OtherInfoBean so its type can be read at
 * runtime; the owner field is only stored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FormDetailOtherInfoTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    final FormDetailLoadCallback owner;

    FormDetailOtherInfoTypeToken(FormDetailLoadCallback owner) {
        this.owner = owner;
    }
}
