/*
 * Gson type token that gives the generic List<ReportInfoBean> type ReportListCallback passes to
 * fromJson. The owner field is only stored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class ReportInfoListToken extends TypeToken<List<ReportInfoBean>> {
    final ReportListCallback owner;
    ReportInfoListToken(ReportListCallback owner) {
        super();
        this.owner = owner;
    }

}
