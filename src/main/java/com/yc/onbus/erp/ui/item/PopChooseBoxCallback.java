/*
 * Handles the server answer for a PopChooseBoxItem's suggestions. An array is stored on the item
 * and fed to its suggestion adapter, and an object carrying "msg" is shown as a toast.
 */
package com.yc.onbus.erp.ui.item;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class PopChooseBoxCallback extends BaseObserver<JsonElement> {
    final PopChooseBoxItem item;

    PopChooseBoxCallback(PopChooseBoxItem item) {
        this.item = item;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement instanceof JsonArray) {
            this.item.extraArray = (JsonArray) jsonElement;
            // An empty array clears the suggestions via getSuggestAdapter(false); a non-empty one
            // replaces them via getSuggestAdapter(true).
            if (this.item.extraArray == null || this.item.extraArray.size() <= 0) {
                this.item.getSuggestAdapter(false).clearData();
            } else {
                this.item.getSuggestAdapter(true).setData(this.item.extraArray);
            }
        } else if (jsonElement instanceof JsonObject) {
            // Any other element type, or an object without a non-empty "msg", is ignored.
            JsonElement jsonElement2 = ((JsonObject) jsonElement).get("msg");
            if (jsonElement2 != null) {
                String asString = jsonElement2.getAsString();
                if (!TextUtils.isEmpty(asString)) {
                    ToastUtils.showToast(asString);
                }
            }
        }
    }

    @Override
    public void logError(String string) {
        super.logError(string);
    }
}
