/*
 * Handles the server reply for a bill form's report links. A non-empty JSON array is parsed into
 * ReportInfoBean objects and passed to buildReportLinks along with the host fragment's selected
 * ids, confirm flag, item listener and main-form flag. A null, non-array or empty reply ends the
 * callback without touching the fragment.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;
import java.util.Map;

class ArrayResultCallback extends BaseObserver<JsonElement> {
    final BillFormFragment host;

    ArrayResultCallback(BillFormFragment host) {
        this.host = host;
    }

    @Override
    public void onError(Throwable t) {
        // An error gets only the base observer's handling, and no report links are built.
        super.onError(t);
    }

    @Override
    public void onSuccess(JsonElement tag) {
        if (tag == null) {
            return;
        }
        try {
            if (tag.isJsonArray()) {
                if (tag.isJsonArray()) {
                    JsonArray array = tag.getAsJsonArray();
                    if (array != null && array.size() > 0) {
                        // Each array element becomes one map of field name to value, using the
                        // type held by BillFormReportInfoListToken.
                        List<ReportInfoBean> mapList = new Gson().fromJson(array.toString(),
                                new BillFormReportInfoListToken(this).getType());
                        // An empty parse result returns before buildReportLinks is called.
                        if (mapList == null || mapList.size() < 1) {
                            return;
                        }
                        // The last argument hides the scan buttons on the main form.
                        host.buildReportLinks(mapList, host.selectedIds,
                                host.isConfirm, host.itemListener, host.isMain);
                    }
                }
            }
        } catch (Exception e) {
            // A parse or build failure is only printed, so the fragment is never told the request
            // failed.
            e.printStackTrace();
        }
    }
}
