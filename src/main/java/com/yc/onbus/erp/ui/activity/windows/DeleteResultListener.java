/*
 * Handles the result of a delete request in FormType497DetailActivity. It closes the progress
 * indicator and the info popup, then either toasts success and reloads the list or toasts the
 * server's info text.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class DeleteResultListener extends BaseObserver<JsonObject> {
    final FormType497DetailActivity activity;

    DeleteResultListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void onSuccess(JsonObject jsonObject) {
        JsonElement jsonElement;
        this.activity.dismissProgress();
        this.activity.infoPopup.dismiss();
        // A missing, null or JSON-null "info" ends quietly with nothing shown; the assignment
        // inside the condition keeps the element for the checks below.
        if (jsonObject == null || !jsonObject.has("info") || (jsonElement = jsonObject.get("info")) == null || jsonElement.isJsonNull()) {
            return;
        }
        String asString = jsonElement.getAsString();
        if (TextUtils.isEmpty(asString)) {
            return;
        }
        // Any info that contains "success" counts as a successful delete; any other text is shown
        // as it was received.
        if (asString.contains("success")) {
            ToastUtils.show("删除成功！");
            if (this.activity.refreshLayout != null) {
                this.activity.refreshLayout.autoRefresh();
                return;
            }
            return;
        }
        ToastUtils.show(asString);
    }

    @Override // com.yc.onbus.erp.api.BaseObserver
    public void logError(String message) {
        super.logError(message);
        // On error only the progress indicator is closed; infoPopup stays open.
        this.activity.dismissProgress();
    }
}
