package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.List;

/**
 * Print links of FormType18ChartActivityNew (printlink request): a non-empty JSON array becomes the
 * report entries of the function menu. Null, non-array or empty results leave the menu as it was.
 */
class ReportHost extends BaseObserver<JsonElement> {
    final FormType18ChartActivityNew activity;

    ReportHost(FormType18ChartActivityNew activity) {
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
            JsonArray array = result.getAsJsonArray();
            if (array != null && array.size() > 0) {
                List list = new Gson().fromJson(array.toString(), new FormType18ChartReportInfoListType(this).getType());
                if (list != null && list.size() > 0) {
                    activity.buildReportLinks(list, activity.popupPermissions, false, activity.itemListener, 1, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
