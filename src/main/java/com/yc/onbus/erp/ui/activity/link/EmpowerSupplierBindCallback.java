/*
 * Handles the server reply to binding a supplier from EmpowerSupplierRelateActivity. The reply
 * must be a JSON object, and msg and state are read leniently, with state defaulting to -1. State
 * -1 shows an error dialog. State 0 shows a success toast, opens EmpowerSystemListActivity with
 * type 5112, sets RESULT_OK and finishes the relate screen, and other states change nothing. The
 * progress indicator is dismissed on every path, including errors reported through logError.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 @describe 供应商绑定回调
 */
class EmpowerSupplierBindCallback extends BaseObserver<JsonElement> {
    final EmpowerSupplierRelateActivity activity;

    EmpowerSupplierBindCallback(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null || jsonElement.isJsonNull()) {
                ToastUtils.show("接口返回空");
                return;
            }

            if (!jsonElement.isJsonObject()) {
                ToastUtils.show("解析错误：" + jsonElement.toString());
                return;
            }

            JsonObject object = jsonElement.getAsJsonObject();
            String message = "";
            JsonElement messageElement = object.get("msg");
            if (messageElement != null && !messageElement.isJsonNull()) {
                try {
                    message = messageElement.getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // -1 marks both an explicit failure and a missing or unreadable state.
            int status = -1;
            JsonElement statusElement = object.get("state");
            if (statusElement != null && !statusElement.isJsonNull()) {
                try {
                    status = statusElement.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (status == -1) {
                // With no msg, the dialog shows the fixed failure prefix followed by the raw reply
                // JSON.
                message = TextUtils.isEmpty(message) ? "绑定失败：" + jsonElement.toString() : message;
                activity.showMessage(message, true);
                return;
            }

            if (status == 0) {
                ToastUtils.show("绑定成功！");

                // The system list is started and the result set before finish, so the caller gets
                // RESULT_OK while the new screen opens.
                Intent intent = new Intent();
                intent.setClass(activity, EmpowerSystemListActivity.class);
                intent.putExtra("type", 5112);
                activity.startActivity(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String errorMessage) {
        // Shows the error text as a toast after the base class handles it; the finally block then
        // releases the progress indicator.
        try {
            super.logError(errorMessage);
            ToastUtils.show(errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
