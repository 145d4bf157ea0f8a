/*
 * Turns the reminder desk reply into panels or an error message for RemindFragment, and stops the
 * pull-to-refresh animation whatever the outcome, on success or on error.
 */
package com.yc.onbus.erp.clockin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;

/**
 * The reminder desk of the user: {code, msg, data: [panels]}; code 0 shows the panels, another
 * code shows msg.
 */
class RemindDeskTopCallback extends BaseObserver<JsonElement> {
    final RemindFragment host;

    RemindDeskTopCallback(RemindFragment host) {
        this.host = host;
    }

    @Override
    public void onSuccess(JsonElement data) {
        // The finally block runs finishRefresh on every exit, including the early returns, so the
        // spinner never stays up after a reply.
        try {
            if (host.getContext() == null || data == null || !data.isJsonObject()) {
                return;
            }
            JsonObject reply = data.getAsJsonObject();
            JsonElement rows = reply.get("data");
            // A code of 0 with a missing or non-array data field also goes to the message path, so
            // only a well-formed desk reaches showPanels.
            if (!"0".equals(StringUtils.asString(reply.get("code"))) || rows == null || !rows.isJsonArray()) {
                host.showMessage(StringUtils.asString(reply.get("msg")), true);
                return;
            }
            host.showPanels(rows.getAsJsonArray());
        } finally {
            host.finishRefresh();
        }
    }

    @Override
    public void onError(Throwable e) {
        // The base class handles the error itself; this override only adds the end of the refresh.
        super.onError(e);
        host.finishRefresh();
    }
}
