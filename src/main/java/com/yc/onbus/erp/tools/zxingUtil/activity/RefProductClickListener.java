/*
 * Handles a tap on one row of the referenced-product list. Each field of the tapped JSON row is
 * matched by name, ignoring case, against the field names held in refData, and the values that
 * match are copied into refData. The ref dialog then closes and the goods dialog opens, in that
 * order.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.RefProductListAdapter;

import java.util.Map;

/**
 * Scan mode 2 with several referenced rows: the picked row's row id and quantity (the fields named
 * by refRowid and refDigit, ignoring case) go into refData, then the goods dialog opens with that
 * quantity.
 */
class RefProductClickListener implements RefProductListAdapter.OnItemClickListener {
    final CaptureActivityScan activity;

    RefProductClickListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A missing refData, a missing row list or a position past the end returns before anything
        // changes, and both dialogs stay as they are. For example, a tap at index 3 of a 3-row
        // list stops here.
        if (activity.refData == null || activity.jsonElements == null || activity.jsonElements.size() <= position) {
            return;
        }
        String refRowid = activity.refData.getRefRowid();
        String refDigit = activity.refData.getRefDigit();
        JsonElement row = activity.jsonElements.get(position);
        if (row != null && row.isJsonObject()) {
            JsonObject object = row.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                JsonElement valueJson = entry.getValue();
                // A JSON null value is stored as an empty string rather than skipped, so it still
                // overwrites what refData held.
                String value = valueJson == null || valueJson.isJsonNull() ? "" : valueJson.getAsString();
                if (!TextUtils.isEmpty(refRowid) && refRowid.equalsIgnoreCase(key)) {
                    activity.refData.setRefRowIdValue(value);
                }
                if (!TextUtils.isEmpty(refDigit) && refDigit.equalsIgnoreCase(key)) {
                    activity.refData.setRefDigitValue(value);
                }
            }
        }
        activity.getRefProductDialog(false, false).dismiss();
        activity.getEditGoodsDialog(true).show();
    }
}
