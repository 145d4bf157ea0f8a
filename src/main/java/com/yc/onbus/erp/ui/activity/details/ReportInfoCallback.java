/*
 * Handles the report-info reply for the form detail screen. A non-empty JSON array is parsed by
 * Gson into ReportInfoBean items through ReportInfoListToken. A non-empty result goes to the
 * activity's buildReportLinks along with its audit indexes, confirmed flag and item listener.
 * Null, non-array or empty replies change nothing.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

 class ReportInfoCallback extends BaseObserver<JsonElement> {


    ReportInfoCallback(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // No handling beyond what BaseObserver does; no report links are built on failure.
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement je) {
        if (je == null) {
            return;
        }
        try {
            if (je.isJsonArray()) {
                JsonArray child = je.getAsJsonArray();
                // The parsed list is checked again before display, so buildReportLinks is called
                // only with at least one item. Parse errors are printed and swallowed.
                if (child != null && child.size() > 0) {
                    Gson gson = new Gson();
                    // Gson parses the array's JSON text here rather than the JsonArray tree
                    // itself.
                    String childStr = child.toString();
                    List<ReportInfoBean> dataList = gson.fromJson(childStr, new ReportInfoListToken(this).getType());
                    if (dataList != null && dataList.size() > 0) {
                        this.activity.buildReportLinks(dataList, this.activity.auditIndexes, this.activity.isConfirmed,
                                this.activity.itemListener, 1, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final FormTypeDetailActivity activity;
}
