/*
 * Handles a tap on a row of the reference list held in GoodsDetailActivity.jsonElements. It scans
 * the row's JSON fields: the field whose name matches refRowid, ignoring case, gives the row id,
 * and the one matching refDigit gives the quantity. Each value is written both to refData and to
 * the activity's rowId or digitValue. The reference dialog then closes and the quantity dialog
 * opens, with page 1 choosing add-to-cart mode.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.ui.adapter.RefProductListAdapter;

import java.util.Map;

/**
 * A picked reference row: its row id and quantity (the fields named by refRowid and refDigit,
 * ignoring case) are kept for the order, then the quantity dialog opens with that quantity.
 */
class RefProductItemClickListener implements RefProductListAdapter.OnItemClickListener {
    final GoodsDetailActivity activity;
    final int page;

    RefProductItemClickListener(GoodsDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onItemClick(int position) {
        // With no reference data or a position past the list, nothing changes and no dialog opens.
        if (activity.refData == null || activity.jsonElements == null || activity.jsonElements.size() <= position) {
            return;
        }
        String rowIdKey = activity.refData.getRefRowid();
        String digitKey = activity.refData.getRefDigit();
        JsonElement row = activity.jsonElements.get(position);
        if (row != null && row.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : row.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                JsonElement valueJson = entry.getValue();
                // A JSON null value is stored as an empty string.
                String value = valueJson == null || valueJson.isJsonNull() ? "" : valueJson.getAsString();
                // Both checks run on every field, so if the two names are equal one field sets
                // both; if several fields match ignoring case, the last one read wins.
                if (!TextUtils.isEmpty(rowIdKey) && rowIdKey.equalsIgnoreCase(key)) {
                    activity.refData.setRefRowIdValue(value);
                    activity.rowId = value;
                }
                if (!TextUtils.isEmpty(digitKey) && digitKey.equalsIgnoreCase(key)) {
                    activity.refData.setRefDigitValue(value);
                    activity.digitValue = value;
                }
            }
        }
        if (activity.refDialog != null) {
            activity.refDialog.dismiss();
        }
        // This also runs when the row is not an object, and then uses whatever rowId and
        // digitValue were set before.
        activity.createQuantityDialog(page == 1).show();
    }
}
