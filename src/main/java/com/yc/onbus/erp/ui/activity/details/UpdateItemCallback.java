/*
 * Refreshes one row of the form detail list after a server reply. From a JSON array reply it takes
 * the element at index. If that element is an object and the activity's dataArray has a row at
 * rowIndex, it replaces that row and notifies the adapter of that single position. A JSON object
 * reply with a non-empty msg is shown as a toast.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

 class UpdateItemCallback extends BaseObserver<JsonElement> {

    UpdateItemCallback(FormTypeDetailActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onSuccess(JsonElement je) {
        if (je != null) {
            try {
                if (je instanceof JsonArray) {
                    JsonArray response = je.getAsJsonArray();
                    // index picks which reply element to use, while rowIndex is read from the
                    // activity when the reply arrives and picks the row to overwrite. For example,
                    // index 0 with rowIndex 3 writes the reply's first element into row 3.
                    if (response != null && response.size() > this.index) {
                        JsonElement itemData = response.get(this.index);
                        if (itemData != null && itemData.isJsonObject()) {
                            JsonObject data = itemData.getAsJsonObject();
                            if (data != null && (this.activity.dataArray != null
                                    && this.activity.dataArray.size() > this.activity.rowIndex)) {
                                this.activity.dataArray.set(this.activity.rowIndex, data);
                                if (this.activity.adapter != null) {
                                    // notifyItemChanged redraws only the replaced row, not the
                                    // whole list.
                                    this.activity.adapter.notifyItemChanged(this.activity.rowIndex);
                                }
                            }
                        }
                    }
                } else if (je instanceof JsonObject) {
                    JsonObject jo = (JsonObject) je;
                    JsonElement msgEle = jo.get("msg");
                    if (msgEle != null) {
                        // A JSON-null msg makes getAsString throw; the catch below prints it and
                        // no toast is shown.
                        String msg = msgEle.getAsString();
                        boolean flag = TextUtils.isEmpty(msg);
                        if (!flag) {
                            ToastUtils.show(msg);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
    }

    final FormTypeDetailActivity activity;

    final int index;

}
