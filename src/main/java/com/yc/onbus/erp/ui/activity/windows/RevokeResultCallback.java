/*
 * Shows the outcome of a revoke request on either of two document screens and refreshes that
 * screen's list on success. The reply's info text decides the result: if it contains "success",
 * the revoke worked, and any other non-empty text is shown as the failure reason. Without info, a
 * non-empty msg is shown as the reason, and every other case ends in a plain failure toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.tools.ToastUtils;

class RevokeResultCallback extends BaseObserver<JsonObject> {
    // The document screen that revoked (FormType05Activity or FormType15DetailActivity) and its
    // list, which reloads after a revoke.
    final BaseActivity activity;
    final RefreshLayout refreshLayout;

    RevokeResultCallback(FormType05Activity activity) {
        this.activity = activity;
        // The refresh layout is read once, at construction, so a layout the activity assigns later
        // is not seen.
        this.refreshLayout = activity.refreshLayout;
    }

    RevokeResultCallback(FormType15DetailActivity activity) {
        this.activity = activity;
        this.refreshLayout = activity.refreshLayout;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.dismissProgress();
        if (jsonObject != null) {
            JsonElement info = jsonObject.get("info");
            JsonElement msg = jsonObject.get("msg");
            // When info is present, msg is never read; an empty info string falls through to the
            // generic failure toast.
            if (info != null) {
                String result = info.getAsString();
                if (!TextUtils.isEmpty(result)) {
                    if (result.contains("success")) {
                        ToastUtils.show("撤回成功！");
                        if (refreshLayout != null) {
                            refreshLayout.autoRefresh();
                        }
                    } else {
                        ToastUtils.show("撤回失败：" + result);
                    }
                    return;
                }
            } else if (msg != null) {
                String result = msg.getAsString();
                if (!TextUtils.isEmpty(result)) {
                    ToastUtils.show("撤回失败：" + result);
                    return;
                }
            }
        }
        ToastUtils.show("撤回失败");
    }

    @Override
    public void logError(String errorMessage) {
        super.logError(errorMessage);

        // Network or server errors also close the progress dialog and show the error text.
        activity.dismissProgress();

        ToastUtils.show("撤回出错：" + errorMessage);
    }
}
