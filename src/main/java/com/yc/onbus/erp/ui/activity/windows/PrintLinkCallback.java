/*
 * Turns a print-link reply into report entries on a FormType10Activity. onSuccess checks that the
 * reply is a non-empty JSON array, maps it with Gson into ReportInfoBean objects and passes them
 * to buildReportLinks with the activity's authorityList and itemListener. An exception while
 * parsing or building is printed and swallowed, so a bad reply leaves the dialog as it was.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

/**
 * Report (print) links of FormType10Activity (printReport.do m=printlink): a JSON array of
 * ReportInfoBean rows, added to the link dialog. Non-array or empty replies change nothing.
 */
class PrintLinkCallback extends BaseObserver<JsonElement> {
    /**
     * The activity's authorityList and itemListener are read when the reply arrives, not when the
     * callback is built.
     */
    final FormType10Activity activity;

    PrintLinkCallback(FormType10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data == null || !data.isJsonArray()) {
            return;
        }
        try {
            JsonArray array = data.getAsJsonArray();
            if (array.size() == 0) {
                return;
            }
            // The anonymous TypeToken subclass gives Gson the generic List<ReportInfoBean> type,
            // so each element is mapped to a ReportInfoBean rather than a plain map.
            List<ReportInfoBean> reports = new Gson().fromJson(array, new TypeToken<List<ReportInfoBean>>() {
            }.getType());
            if (reports == null || reports.isEmpty()) {
                return;
            }
            activity.buildReportLinks(reports, activity.authorityList, false, activity.itemListener, 1, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
