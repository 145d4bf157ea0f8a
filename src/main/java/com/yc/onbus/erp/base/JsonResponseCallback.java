/*
 * Observer for a JSON request made from an activity. On success, a JSON object reply is only read
 * and its size queried, with no further effect. Errors go to the base observer's logError.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class JsonResponseCallback extends BaseObserver<JsonElement> {
    final BaseActivity holder;

    JsonResponseCallback(final BaseActivity holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(final JsonElement list) {
        if (list != null && list.isJsonObject()) {
            JsonObject object = list.getAsJsonObject();
            if (object != null) {
                object.size();
            }
        }
    }

    @Override
    public void logError(final String error) {
        super.logError(error);
    }
}
