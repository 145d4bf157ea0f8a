/*
 * Gson type token that describes a List of ReportInfoBean for decoding a JSON array, and keeps the
 * ArrayResultCallback that created it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class BillFormReportInfoListToken extends TypeToken<List<ReportInfoBean>> {
    final ArrayResultCallback owner;

    BillFormReportInfoListToken(ArrayResultCallback callback) {
        this.owner = callback;
    }
}
