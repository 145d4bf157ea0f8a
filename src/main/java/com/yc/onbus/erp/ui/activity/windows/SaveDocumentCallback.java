/*
 * Handles the reply to saving the head of a form type 15 document. The progress is closed first in
 * every case. The "info" text then decides the outcome: success shows a toast and calls
 * autoRefresh on the activity's refresh layout to reload the document; anything else shows a
 * failure toast. A transport error only closes the progress.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of saving the head of a form type 15 document ({info} containing "success", or {msg}): a
 * saved document is loaded again.
 */
class SaveDocumentCallback extends BaseObserver<JsonObject> {
    final FormType15DetailActivity activity;
    final boolean forceIsShow;

    SaveDocumentCallback(FormType15DetailActivity activity, boolean forceIsShow) {
        this.activity = activity;
        this.forceIsShow = forceIsShow;
    }

    @Override
    public void onSuccess(JsonObject reply) {
        activity.dismissProgress();
        String info = text(reply, "info");
        // Success is a substring match, so an info such as "update success" also counts.
        if (!TextUtils.isEmpty(info) && info.contains("success")) {
            ToastUtils.show("保存成功！");
            // With no refresh layout, the save is still reported but nothing is reloaded.
            if (activity.refreshLayout != null) {
                activity.refreshLayout.autoRefresh();
            }
            return;
        }
        // On failure a non-empty info wins over msg. For example, {"info":"locked"} shows
        // "保存失败：locked", and {} shows just "保存失败".
        String msg = !TextUtils.isEmpty(info) ? info : text(reply, "msg");
        ToastUtils.show(TextUtils.isEmpty(msg) ? "保存失败" : "保存失败：" + msg);
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        activity.dismissProgress();
    }

    /**
     * Returns "" for a null object, a missing key or JSON null. A primitive gives its string, and
     * an object or array gives its JSON text.
     */
    private static String text(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }
}
