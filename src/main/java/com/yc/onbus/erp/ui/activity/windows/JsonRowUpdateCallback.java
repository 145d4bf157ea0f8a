/*
 * Copies a changed field value into the first slave row of FormType05Activity, then runs the
 * activity's action for the change. The row is deep-copied, the key matching the field is
 * replaced, and the copy is written back before the adapter redraws. The action runs whether or
 * not a row was updated.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.Iterator;
import java.util.Map;

class JsonRowUpdateCallback implements BaseActivity.ActionCallback {
    final FormType05Activity activity;

    JsonRowUpdateCallback(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String field, String value, JsonObject obj, boolean checkInput, boolean validation) {
        if (this.activity.slaveRows != null && this.activity.slaveRows.size() > 0) {
            JsonElement je = this.activity.slaveRows.get(0);
            if (je != null && je.isJsonObject()) {
                // Editing a deep copy leaves the stored row untouched until set replaces it whole.
                JsonObject jo = je.getAsJsonObject().deepCopy();
                if (jo != null) {
                    Iterator<Map.Entry<String, JsonElement>> it = jo.entrySet().iterator();
                    // Key of the entry matching the field case-insensitively, empty when there is none.
                    String key = "";
                    if (it != null) {
                        while (it.hasNext()) {
                            Map.Entry<String, JsonElement> entry = it.next();
                            if (entry != null) {
                                String entryKey = entry.getKey();
                                // Only the stored key is lowercased, so field must already be
                                // lowercase. Field "qty" matches key "Qty", but field "Qty"
                                // matches nothing.
                                if (!TextUtils.isEmpty(entryKey) && entryKey.toLowerCase().equals(field)) {
                                    // The old entry is removed and re-added under its stored key,
                                    // keeping the row's original key casing.
                                    it.remove();
                                    key = entryKey;
                                    break;
                                }
                            }
                        }
                    }
                    // With no matching key, slaveRows and the adapter are left untouched.
                    if (!TextUtils.isEmpty(key)) {
                        jo.addProperty(key, value);
                        // The updated row replaces the first slot, so row order is kept.
                        this.activity.slaveRows.set(0, jo);
                        if (this.activity.slaveAdapter != null) {
                            this.activity.slaveAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        this.activity.executeAction(obj, checkInput, validation);
    }
}
