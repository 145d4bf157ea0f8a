/*
 * Applies a select-info reply to BillFormFragment, with the caller's type choosing the action.
 * When state is 0 and info is a non-empty object, type 2 updates an adapter row. Type 1 merges
 * each named entry into extraInfo and rebuilds the editors from the setting's master/slave list.
 * Type 3 applies the values to a row. Any other state shows msg if one is present, and other type
 * values do nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.Map;

class SelectInfoCallback extends BaseObserver<JsonElement> {

    /**
     * Fragment whose adapter row, extraInfo and editors this callback updates.
     */
    final BillFormFragment activity;
    /**
     * Selects the action: 1 merges dynamic data, 2 updates an adapter row, 3 applies row values.
     */
    final int type;

    SelectInfoCallback(BillFormFragment activityRef, int typeRef) {
        activity = activityRef;
        type = typeRef;
    }

    @Override
    public void onError(Throwable t) {
        // Only delegates to the base observer.
        super.onError(t);
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (null == jsonElement) {
            return;
        }
        JsonObject obj;
        if (jsonElement.isJsonObject()) {
            obj = jsonElement.getAsJsonObject();
            if (obj != null) {

                String msg = "";
                JsonElement msgElement = obj.get("msg");
                if (msgElement != null && !msgElement.isJsonNull()) {
                    msg = msgElement.toString();
                }

                // A missing state stays -1 and is handled as a failure, so msg is shown.
                int state = -1;
                JsonElement stateElement = obj.get("state");
                if (stateElement != null && !stateElement.isJsonNull()) {
                    state = stateElement.getAsInt();
                }
                if (state == 0) {
                    JsonElement infoElement = obj.get("info");
                    if (infoElement != null && infoElement.isJsonObject()) {
                        JsonObject infoJson = infoElement.getAsJsonObject();
                        // An empty info object ends handling with nothing applied.
                        if (infoJson == null || infoJson.size() <= 0) {
                            return;
                        }
                        if (type == 2) {
                            activity.updateAdapterRow(infoJson);
                        } else if (type == 1) {
                            //加入动态数据
                            if (activity.extraInfo == null) {
                                // extraInfo is created on first use; earlier entries are kept, and
                                // a key that arrives again is replaced by JsonObject.add.
                                activity.extraInfo = new JsonObject();
                            }
                            Map.Entry<String, JsonElement> entry;
                            String name;
                            JsonElement json;
                            for (Map.Entry<String, JsonElement> stringJsonElementEntry : infoJson.entrySet()) {
                                entry = stringJsonElementEntry;
                                if (entry == null) {
                                    continue;
                                }
                                name = entry.getKey();
                                json = entry.getValue();
                                // Entries with an empty name are skipped; JSON null values are
                                // still added.
                                if (!TextUtils.isEmpty(name)) {
                                    activity.extraInfo.add(name, json);
                                }
                            }
                            //重新初始化
                            activity.initEditors(activity.setting.getMasterSlaveList());
                        } else if (type == 3) {
                            // Type 3 passes the whole info object to applyRowValues.
                            activity.applyRowValues(infoJson);
                        }
                    }
                } else {
                    // A failure with an empty msg shows nothing.
                    if (!TextUtils.isEmpty(msg)) {
                        activity.showMessage(msg, false);
                    }
                }
            }
        }
    }
}
