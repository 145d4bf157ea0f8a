/*
 * Handles the delete and fold taps on a material row of the activity's scanItems. Both look the
 * row up through row(), change its JsonObject in place, then hand the whole list back to the
 * adapter with replaceData; delete also calls initStatusBar afterwards.
 */
package com.yc.onbus.erp.ui.activity.scanWarehousing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.scanWarehousing.ScanExWarehousingHomeAdapter;

import java.util.Map;

/**
 * A material row's serial list: "delete" drops one serial from the row (editable screens only),
 * "fold" hides or shows the row's serials.
 */
class SerialRowListener implements ScanExWarehousingHomeAdapter.ExDeleteListener, ScanExWarehousingHomeAdapter.FoldListener {
    final ScanExWarehousingHomeActivity activity;

    SerialRowListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the list is missing, the position is out of range or the element is not an
     * object; each caller then does nothing.
     */
    private JsonObject row(int position) {
        if (activity.scanItems == null || position < 0 || position >= activity.scanItems.size()) {
            return null;
        }
        JsonElement element = activity.scanItems.get(position);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    @Override
    public void onDelete(int position, int index) {
        JsonObject row = row(position);
        if (row == null || !activity.canEdit) {
            return;
        }
        // The key is matched ignoring case and the spelling found is kept, so addProperty
        // overwrites that entry; with no match, "" is written under serialNumbers.
        String key = "serialNumbers";
        String serials = "";
        for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
            if ("serialNumbers".equalsIgnoreCase(entry.getKey())) {
                key = entry.getKey();
                serials = entry.getValue().isJsonNull() ? "" : entry.getValue().getAsString();
            }
        }
        StringBuilder kept = new StringBuilder();
        // i counts only non-empty serials, so index is a position among them: "A;;B;C" with index
        // 1 drops B and writes "A;C".
        int i = 0;
        for (String serial : serials.split(";")) {
            if (serial.isEmpty()) {
                continue;
            }
            if (i++ == index) {
                continue;
            }
            if (kept.length() > 0) {
                kept.append(';');
            }
            kept.append(serial);
        }
        row.addProperty(key, kept.toString());
        activity.adapter.replaceData(activity.scanItems);
        activity.initStatusBar();
    }

    @Override
    public void onFold(int position) {
        JsonObject row = row(position);
        if (row == null) {
            return;
        }
        JsonElement fold = row.get("fold");
        // A missing or null fold counts as unfolded, so the first tap folds the row.
        boolean folded = fold != null && !fold.isJsonNull() && fold.getAsBoolean();
        row.addProperty("fold", !folded);
        activity.adapter.replaceData(activity.scanItems);
    }
}
