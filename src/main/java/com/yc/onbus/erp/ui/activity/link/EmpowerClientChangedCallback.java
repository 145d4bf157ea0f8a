/*
 * Handles the server reply to a client binding change on EmpowerClientChangedActivity. The reply
 * must be a JSON object, and its msg and state fields are read leniently, with state defaulting to
 * -1 when it is absent or unreadable. State -1 shows an error dialog. State 0 shows a success
 * toast, returns RESULT_OK and closes the activity, and any other state does nothing visible. The
 * progress indicator is dismissed on every path, including network errors routed through logError.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 @describe 授权客户变更回调
 */
class EmpowerClientChangedCallback extends BaseObserver<JsonElement> {
    final EmpowerClientChangedActivity activity;

    EmpowerClientChangedCallback(EmpowerClientChangedActivity activity) {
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
            // -1 doubles as the missing-state value, so a reply without a readable state counts as
            // a failure; for example, {"msg":"x"} shows x in the dialog.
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
                // Falls back to the fixed failure prefix plus the raw reply text when the server
                // sent no msg.
                message = TextUtils.isEmpty(message) ? "变更失败：" + jsonElement.toString() : message;
                activity.showMessage(message, true);
                return;
            }

            if (status == 0) {
                ToastUtils.show("变更成功！");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the early returns above as well, so the progress indicator does not stay
            // up after a reply.
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String errorMessage) {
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
