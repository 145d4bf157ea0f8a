/*
 * Handles a scan lookup response. An array with at least one entry is passed to applyScanResult,
 * and more than one entry also tells the user to choose manually with the magnifier button. An
 * object response toasts its non-empty msg.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 扫码结果回调
 */
class FormType497DetailScanCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;

    FormType497DetailScanCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        if (element instanceof JsonArray) {
            JsonArray array = (JsonArray) element;
            if (array != null) {
                // Both branches pass the whole array, so applyScanResult receives every match; an
                // empty array does nothing.
                if (array.size() == 1) {
                    activity.applyScanResult(array);
                } else if (array.size() > 1) {
                    activity.applyScanResult(array);
                    ToastUtils.show("扫描结果数量大于1，请点击放大镜按钮使用手动选择功能！");
                }
            }
        } else if (element instanceof JsonObject) {
            JsonElement element1 = ((JsonObject) element).get("msg");
            if (element1 != null) {
                String msg = element1.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }
        }
    }

    /**
     * Errors leave the form unchanged and only reach the base observer.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
