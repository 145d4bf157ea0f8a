/*
 * Gson type token capturing List<ReportInfoBean>, so ReportInfoCallback can parse a report array
 * into a typed list.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

 class ReportInfoListToken extends TypeToken<List<ReportInfoBean>> {

    ReportInfoListToken(ReportInfoCallback owner) {
        this.owner = owner;
    }

    final ReportInfoCallback owner;
}
