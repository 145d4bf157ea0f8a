package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Response handler for a scan lookup in the bill form fragment. An array result is applied through
 * applyRelation, and an object result is checked for an error message to show. An empty array does
 * nothing.
 */
class JsonResultHandler extends BaseObserver<JsonElement> {
    final BillFormFragment activity;

    JsonResultHandler(BillFormFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        if (element instanceof JsonArray) {
            JsonArray result = (JsonArray) element;
            if (result != null) {
                if (result.size() == 1) {
                    activity.applyRelation(result);
                } else if (result.size() > 1) {
                    activity.applyRelation(result);
                    ToastUtils.show("扫描结果数量大于1，请点击放大镜按钮使用手动选择功能！");
                }
            }
        } else if (element instanceof JsonObject) {
            JsonObject jsonObject = element.getAsJsonObject();
            // Only the msg field is shown; an object without msg, or with an empty one, shows
            // nothing.
            JsonElement msgElement = jsonObject.get("msg");
            if (msgElement != null) {
                String errorMsg = msgElement.getAsString();
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(errorMsg);
                }
            }
        }
    }

    @Override
    public void logError(String ex) {
        super.logError(ex);
    }
}
