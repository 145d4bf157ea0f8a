/*
 * Gson type token that carries the generic type List<ReportInfoBean>, with a ReportHost kept as
 * its owner.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class FormType18ChartReportInfoListType extends TypeToken<List<ReportInfoBean>> {
    final ReportHost owner;

    FormType18ChartReportInfoListType(ReportHost owner) {
        this.owner = owner;
    }
}
