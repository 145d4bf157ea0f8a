/*
 * Fills SwitchDocumentActivity's document list from a {state, msg, data} reply: with state 0,
 * activity.documents is replaced by the object items of data, parsed as ScanDocInfoBean, and
 * handed to the adapter; any other state shows msg. Both callbacks dismiss the progress in a
 * finally block, so it goes away on every path.
 */
package com.yc.onbus.erp.ui.activity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ScanDocInfoBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * The user's scan documents for the switch screen.
 */
class LoadDocumentsObserver extends BaseObserver<JsonElement> {
    final SwitchDocumentActivity activity;

    LoadDocumentsObserver(SwitchDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            // The toast comes after super.onError, so if the base handling throws, no toast
            // appears, but the progress is still dismissed.
            ToastUtils.show("获取单据列表出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // A missing or null state fails like a nonzero one, and the old list stays, since
            // clearing comes only after this check.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("获取单据列表失败：" + msg);
                return;
            }
            activity.documents.clear();
            JsonElement dataElement = object.get("data");
            if (dataElement != null && dataElement.isJsonArray()) {
                Gson gson = new Gson();
                for (JsonElement item : dataElement.getAsJsonArray()) {
                    // Non-object items are skipped, so data of [{...}, null, 3] yields one
                    // document.
                    if (item != null && item.isJsonObject()) {
                        activity.documents.add(gson.fromJson(item, ScanDocInfoBean.class));
                    }
                }
            }
            // Runs even when data is missing or not an array, so the adapter then gets the emptied
            // list.
            activity.adapter.setData(activity.documents);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
