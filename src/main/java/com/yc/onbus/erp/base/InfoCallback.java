/*
 * Loads a record's fields from a reply shaped as {state, msg, info} and hands the info object to
 * the activity's fillFormData. A state other than 0 shows the message through the activity
 * instead. Malformed or empty replies are ignored.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class InfoCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;

    InfoCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable errorMsg) {
        super.onError(errorMsg);
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null) {
            return;
        }
        if (!jsonElement.isJsonObject()) {
            return;
        }
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) {
            return;
        }
        String msg = "";
        JsonElement msgElement = jsonObject.get("msg");
        if (msgElement != null && !msgElement.isJsonNull()) {
            // toString keeps the JSON form of the value, so a string message is shown with its
            // surrounding quotes.
            msg = msgElement.toString();
        }
        // A missing or null "state" stays at -1 and is treated as a failure.
        int state = -1;
        JsonElement stateElement = jsonObject.get("state");
        if (stateElement != null && !stateElement.isJsonNull()) {
            state = stateElement.getAsInt();
        }
        if (state != 0) {
            if (!TextUtils.isEmpty(msg)) {
                activity.showMessage(msg);
            }
            return;
        }
        JsonElement infoElement = jsonObject.get("info");
        if (infoElement == null) {
            return;
        }
        if (!infoElement.isJsonObject()) {
            return;
        }
        JsonObject infoObject = infoElement.getAsJsonObject();
        if (infoObject == null) {
            return;
        }
        // An empty info object leaves the form as it is.
        if (infoObject.size() > 0) {
            activity.fillFormData(infoObject);
        }
    }
}
