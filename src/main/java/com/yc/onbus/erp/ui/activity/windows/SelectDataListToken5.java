package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Carries the generic type List<SelectDataBean> for Gson parsing.
 */
class SelectDataListToken5 extends TypeToken<List<SelectDataBean>> {
    final FormType01Activity activity;

    SelectDataListToken5(FormType01Activity activity) {
        this.activity = activity;
    }
}
