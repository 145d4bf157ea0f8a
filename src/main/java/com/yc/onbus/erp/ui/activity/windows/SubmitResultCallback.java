/*
 * Reports the result of a submit on the document screen. On success it either closes the screen or
 * refreshes its list, depending on the refresh flag.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class SubmitResultCallback extends BaseObserver<JsonObject> {
    final FormType05Activity activity;
    /**
     * True closes the activity after a success; false keeps it open and reloads the list.
     */
    final boolean refresh;
    SubmitResultCallback(FormType05Activity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.dismissProgress();
        // A null reply closes the progress dialog but shows no toast, unlike a reply without info
        // or msg, which gets the generic failure toast.
        if (jsonObject == null) {
            return;
        }
        JsonElement info = jsonObject.get("info");
        JsonElement msg = jsonObject.get("msg");
        if (info != null) {
            String result = info.getAsString();
            if (!TextUtils.isEmpty(result)) {
                // Any info text containing "success" counts as success; other non-empty info is
                // shown as the failure reason.
                if (result.contains("success")) {
                    ToastUtils.show("执行成功！");
                    if (refresh) {
                        activity.finish();
                    } else {
                        if (activity.refreshLayout != null) {
                            activity.refreshLayout.autoRefresh();
                        }
                    }
                } else {
                    ToastUtils.show("执行失败：" + result);
                }
                return;
            }
        } else if (msg != null) {
            String result = msg.getAsString();
            if (!TextUtils.isEmpty(result)) {
                ToastUtils.show("执行失败：" + result);
                return;
            }
        }
        ToastUtils.show("执行失败");
    }

    @Override
    public void logError(String errorMessage) {
        // Only the base class's error handling runs here; the progress dialog is not dismissed
        // here.
        super.logError(errorMessage);
    }
}
