/*
 * Observer for a network call that triggers an automatic pull-to-refresh on the activity's refresh
 * layout once a JSON object response succeeds. The response body itself is ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class AutoRefreshCallback extends BaseObserver<JsonObject> {
    final FormType20Activity activity;

    AutoRefreshCallback(FormType20Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        this.activity.refreshLayout.autoRefresh();
    }

    @Override
    public void logError(String error) {
        super.logError(error);
    }
}
