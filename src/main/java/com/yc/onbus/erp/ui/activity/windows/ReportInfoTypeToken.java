/*
 * Gson type token capturing List<ReportInfoBean> so report JSON deserializes into a typed list for
 * its chart callback.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class ReportInfoTypeToken extends TypeToken<List<ReportInfoBean>> {
    final FormType38ChartCallback owner;

    ReportInfoTypeToken(FormType38ChartCallback formType38ChartCallback) {
        this.owner = formType38ChartCallback;
    }
}
