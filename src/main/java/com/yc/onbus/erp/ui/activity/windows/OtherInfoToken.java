/*
 * Gson type token for FunctionSettingBean.OtherInfoBean that keeps the FormDetailLoadCallback
 * passed in at construction.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class OtherInfoToken extends TypeToken<FunctionSettingBean.OtherInfoBean> {

    final FormDetailLoadCallback callback;

    OtherInfoToken(FormDetailLoadCallback callback){
            super();
            this.callback = callback;
    }

        }
