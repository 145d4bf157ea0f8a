/*
 * Gson type token for a list of SelectDataBean; getType() gives the generic list type that
 * fromJson needs.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Class: FormType15SelectDataType
 */
class FormType15SelectDataType extends TypeToken<List<SelectDataBean>> {

    final FormType15ListActivity activity;

    FormType15SelectDataType(FormType15ListActivity activity) {
        this.activity = activity;
    }
}
