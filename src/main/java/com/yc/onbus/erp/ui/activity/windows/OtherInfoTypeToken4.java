package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Type token for FunctionSettingBean.OtherInfoBean.
 */
class OtherInfoTypeToken4 extends TypeToken<FunctionSettingBean.OtherInfoBean> {
    /**
     * The TypeToken subclass carries OtherInfoBean's type to Gson; owner is only stored.
     */
    final FormDataCallback owner;

    OtherInfoTypeToken4(FormDataCallback owner) {
        this.owner = owner;
    }
}
