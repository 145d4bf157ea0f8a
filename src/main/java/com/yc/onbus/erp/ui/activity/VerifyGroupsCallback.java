/*
 * Handles the reply that carries VerifyActivity's to-do groups. A JSON array refills
 * activity.dataArray and is drawn through showGroups; any other reply shows a toast. Both error
 * and success end in finishLoading, so the refresh spinner stops.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * The to-do groups of VerifyActivity: a JSON array of groups {key, value[...]} replaces the list;
 * {error|msg} is shown.
 */
class VerifyGroupsCallback extends BaseObserver<JsonElement> {

    final VerifyActivity activity;

    VerifyGroupsCallback(VerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } finally {
            activity.finishLoading();
        }
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            if (reply == null || !reply.isJsonArray()) {
                // A reply that is neither an array nor an object gets an empty object, so the
                // has/get lookups below still run.
                JsonObject object = reply != null && reply.isJsonObject() ? reply.getAsJsonObject() : new JsonObject();
                String message = JsonUtils.getString(object.has("error") ? object.get("error") : object.get("msg"), "获取数据失败");
                ToastUtils.show(message);
                return;
            }
            // dataArray is emptied in place rather than replaced, so the activity keeps the same
            // array object.
            while (activity.dataArray.size() > 0) {
                activity.dataArray.remove(0);
            }
            activity.dataArray.addAll(reply.getAsJsonArray());
            activity.showGroups();
        } finally {
            activity.finishLoading();
        }
    }
}
