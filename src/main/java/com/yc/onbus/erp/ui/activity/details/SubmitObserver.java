/*
 * Forwards a procedure reply to the activity. The progress indicator closes on both the success
 * and the error path, before any result is handled.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * Reply of a procedure run ({state, msg, data}); handled by handleProcResult.
 */
class SubmitObserver extends BaseObserver<JsonElement> {
    final FormTypeDetailActivity activity;

    SubmitObserver(FormTypeDetailActivity activity) {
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
