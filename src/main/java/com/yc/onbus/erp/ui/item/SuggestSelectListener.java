package com.yc.onbus.erp.ui.item;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.Map;

/**
 * A row picked in a choose-box field's search dialog: the row's value of the field's key (the first
 * of its fk fields) becomes the field's text, and the dialog closes.
 */
class SuggestSelectListener extends EmptyItemClickListener {
    final PopChooseBoxItem item;

    SuggestSelectListener(PopChooseBoxItem item) {
        this.item = item;
    }

    @Override
    public void onItemDataClick(int position, Object data) {
        if (!(data instanceof JsonObject)) {
            return;
        }
        JsonObject row = (JsonObject) data;
        String key = item.fieldBean.getFk();
        if (TextUtils.isEmpty(key)) {
            key = item.fieldBean.getFieldid();
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        key = key.split(";")[0];
        String value = "";
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if (key.equalsIgnoreCase(entry.getKey())) {
                JsonElement element = entry.getValue();
                if (element != null && !element.isJsonNull()) {
                    value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
                }
                break;
            }
        }
        item.setValue(value);
        item.getSearchDialog().dismiss();
    }
}
