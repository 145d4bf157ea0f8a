/*
 * Turns a JSON array reply into typed report entries and passes them to
 * FormListActivity.buildReportLinks together with the activity's authorityList and
 * itemClickListener. A null, non-array or empty reply, or an empty parsed list, returns without
 * building anything.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.List;

/**
 * 解析单据列表数据的内部回调。
 */
class FormListDataCallback extends BaseObserver<JsonElement> {
    final FormListActivity activity;
    FormListDataCallback(FormListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError(Throwable e) {
        // Failures are left entirely to the base class handling; nothing on the screen changes.
        super.onError(e);
    }
    @Override
    public void onSuccess(JsonElement jsonElement) {
        // 解析服务端返回的JSON并刷新列表。
        if (jsonElement == null) {
            return;
        }
        try {
            if (!jsonElement.isJsonArray()) {
                return;
            }
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            if (jsonArray == null || jsonArray.size() <= 0) {
                return;
            }
            Gson gson = new Gson();
            // The array is turned back into a string and parsed with the list type that
            // FormListReportInfoListToken carries, so the rows arrive as typed entries.
            List dataBeans = gson.fromJson(jsonArray.toString(),
                    new FormListReportInfoListToken(this).getType());
            if (dataBeans == null || dataBeans.size() <= 0) {
                return;
            }
            // The false, 0 and false arguments are fixed here, while authorityList and
            // itemClickListener are read from the activity at the moment the reply arrives.
            activity.buildReportLinks(dataBeans, activity.authorityList, false, activity.itemClickListener, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
