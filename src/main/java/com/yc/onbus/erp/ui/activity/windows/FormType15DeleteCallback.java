/*
 * Handles the reply to a delete on the type-15 detail screen, dismissing progress first. If the
 * info text contains success, it shows a success toast and refreshes the list. Any other non-empty
 * info text is shown as the failure reason.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Class: FormType15DeleteCallback
 */
class FormType15DeleteCallback extends BaseObserver<JsonObject> {

    final FormType15DetailActivity activity;

    FormType15DeleteCallback(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.dismissProgress();
        String info = "";
        if (jsonObject != null) {
            JsonElement infoElement = jsonObject.get("info");
            if (infoElement != null) {
                info = infoElement.getAsString();
                if (!TextUtils.isEmpty(info)) {
                    if (info.contains("success")) {
                        ToastUtils.show("删除成功！");
                        if (activity.refreshLayout != null) {
                            activity.refreshLayout.autoRefresh();
                        }
                    } else {
                        ToastUtils.show("删除失败：" + info);
                    }
                    return;
                }
            }
        }
        // Reached when the reply, its info element or the info text is null or empty; the result
        // is a plain failure toast.
        ToastUtils.show("删除失败");
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        activity.dismissProgress();
        // A network or server error dismisses progress and toasts the error message.
        ToastUtils.show("删除出错：" + msg);
    }
}
