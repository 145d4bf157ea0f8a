/*
 * Observer for a JSON form-data request: on success or error it first tells the holder's page
 * listener the load finished, then hands the JSON or the error message back to the holder.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

class FormDataCallback extends BaseObserver<JsonElement> {
    final FunctionBaseHolder host;

    FormDataCallback(FunctionBaseHolder host) {
        this.host = host;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (host.pageListener != null)
            host.pageListener.onFinished();
        host.handleResponse2(jsonElement);
    }


    @Override
    public void logError(String msg) {
        // The base error handling runs before the listener call and the holder's null-result path.
        super.logError(msg);
        if (host.pageListener != null)
            host.pageListener.onFinished();
        host.handleNullResult(msg);
    }
}
