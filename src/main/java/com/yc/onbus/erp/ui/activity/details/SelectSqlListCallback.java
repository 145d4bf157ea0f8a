/*
 * Loads the option data for one select field of the form detail screen, identified by key. A
 * non-empty JSON array reply is parsed into SelectDataBean items and stored on the activity's
 * adapter under that key. A JSON object reply carrying a non-empty msg is logged as a failure.
 * Null replies, empty arrays and other shapes change nothing, and exceptions are printed and
 * swallowed.
 */
package com.yc.onbus.erp.ui.activity.details;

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

 class SelectSqlListCallback extends BaseObserver<JsonElement> {

    SelectSqlListCallback(FormTypeDetailActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void onSuccess(JsonElement je) {
        try {
            if (je != null) {
                if (je.isJsonArray()) {
                    JsonArray child = je.getAsJsonArray();
                    if (child != null && child.size() > 0) {
                        // This empty list is replaced by the Gson result on the next line.
                        List<SelectDataBean> dataList = new ArrayList<>();
                        Gson gson = new Gson();
                        // Gson reads the JsonArray tree directly, using the SelectDataListToken
                        // type.
                        dataList = gson.fromJson(child, new SelectDataListToken(this).getType());
                        this.activity.adapter.putSelectData(key, dataList);

                    }
                } else if (je.isJsonObject()) {
                    JsonObject jo = je.getAsJsonObject();
                    if (jo != null && jo.has("msg")) {
                        // A JSON null or object msg makes getAsString throw, which the catch below
                        // prints.
                        String msg = jo.get("msg").getAsString();
                        boolean flag = TextUtils.isEmpty(msg);
                        if (!flag) {
                            // For msg "no data", the log line reads getSelectSqlList failed :
                            // ----no data----.
                            String s = "getSelectSqlList failed : ----" + msg + "----";
                            LogUtils.log("FormTypeDetailActivity", s);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }

    final FormTypeDetailActivity activity;

    final String key;

}
