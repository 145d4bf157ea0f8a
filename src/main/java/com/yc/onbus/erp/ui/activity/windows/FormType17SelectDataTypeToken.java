/*
 * Lets Gson turn a JSON array into a List of SelectDataBean; the type comes from the superclass
 * argument.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Captures List<SelectDataBean> as a runtime type for Gson.
 */
class FormType17SelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    /**
     * Kept from the constructor; it has no effect on the captured type.
     */
    final FormType17Activity activity;
    FormType17SelectDataTypeToken(FormType17Activity activity) {
        this.activity = activity;
    }
}
