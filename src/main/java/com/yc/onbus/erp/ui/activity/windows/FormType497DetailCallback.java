/*
 * Fills FormType497DetailActivity from a detail reply. When the reply is a non-empty JSON array
 * whose first element is an object, only that first object goes to fillFormData and later elements
 * are ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class FormType497DetailCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;

    FormType497DetailCallback(FormType497DetailActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data != null) {//返回的是数组
            if (data.isJsonArray()) {
                JsonArray array = data.getAsJsonArray();

                if (array != null && array.size() > 0) {
                    JsonElement item = array.get(0);
                    if (item != null && item.isJsonObject()) {
                        JsonObject jsonObject = item.getAsJsonObject();
                        if (jsonObject != null) {
                            this.activity.fillFormData(jsonObject);
                        }
                    }
                }
            } else if (data.isJsonObject()) {//返回的错误信息
                // For an object reply, the "msg" value is only tested for JSON null and not shown,
                // so such replies leave the form unchanged.
                JsonObject jsonData = data.getAsJsonObject();
                JsonElement msgJson = jsonData.get("msg");
                if (msgJson != null) {
                    msgJson.isJsonNull();
                }
            }
        }
    }

    @Override
    public void logError(String msg) {
        // Errors only reach the base handler, with no progress or toast handling here.
        super.logError(msg);
    }
}
