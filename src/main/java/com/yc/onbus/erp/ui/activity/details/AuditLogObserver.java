package com.yc.onbus.erp.ui.activity.details;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * Reply of the OA button query (m=oa). The buttons themselves are bound from the settings'
 * OABtnInfo, so the reply is only checked, as in BaseActivity's own OA query.
 */
class AuditLogObserver extends BaseObserver<JsonElement> {
    final FormTypeDetailActivity activity;

    AuditLogObserver(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        if (element != null && element.isJsonObject()) {
            element.getAsJsonObject().size();
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }
}
