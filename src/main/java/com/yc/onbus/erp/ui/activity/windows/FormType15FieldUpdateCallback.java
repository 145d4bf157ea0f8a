/*
 * Applies an edited header field to the detail activity's first master-data row, then saves. It
 * copies that row, finds the key whose lower-cased form equals itemName, and replaces its value
 * with itemValue. The copy then takes the old row's place and the sub-list adapter is refreshed.
 * saveDocument runs whether or not a key matched.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.BaseActivity;

import java.util.Iterator;
import java.util.Map;

class FormType15FieldUpdateCallback implements BaseActivity.ActionCallback {
    final FormType15DetailActivity activity;

    FormType15FieldUpdateCallback(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String itemName, String itemValue, JsonObject headerData, boolean isValidValue, boolean isEnabled) {
        if (activity.masterData != null && activity.masterData.size() > 0) {
            JsonElement jsonElement = activity.masterData.get(0);
            if (jsonElement != null && jsonElement.isJsonObject()) {
                // A deep copy is edited so the stored row is replaced only when a matching key is
                // found.
                JsonObject jsonObject = jsonElement.getAsJsonObject().deepCopy();
                if (jsonObject != null) {
                    Iterator<Map.Entry<String, JsonElement>> entries = jsonObject.entrySet().iterator();
                    String fieldKey;
                    // fieldKey keeps the matching key, or "" when no key matches
                    search:
                    {
                        if (entries != null) {
                            while (entries.hasNext()) {
                                Map.Entry<String, JsonElement> entry = entries.next();
                                if (entry != null) {
                                    fieldKey = entry.getKey();
                                    // Only the row's key is lower-cased, so itemName must already
                                    // be lower case. For example, key DocCode matches itemName
                                    // doccode but not DocCode.
                                    if (!TextUtils.isEmpty(fieldKey) && fieldKey.toLowerCase().equals(itemName)) {
                                        // Removing the entry before addProperty puts the updated
                                        // field at the end of the copied object's key order.
                                        entries.remove();
                                        break search;
                                    }
                                }
                            }
                        }
                        fieldKey = "";
                    }
                    if (!TextUtils.isEmpty(fieldKey)) {
                        jsonObject.addProperty(fieldKey, itemValue);
                        // The updated row is appended after index 0 is removed, so when there are
                        // several master rows it moves to the end of the list.
                        activity.masterData.remove(0);
                        activity.masterData.add(jsonObject);
                        if (activity.subAdapter != null) {
                            activity.subAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

        activity.saveDocument(headerData, isValidValue, isEnabled);
    }
}
