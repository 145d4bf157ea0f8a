/*
 * Observer for a holder's request. On success or error it first calls requestCallback.onStart()
 * when that is set. It then passes the reply to handleResponse, or the error text to
 * handleNullResult.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

class RequestCallback extends BaseObserver<JsonElement> {
    final FunctionItemHolder holder;

    RequestCallback(final FunctionItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(final JsonElement list) {
        if (holder.requestCallback != null) {
            holder.requestCallback.onStart();
        }
        holder. handleResponse(list);
    }

    @Override
    public void logError(final String error) {
        super.logError(error);
        if (holder.requestCallback != null) {
            holder.requestCallback.onStart();
        }
        holder. handleNullResult(error);
    }
}
