/*
 * Subclassing TypeToken lets Gson see List<SelectDataBean> at runtime, so it can build that list;
 * the stored activity plays no part in the type.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Carries the generic type List<SelectDataBean> for Gson parsing.
 */
class FormType01SelectDataListToken extends TypeToken<List<SelectDataBean>> {
    final FormType01Activity activity;

    FormType01SelectDataListToken(FormType01Activity activity) {
        this.activity = activity;
    }
}
