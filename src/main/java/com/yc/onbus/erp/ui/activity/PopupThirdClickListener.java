/*
 * Observes the server reply for linking a cart line to a scan document. Whatever the outcome, the
 * finally blocks dismiss the progress and set the activity's pendingIndex back to -1, on error as
 * well as on success.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of linking a cart line to a scan document: on state 0 the cart is reloaded (the line moved
 * to that document's cart); otherwise the server's message shows.
 */
class PopupThirdClickListener extends BaseObserver<JsonElement> {
    final ShoppingCartActivity activity;

    PopupThirdClickListener(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("关联单据出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
            activity.pendingIndex = -1;
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // A reply that is not an object does nothing else, but the finally still runs.
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // A missing or null state counts as failure, and the message is empty when msg is
            // absent. A non-numeric state throws into the catch and shows nothing.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("关联单据失败：" + msg);
                return;
            }
            ToastUtils.show("关联成功");
            activity.loadScanDocInfo();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
            activity.pendingIndex = -1;
        }
    }
}
