/*
 * Network observer that triggers the type-02 list's pull-to-refresh when the request succeeds;
 * errors are passed straight to BaseObserver.logError.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class FormType02RefreshCallback extends BaseObserver<JsonObject> {
    final FormType02Activity activity;

    FormType02RefreshCallback(FormType02Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        activity.refreshLayout.autoRefresh();
    }

    @Override
    public void logError(String error) {
        super.logError(error);
    }
}
