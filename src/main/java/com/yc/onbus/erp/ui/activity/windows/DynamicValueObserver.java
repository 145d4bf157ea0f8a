package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills one filter field of FormType18ChartActivity whose initial value starts with "!": the
 * fieldid of the first row the "dy" request returns is stored in searchMap under key, and the
 * filter views are refreshed.
 */
class DynamicValueObserver extends BaseObserver<JsonElement> {
    final FormType18ChartActivity activity;
    final String key;

    DynamicValueObserver(FormType18ChartActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(JsonElement result) {
        if (result == null) {
            return;
        }
        try {
            if (result.isJsonArray()) {
                JsonArray array = result.getAsJsonArray();
                if (array != null && array.size() > 0) {
                    List<SelectDataBean> dataList = new ArrayList<>();
                    dataList = new Gson().fromJson(array, new DynamicValueToken(this).getType());
                    if (dataList == null || dataList.size() == 0) {
                        return;
                    }
                    // Only the first row is used.
                    SelectDataBean bean = dataList.get(0);
                    if (bean == null) {
                        return;
                    }
                    String value = bean.getFieldid();
                    // An empty fieldid or key leaves searchMap unchanged.
                    if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
                        return;
                    }
                    activity.putMapValue(activity.searchMap, key, value, false);
                    activity.refreshItemLayouts();
                }
            } else if (result.isJsonObject()) {
                // An object reply means failure; its "msg" is only logged.
                JsonObject objRes = result.getAsJsonObject();
                if (objRes != null && objRes.has("msg")) {
                    String msg = objRes.get("msg").getAsString();
                    if (!TextUtils.isEmpty(msg)) {
                        LogUtils.log(activity.className, "getFormulaData failed : ----" + msg + "----");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
