/*
 * Gson type token for deserializing otherInfo into an OtherInfoBean when new settings are built.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class OtherInfoTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {

    final FormSettingsCallback host;

    OtherInfoTypeToken(FormSettingsCallback host) {
        this.host = host;
    }

}
