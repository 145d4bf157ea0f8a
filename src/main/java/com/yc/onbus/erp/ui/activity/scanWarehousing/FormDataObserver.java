/*
 * Fills the serial-number screen from the document-data reply. On state 0 it clears the activity's
 * shared scanItems list in place. It then copies each object row into that list, defaulting
 * visible and fold, hands the list to the adapter and refreshes the status bar count. Non-object
 * rows are skipped, and a missing or non-array data leaves the list empty. The progress message is
 * dismissed in finally on both paths.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * The document's material rows with their quantities and scanned serial numbers (data: array of
 * {matCode, matName, digit, serialNumbers}): they fill the list (every row shown, unfolded) and the
 * running count.
 */
class FormDataObserver extends BaseObserver<JsonElement> {
    final ScanExWarehousingHomeActivity activity;

    FormDataObserver(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            // The toast follows the base handling; the catch keeps a throwing toast from skipping
            // dismissProgress in finally.
            ToastUtils.show("获取序列号信息出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // A null or non-object reply leaves the current list untouched, though finally still
            // closes the progress message.
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("获取序列号信息失败：" + msg);
                return;
            }
            JsonElement dataElement = object.get("data");
            JsonArray rows = dataElement != null && dataElement.isJsonArray() ? dataElement.getAsJsonArray() : new JsonArray();
            // Emptied in place rather than replaced, so anything holding this same list object
            // sees the new rows.
            while (activity.scanItems.size() > 0) {
                activity.scanItems.remove(0);
            }
            for (JsonElement row : rows) {
                if (row == null || !row.isJsonObject()) {
                    continue;
                }
                // deepCopy keeps the defaults below out of the reply object. Values for visible or
                // fold already in the row win over the defaults.
                JsonObject item = row.getAsJsonObject().deepCopy();
                if (!item.has("visible")) {
                    item.addProperty("visible", true);
                }
                if (!item.has("fold")) {
                    item.addProperty("fold", false);
                }
                activity.scanItems.add(item);
            }
            activity.adapter.replaceData(activity.scanItems);
            activity.initStatusBar();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
