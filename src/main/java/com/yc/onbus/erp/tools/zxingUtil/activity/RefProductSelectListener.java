/*
 * Handles a tap on a reference-product row in the scan screen. It copies two values from the
 * tapped product's JSON into the activity's refData, then opens the goods detail. refData names
 * which keys to read through getRefRowid and getRefDigit; keys match case-insensitively, and
 * missing or null values are stored as empty strings.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.RefProductListAdapter;

import java.util.Iterator;
import java.util.Map;

class RefProductSelectListener implements RefProductListAdapter.OnItemClickListener {

    final CaptureActivityScan activity;

    RefProductSelectListener(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {

        if (activity.refData == null) {
            return;
        }

        // Rejects a position past the end of jsonElements. For example, position 3 with a list of
        // size 3 returns here.
        if (activity.jsonElements == null || activity.jsonElements.size() <= position) {
            return;
        }

        String refRowid = activity.refData.getRefRowid();
        String refDigit = activity.refData.getRefDigit();

        JsonElement prodJson = activity.jsonElements.get(position);
        if (prodJson != null && prodJson.isJsonObject()) {

            JsonObject object = prodJson.getAsJsonObject();
            if (object == null) {
                return;
            }

            Iterator<Map.Entry<String, JsonElement>> iterable = object.entrySet().iterator();
            while (iterable.hasNext()) {

                Map.Entry<String, JsonElement> entry = iterable.next();
                if (entry == null) {
                    continue;
                }

                String key = entry.getKey();
                JsonElement valueJson = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                // A JSON null or absent value becomes "" rather than null, so the setters always
                // receive a non-null string.
                String value = "";
                if (valueJson != null && !valueJson.isJsonNull()) {
                    value = valueJson.getAsString();
                }
                if (TextUtils.isEmpty(value)) {
                    value = "";
                }

                // Both checks run for every entry. If refRowid and refDigit name the same key,
                // both values are set from it; if several keys differ only in case, the last one
                // iterated wins.
                if (!TextUtils.isEmpty(refRowid) && refRowid.equalsIgnoreCase(key)) {
                    activity.refData.setRefRowIdValue(value);
                }

                if (!TextUtils.isEmpty(refDigit) && refDigit.equalsIgnoreCase(key)) {
                    activity.refData.setRefDigitValue(value);
                }
            }
        }

        // Also reached when the element is not a JSON object, in which case the detail opens with
        // whatever values refData already held.
        activity.openGoodsDetail();
    }
}
