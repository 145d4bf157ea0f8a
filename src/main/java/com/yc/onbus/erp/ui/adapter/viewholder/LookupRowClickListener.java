/*
 * Copies a chosen look-up record into the form. Each foreign key is read from the record and
 * reported through the owner's dialogListener as the value of its paired seekgroupid field. Then
 * the dialog closes and adapter5 redraws.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * A record chosen in a look-up field's search dialog: its fk fields go, pair by pair, into the
 * seekgroupid fields of the form, and the dialog closes.
 */
class LookupRowClickListener extends EmptyItemClickListener {
    final FunctionSettingViewHolder owner;

    LookupRowClickListener(FunctionSettingViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemDataClick(int position, Object data) {
        // Anything but a JSON object is ignored, and the dialog stays open.
        if (!(data instanceof JsonObject)) {
            return;
        }
        JsonObject record = (JsonObject) data;
        if (owner.foreignKeys != null && owner.seekGroupIds != null && owner.dialogListener != null) {
            // Pairs go by index up to the shorter array, so three foreign keys and two ids copy
            // two values.
            for (int i = 0; i < owner.foreignKeys.length && i < owner.seekGroupIds.length; i++) {
                String source = owner.foreignKeys[i];
                String target = owner.seekGroupIds[i];
                if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
                    continue;
                }
                owner.dialogListener.onItemSelected(target.toLowerCase(), value(record, source), owner.mode, true);
            }
        }
        if (owner.dialog != null && owner.dialog.isShowing()) {
            owner.dialog.dismiss();
        }
        if (owner.adapter5 != null) {
            owner.adapter5.notifyDataSetChanged();
        }
    }

    /**
     * Matches the key without regard to case and takes the first match; a missing key gives "".
     * Primitives come back as plain text, and objects and arrays as JSON text.
     */
    private static String value(JsonObject record, String key) {
        for (String name : record.keySet()) {
            if (name.equalsIgnoreCase(key)) {
                JsonElement value = record.get(name);
                return value == null || value.isJsonNull() ? "" : (value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return "";
    }
}
