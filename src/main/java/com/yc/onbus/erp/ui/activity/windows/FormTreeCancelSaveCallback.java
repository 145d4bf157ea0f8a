/*
 * Reply handler that ignores the returned object and starts an auto refresh of the
 * FormTreeActivity list. Errors only reach the base handler.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class FormTreeCancelSaveCallback extends BaseObserver<JsonObject> {
    final FormTreeActivity activity;
    FormTreeCancelSaveCallback(FormTreeActivity activity) { this.activity = activity; }
    @Override
    public void onSuccess(JsonObject object) {
                                    activity.refreshLayout.autoRefresh();
    }
    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
