package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Result of cancelling the confirmed state (取消确认) of the document in FormType497DetailActivity.
 */
class FormType497CancelCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivity activity;

    FormType497CancelCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject data) {
        activity.dismissProgress();
        // An "info" value containing "success" means the cancel worked. Otherwise info, then msg,
        // gives the failure text.
        if (data != null) {
            JsonElement infoE = data.get("info");
            JsonElement msgE = data.get("msg");
            if (infoE != null && !infoE.isJsonNull()) {
                String info = infoE.getAsString();
                if (!TextUtils.isEmpty(info)) {
                    if (info.contains("success")) {
                        ToastUtils.show("取消成功！");
                        // The document is fetched again and shows its new state.
                        activity.needsLoad = true;
                        activity.loadFormSetting(activity.formId, 0, false, false, true);
                        return;
                    }
                    ToastUtils.show("取消失败：" + info);
                    return;
                }
            } else if (msgE != null && !msgE.isJsonNull()) {
                String msg = msgE.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show("取消失败：" + msg);
                    return;
                }
            }
        }
        ToastUtils.show("取消失败");
    }

    @Override
    public void logError(String error) {
        super.logError(error);
        activity.dismissProgress();
        ToastUtils.show("取消出错：" + error);
    }
}
