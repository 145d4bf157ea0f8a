/*
 * Parses the reply leniently: "msg" and "state" are each read only when present and not JSON null,
 * and a non-zero state ends with the message, if any, shown as a dialog. On success, "info" must
 * be a non-empty object before the page decides which activity method receives it; every other
 * shape is dropped silently.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.Map;

/**
 * Reply of app/v2/forminitvalues.do ({state, msg, info}). Only state 0 applies the values: page 1
 * adds them to the extra values and collects the form again, page 2 fills the form, page 3 merges
 * them into the current row.
 */
class ArrayObserver extends BaseObserver<JsonElement> {
    /**
     * Activity whose extra values and form methods the reply updates.
     */
    final FormTypeDetailActivity activity;
    /**
     * Picks one of the three branches below; any other value parses the reply and then does
     * nothing.
     */
    final int page;

    ArrayObserver(FormTypeDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null || !jsonElement.isJsonObject()) {
            return;
        }
        JsonObject response = jsonElement.getAsJsonObject();
        String msg = "";
        JsonElement msgElement = response.get("msg");
        if (msgElement != null && !msgElement.isJsonNull()) {
            msg = msgElement.getAsString();
        }
        // Defaults to -1 so a missing "state" counts as failure, e.g. {"msg":"x"} shows "x" and
        // returns.
        int state = -1;
        JsonElement stateElement = response.get("state");
        if (stateElement != null && !stateElement.isJsonNull()) {
            state = stateElement.getAsInt();
        }
        if (state != 0) {
            if (!TextUtils.isEmpty(msg)) {
                activity.showMessage(msg, false);
            }
            return;
        }
        JsonElement infoElement = response.get("info");
        if (infoElement == null || !infoElement.isJsonObject()) {
            return;
        }
        JsonObject info = infoElement.getAsJsonObject();
        // An empty info returns here, so page 1 does not collect the form again for nothing.
        if (info.size() <= 0) {
            return;
        }
        if (page == 1) {
            if (activity.extraInfo == null) {
                activity.extraInfo = new JsonObject();
            }
            for (Map.Entry<String, JsonElement> entry : info.entrySet()) {
                // Entries with an empty key are skipped; add replaces an existing key, so the
                // reply's value wins.
                if (entry != null && !TextUtils.isEmpty(entry.getKey())) {
                    activity.extraInfo.add(entry.getKey(), entry.getValue());
                }
            }
            // Runs after the merge so the collection sees the new extra values.
            activity.collectFormValues();
        } else if (page == 2) {
            activity.fillFormData(info);
        } else if (page == 3) {
            activity.applyRowChanges(info);
        }
    }
}
