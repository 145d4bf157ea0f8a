/*
 * Gson type token for List<ReportInfoBean>, used to parse a JSON array into report beans.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

    class FormListReportInfoListToken extends TypeToken<List<ReportInfoBean>> {
        final FormListDataCallback owner;
        FormListReportInfoListToken(FormListDataCallback callback) { this.owner = callback; }
    }
