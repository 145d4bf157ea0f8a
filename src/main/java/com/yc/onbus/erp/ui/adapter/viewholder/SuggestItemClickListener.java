/*
 * Turns a tapped suggestion record into field values. Each source column is found
 * case-insensitively in the record, and its value is sent to the dialog listener under the paired
 * target name, lower-cased. The field's own edit text follows when it is a target.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * A chosen suggestion fills the fields of the look-up: the record's fk fields go, pair by pair,
 * into the seekgroupid fields of the form (e.g. fk "code;name" into "matcode;matname"); then the
 * dialog closes.
 */
class SuggestItemClickListener extends EmptyItemClickListener {
    final FunctionFieldViewHolder owner;

    SuggestItemClickListener(FunctionFieldViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onItemDataClick(int position, Object data) {
        if (!(data instanceof JsonObject) || owner.setting == null) {
            return;
        }
        JsonObject record = (JsonObject) data;
        String fk = owner.setting.getFk();
        String seek = owner.setting.getSeekgroupid();
        // With no seekgroupid, the field itself is the only target. With no fk, the targets double
        // as sources, so fieldid "matcode" alone copies the record's "matcode".
        if (TextUtils.isEmpty(seek)) {
            seek = owner.setting.getFieldid();
        }
        if (TextUtils.isEmpty(fk)) {
            fk = seek;
        }
        if (!TextUtils.isEmpty(fk) && !TextUtils.isEmpty(seek) && owner.dialogListener != null) {
            String[] sources = fk.split(";");
            String[] targets = seek.split(";");
            // Pairs stop at the shorter list, so fk "a;b;c" with seek "x;y" fills only x and y.
            // Empty names between semicolons are skipped.
            for (int i = 0; i < sources.length && i < targets.length; i++) {
                if (TextUtils.isEmpty(sources[i]) || TextUtils.isEmpty(targets[i])) {
                    continue;
                }
                String value = value(record, sources[i]);
                owner.dialogListener.onItemSelected(targets[i].toLowerCase(), value, owner.mode, true);
                if (owner.editText != null && targets[i].equalsIgnoreCase(owner.setting.getFieldid())) {
                    owner.editText.setText(value);
                }
            }
        }
        owner.dismissDialog();
    }

    /**
     * An absent key or a JSON null gives "". Objects and arrays come back as their JSON text.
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
