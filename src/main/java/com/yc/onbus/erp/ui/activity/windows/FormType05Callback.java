/*
 * Response handler that turns a JSON array of report definitions into beans. The activity then
 * builds its report links from them with its authority list, finished flag and item listener.
 * Null, non-array, empty or unparsable responses leave the screen unchanged.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ReportInfoBean;

import java.util.List;

class FormType05Callback extends BaseObserver<JsonElement> {
    final FormType05Activity activity;
    FormType05Callback(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result == null) return;
        try {
            if (!result.isJsonArray()) return;
            JsonArray array = result.getAsJsonArray();
            if (array == null || array.size() <= 0) return;
            Gson gson = new Gson();
            // A malformed array throws here, and the catch below only logs it.
            List<ReportInfoBean> list = gson.fromJson(array.toString(), new TypeToken<List<ReportInfoBean>>(){}.getType());
            if (list == null || list.size() <= 0) return;
            activity.buildReportLinks(list, activity.authorityList, activity.docFinished, activity.masterItemListener, 1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
