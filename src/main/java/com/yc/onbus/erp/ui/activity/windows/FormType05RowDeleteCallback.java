/*
 * Handles the server reply to deleting a row on the FormType05 screen. It first closes the
 * progress indicator. On a reply whose info text contains "success" it shows a success toast and
 * reloads the list; otherwise it shows a failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FormType05RowDeleteCallback extends BaseObserver<JsonObject> {

    final FormType05Activity activity;

    FormType05RowDeleteCallback(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.dismissProgress();
        if (jsonObject != null) {
            JsonElement jsonElement = jsonObject.get("info");
            if (jsonElement != null) {
                final String info = jsonElement.getAsString();
                if (!TextUtils.isEmpty(info)) {
                    if (info.contains("success")) {
                        ToastUtils.showToast("删除成功！");
                        // The row is not removed locally; the whole list is reloaded through the
                        // refresh layout, and this is skipped if the layout is not set.
                        if (activity.refreshLayout != null) activity.refreshLayout.autoRefresh();
                    } else {
                        ToastUtils.showToast("删除失败：" + info);
                    }
                    return;
                }
            }
        }
        ToastUtils.showToast("删除失败");
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        // Unlike the success path, this toast appends the raw error message.
        ToastUtils.showToast("删除出错：" + message);
    }
}
