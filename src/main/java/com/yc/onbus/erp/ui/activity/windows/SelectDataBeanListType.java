/*
 * Gson type token for List<SelectDataBean>; subclassing TypeToken keeps the element type at
 * runtime, and the token holds the given DateFieldCallback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.SelectDataBean;

import java.util.List;

class SelectDataBeanListType extends TypeToken<List<SelectDataBean>> {

    final DateFieldCallback owner;

    SelectDataBeanListType(DateFieldCallback owner) {
        this.owner = owner;
    }
}
