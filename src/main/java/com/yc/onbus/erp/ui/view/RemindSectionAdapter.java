package com.yc.onbus.erp.ui.view;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * The reply of a procedure run from a link (execProc.do): the loading state ends and the reply is
 * shown (a message, or the document it made, which is opened).
 */
class RemindSectionAdapter extends BaseObserver<JsonElement> {
    final DataPropertiesLinearNew view;

    RemindSectionAdapter(DataPropertiesLinearNew view) {
        this.view = view;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        if (view.loadListener != null) {
            view.loadListener.onLoaded();
        }
        view.handleResponse(reply);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        if (view.loadListener != null) {
            view.loadListener.onLoaded();
        }
    }
}
