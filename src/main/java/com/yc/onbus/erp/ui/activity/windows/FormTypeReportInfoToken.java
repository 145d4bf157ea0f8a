/*
 * Gson type token whose generic type is List<ReportInfoBean>, giving the report links callback a
 * typed list when it parses reply arrays.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class FormTypeReportInfoToken extends com.google.gson.reflect.TypeToken<List<ReportInfoBean>> {
    final FormType18ReportLinksCallback outer;
    FormTypeReportInfoToken(FormType18ReportLinksCallback outer) {
        this.outer = outer;
    }
}
