/*
 * Subclassing TypeToken captures FunctionSettingBean.OtherInfoBean as a runtime Type for Gson; the
 * constructor keeps the FormDataCallback that creates it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Type token for FunctionSettingBean.OtherInfoBean.
 */
class FormDataOtherInfoTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    final FormDataCallback owner;

    FormDataOtherInfoTypeToken(FormDataCallback owner) {
        this.owner = owner;
    }
}
