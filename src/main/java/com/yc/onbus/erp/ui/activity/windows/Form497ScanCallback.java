/*
 * Applies a scan lookup reply to FormType497DetailActivityNew. An array with one or more rows goes
 * to applyRowChange, and when more than one row matches, a toast also asks the user to pick by
 * hand. An empty array does nothing, and an object reply shows its non-empty msg as a toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class Form497ScanCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;

    Form497ScanCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement result) {
        // instanceof is false for null, so a null reply matches neither branch and does nothing.
        if (result instanceof JsonArray) {
            JsonArray array = (JsonArray) result;
            if (array != null) {
                if (array.size() == 1) {
                    activity.applyRowChange(array);
                } else if (array.size() > 1){
                    // With several matches the whole array is still applied, and applyRowChange
                    // decides which row is used.
                    activity.applyRowChange(array);
                    ToastUtils.show("扫描结果数量大于1，请点击放大镜按钮使用手动选择功能！");
                }
            }
        } else if (result instanceof JsonObject) {
            JsonObject object = (JsonObject) result;
            JsonElement element = object.get("msg");
            if (element != null) {
                String msg = element.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
