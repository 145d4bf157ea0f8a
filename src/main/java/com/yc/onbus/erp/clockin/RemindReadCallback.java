package com.yc.onbus.erp.clockin;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * A reminder marked read (remind/isRead.do): the panels load again without it.
 */
class RemindReadCallback extends BaseObserver<JsonElement> {
    final RemindFragment host;

    RemindReadCallback(RemindFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (host.getContext() != null) {
            host.loadDeskTop();
        }
    }
}
