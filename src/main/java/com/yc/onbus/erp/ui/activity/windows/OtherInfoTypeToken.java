/*
 * Gson type token for FunctionSettingBean.OtherInfoBean that also keeps a reference to the config
 * load callback given to it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class OtherInfoTypeToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    final ConfigLoadCallback owner;

    OtherInfoTypeToken(ConfigLoadCallback owner) {
        this.owner = owner;
    }
}
