/*
 * Receives chart report data as JSON. When the data is a non-empty array, Gson converts it into a
 * list, which is handed to the chart activity with the activity's permissions and adapter callback
 * to build report links.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.List;

class ChartDataCallback extends BaseObserver<JsonElement> {
    final FormType18ChartActivity activity;

    ChartDataCallback(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result == null) {
            return;
        }
        try {
            if (!result.isJsonArray()) {
                return;
            }
            JsonArray dataArray = result.getAsJsonArray();
            if (dataArray != null && dataArray.size() > 0) {
                // The generic list type comes from ChartListTypeToken. A null or empty list stops
                // here without touching the activity.
                List infoList = (List) new Gson().fromJson(dataArray.toString(), new ChartListTypeToken(this).getType());
                if (infoList == null || infoList.size() <= 0) {
                    return;
                }
                this.activity.buildReportLinks(infoList, this.activity.permissions, false, this.activity.adapterCallback, 1, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
