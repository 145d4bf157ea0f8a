/*
 * Handles the server reply to a cancel request made from a FormType05Activity. The reply's "info"
 * text decides the outcome: if it contains "success", a success toast is shown and the list
 * refreshes; otherwise a message is shown. That message prefers "msg", falls back to "info", and
 * then to the raw JSON. The progress indicator is dismissed on every success-path exit through the
 * finally block, and on the error path in logError.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType05CancelCallback extends BaseObserver<JsonObject> {
    final FormType05Activity activity;
    FormType05CancelCallback(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        try {
            // msg is still empty when the null check runs, so a null result always shows the plain
            // failure toast.
            String msg = "";
            if(result == null) {
                if(!TextUtils.isEmpty(msg)) {
                    ToastUtils.show("取消失败：" + msg);
                }
                else { ToastUtils.show("取消失败"); }
                return;
            }
            JsonElement msgJson = result.get("msg");
            if(msgJson != null && !msgJson.isJsonNull()) {
                msg = StringUtils.toText(msgJson);
            }
            JsonElement infoJson = result.get("info");
            String msg2 = "";
            if(infoJson != null) {
                msg2 = infoJson.getAsString();
                if(!TextUtils.isEmpty(msg2)) {
                    // Any "info" text containing "success" anywhere counts as success. For
                    // example, "success:1" refreshes the list, while "fail" shows msg, or "fail"
                    // itself when msg is empty.
                    if(msg2.contains("success")) {
                        ToastUtils.show("取消成功！");
                        if(activity.refreshLayout != null) {
                            activity.refreshLayout.autoRefresh();
                        }
                    } else {
                        if (TextUtils.isEmpty(msg)) { msg = msg2; }
                        activity.showMessage(msg);
                    }
                    return;
                }
            }
            // Reached only when "info" is absent or empty, so "msg" and then the whole reply serve
            // as the message.
            if(!TextUtils.isEmpty(msg)) {
                activity.showMessage(msg);
            } else {
                activity.showMessage(result.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        // onSuccess is not reached on errors, so the progress indicator is dismissed here as
        // well.
        activity.dismissProgress();
        ToastUtils.show("取消出错：" + msg);
    }
}
