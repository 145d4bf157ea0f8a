/*
 * Finishes an action request started by a BaseActivity. On success it closes the progress
 * indicator and passes the JSON to handleResponse. On a logged error it closes the indicator, logs
 * through the base observer and shows the text in a result dialog.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

class ActionResultCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    ActionResultCallback(BaseActivity ba) { activity = ba; }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement json) {
        activity.dismissProgress();
        activity.handleResponse(json);
    }

    @Override
    public void logError(String s) {
        activity.dismissProgress();
        super.logError(s);
        activity.showResultDialog(s);
    }

}
