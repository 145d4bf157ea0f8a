/*
 * Interprets a server reply for FormDetailFragment as a JSON object with msg, state and info
 * fields. State 0 with a non-empty info object updates the fragment according to requestType. Any
 * other state shows msg when it is not empty, and replies that are not objects are ignored.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.Map;

class SaveResponseCallback extends BaseObserver<JsonElement> {
    final FormDetailFragment parent;
    /**
     * Chooses what a successful info object is used for.
     */
    final int requestType;

    SaveResponseCallback(FormDetailFragment parent, int requestType) {
        this.parent = parent;
        this.requestType = requestType;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public void onSuccess(JsonElement je) {
        JsonObject jo;
        if (je != null && je.isJsonObject() && (jo = je.getAsJsonObject()) != null) {
            JsonElement msgElement = jo.get("msg");
            // A missing or JSON null msg becomes empty, which suppresses the message on failure.
            String message = (msgElement == null || msgElement.isJsonNull()) ? "" : msgElement.toString();
            JsonElement stateElement = jo.get("state");
            // A missing or null state reads as -1, so it never counts as success.
            int state = (stateElement == null || stateElement.isJsonNull()) ? -1 : stateElement.getAsInt();
            if (state == 0) {
                JsonElement infoElement = jo.get("info");
                if (infoElement != null && infoElement.isJsonObject()) {
                    JsonObject infoObject = infoElement.getAsJsonObject();
                    if (infoObject != null && infoObject.size() > 0) {
                        // requestType 2 hands info to the list rows as their extra values; 1 merges
                        // it into defaultRow and rebuilds the default values; any other value
                        // ignores info.
                        if (this.requestType == 2) {
                            this.parent.updateAdapterValues(infoObject);
                        } else if (this.requestType == 1) {
                            // defaultRow is created on first use, and add overwrites existing
                            // keys. For example, info {qty: 5} over {qty: 1, unit: box} gives
                            // {qty: 5, unit: box}.
                            if (this.parent.defaultRow == null) {
                                this.parent.defaultRow = new JsonObject();
                            }
                            for (Map.Entry<String, JsonElement> entry : infoObject.entrySet()) {
                                if (entry != null) {
                                    String key = entry.getKey();
                                    JsonElement value = entry.getValue();
                                    // Entries with an empty key are skipped.
                                    if (!TextUtils.isEmpty(key)) {
                                        this.parent.defaultRow.add(key, value);
                                    }
                                }
                            }
                            // The default values are rebuilt once, after every entry has been
                            // merged.
                            this.parent.buildDefaultRowFor(this.parent.setting);
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(message)) {
                this.parent.showMessage(message, false);
            }
        }
    }
}
