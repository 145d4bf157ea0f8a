package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * Reply of the "执行" procedure built from the form's parameters; handled by handleProcResult,
 * which shows "执行成功" or opens the form the procedure names.
 */
class DataObserver extends BaseObserver<JsonElement> {
    final FormTypeDetailActivity activity;

    DataObserver(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        activity.dismissProgress();
        activity.handleProcResult(element);
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        activity.dismissProgress();
    }
}
