/*
 * Routes the version-history reply to HistoryListActivity. An array goes straight to showHistory.
 * An object with msg shows that text as a toast. Every non-array reply, null included, ends with
 * showHistory of an empty array, so the empty view appears.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of versionHistory.do: the array of versions, or {msg}.
 */
class HistoryListCallback extends BaseObserver<JsonElement> {

    final HistoryListActivity activity;

    HistoryListCallback(HistoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            if (reply != null && reply.isJsonArray()) {
                activity.showHistory(reply.getAsJsonArray());
                return;
            }
            if (reply != null && reply.isJsonObject() && reply.getAsJsonObject().has("msg")) {
                ToastUtils.show(JsonUtils.getString(reply.getAsJsonObject().get("msg"), ""));
            }
            // Reached for any non-array reply, so the screen shows its empty state instead of
            // leaving old rows.
            activity.showHistory(new JsonArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
