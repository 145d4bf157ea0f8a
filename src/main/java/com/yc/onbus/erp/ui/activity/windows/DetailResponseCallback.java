/*
 * Handles the detail-load response for FormType497DetailActivityNew. When the response is a
 * non-empty JSON array whose first entry is an object, that object is passed to fillFormData. Any
 * other response shape leaves the form unfilled.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class DetailResponseCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;

    DetailResponseCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        if (element != null) {
            if (element.isJsonArray()) {
                JsonArray dataArray = null;
                dataArray = element.getAsJsonArray();
                // Only the first row is used and any further rows are ignored; an empty array
                // leaves the form unchanged.
                if (dataArray != null && dataArray.size() > 0) {
                    JsonElement jsonElement = dataArray.get(0);
                    if (jsonElement != null && jsonElement.isJsonObject()) {
                        JsonObject extraObject = jsonElement.getAsJsonObject();
                        if (extraObject != null) {
                            activity.fillFormData(extraObject);
                        }
                    }
                }
            } else if (element.isJsonObject()) {
                // For an object response, the msg field is looked up, but no form data is filled
                // from it.
                JsonElement element1 = null;
                element1 = element.getAsJsonObject().get("msg");
                if (element1 != null) {
                    element1.isJsonNull();
                }
            }
        }
    }

    /**
     * Errors only go to the base observer, and the form keeps its current values.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
    }
}
