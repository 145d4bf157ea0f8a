/*
 * Gson type token that lets a JSON array be read as a List of SelectDataBean.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Subclassing keeps the full generic List type at runtime, which getType() hands to Gson.
 */
class FormType09SelectDataTypeToken extends TypeToken<List<SelectDataBean>> {
    final FormType09Activity holder;

    FormType09SelectDataTypeToken(FormType09Activity holder) {
        this.holder = holder;
    }
}
