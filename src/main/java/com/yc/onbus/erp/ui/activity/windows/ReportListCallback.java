/*
 * Handles a report-list reply for FormType497ListActivity. A non-empty JSON array is parsed with
 * JsonUtils.gson into ReportInfoBean entries, which are passed to buildReportLinks with the
 * activity's permissionList and itemClickListener. A null reply, a non-array reply, an empty array
 * or a parse exception leaves the report links unbuilt. onError adds nothing beyond the base
 * handling.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class ReportListCallback extends BaseObserver<JsonElement> {
    final FormType497ListActivity activity;
    ReportListCallback(FormType497ListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

    }

    @Override
    public void onSuccess(JsonElement info) {
        if (info == null) {
            return;
        }

        try {
            if (!info.isJsonArray()) {
                return;
            }

            JsonArray array = info.getAsJsonArray();
            if (array != null && array.size() > 0) {
                // The array is serialised back to a string before parsing, and ReportInfoListToken
                // supplies the list element type.
                List<ReportInfoBean> beans =
                        JsonUtils.gson.fromJson(array.toString(),
                                new ReportInfoListToken(this).getType());


                if (beans != null && beans.size() > 0) {
                    activity.buildReportLinks(beans, activity. permissionList, false, activity.itemClickListener, 1, false);
                    return;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
