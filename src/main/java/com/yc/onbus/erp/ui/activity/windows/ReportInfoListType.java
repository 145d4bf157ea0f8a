/*
 * Gson type token for List<ReportInfoBean>; subclassing TypeToken keeps the element type at
 * runtime, and the token holds the given FormType05Callback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class ReportInfoListType extends TypeToken<List<ReportInfoBean>> {

    final FormType05Callback owner;

    ReportInfoListType(FormType05Callback owner) {
        this.owner = owner;
    }
}
