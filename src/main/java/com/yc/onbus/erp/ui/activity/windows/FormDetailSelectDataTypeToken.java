/*
 * Gson type token carrying the generic type List<SelectDataBean> for deserialising select data; it
 * also keeps its FormDetailFragment parent.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class FormDetailSelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final FormDetailFragment parent;

    FormDetailSelectDataTypeToken(FormDetailFragment parent) {
        this.parent = parent;
    }
}
