/*
 * Gson type token for deserializing otherInfo into an OtherInfoBean when existing settings are
 * reused.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class OtherInfoFallbackTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {

    final FormSettingsCallback host;

    OtherInfoFallbackTypeToken(FormSettingsCallback host) {
        this.host = host;
    }

}
