/*
 * Builds a display value for one field from a server reply. The reply's "msg" names the record
 * fields to use. Their values are read from the params map after it is converted by toJsonObject,
 * and the joined text goes to requestSubmit for targetField. Each early exit for an empty or
 * malformed reply closes the progress indicator. A reply without "msg" is first shown as a
 * message.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

import java.util.Map;

class FieldTextCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final Map params;
    final String targetField;
    FieldTextCallback(BaseActivity ba, Map ps, String tf) {
        activity = ba;
        params = ps;
        targetField = tf;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null) {
            activity.dismissProgress();
            return;
        }
        if (!jsonElement.isJsonObject()) {
            activity.dismissProgress();
            return;
        }
        JsonObject jo = jsonElement.getAsJsonObject();
        if (jo == null) {
            activity.dismissProgress();
            return;
        }
        if (!jo.has("msg")) {
            if (jo != null) {
                activity.showMessage(jo.toString());
            }
            activity.dismissProgress();
            return;
        }
        String msg = jo.get("msg").getAsString();
        if (TextUtils.isEmpty(msg)) {
            activity.dismissProgress();
            return;
        }
        // Strips list punctuation so a JSON-like list becomes a plain comma list, e.g.
        // ["Code","Name"] becomes Code,Name. Names are not trimmed, so a space after a comma stays
        // part of the key.
        msg = msg.replace("\"", "").replace("[", "").replace("]", "").replace("'", "");
        if (TextUtils.isEmpty(msg)) {
            activity.dismissProgress();
            return;
        }
        String[] titles = msg.split(",");
        // Values come from the caller's params, not from the reply; the reply only says which
        // fields to join.
        JsonObject record = activity.toJsonObject(params);
        if (record == null) {
            return;
        }
        // Join the values of the listed fields with "@p@"
        String showName = "";
        for (int i = 0; i < titles.length; i++) {
            String name = titles[i];
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // Names are lower-cased to match record keys. Missing or null fields add no value
            // but keep their "@p@" slot.
            name = name.toLowerCase();
            JsonElement v = record.get(name);
            if (v != null && !v.isJsonNull()) {
                String value = v.getAsString();
                if (!TextUtils.isEmpty(value)) {
                    // An empty value adds one space, so code=A1 with an empty name gives "A1@p@ ".
                    showName += value;
                } else {
                    showName += " ";
                }
            }
            if (i != titles.length - 1) {
                showName += "@p@";
            }
        }
        if (TextUtils.isEmpty(showName)) {
            activity.dismissProgress();
            return;
        }
        // Example: fields code,name with code=A1 and name=B submit "A1@p@B" for targetField.
        activity.requestSubmit(targetField, showName);
    }

    @Override
    public void logError(String s) {
        super.logError(s);
        activity.dismissProgress();
    }
}
