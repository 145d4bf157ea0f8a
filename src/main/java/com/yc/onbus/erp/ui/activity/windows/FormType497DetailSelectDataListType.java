/*
 * Gson type token whose getType() gives List<SelectDataBean>; FormType497DetailLoadCallback uses
 * it to parse option arrays.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

/**
 * Class: FormType497DetailSelectDataListType
 */
class FormType497DetailSelectDataListType extends TypeToken<List<SelectDataBean>> {

    final FormType497DetailLoadCallback owner;

    FormType497DetailSelectDataListType(FormType497DetailLoadCallback owner) {
        this.owner = owner;
    }
}
