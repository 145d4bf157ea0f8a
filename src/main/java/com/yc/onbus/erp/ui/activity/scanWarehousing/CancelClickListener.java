package com.yc.onbus.erp.ui.activity.scanWarehousing;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.scanWarehousing.ScanExWarehousingHomeAdapter;

/**
 * "Fold" of a material row: hides or shows the row's serials.
 */
class CancelClickListener implements ScanExWarehousingHomeAdapter.FoldListener {
    final ScanExWarehousingHomeActivity activity;

    CancelClickListener(ScanExWarehousingHomeActivity activity) {
        this.activity = activity;
    }

    private JsonObject row(int position) {
        if (activity.scanItems == null || position < 0 || position >= activity.scanItems.size()) {
            return null;
        }
        JsonElement element = activity.scanItems.get(position);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    @Override
    public void onFold(int position) {
        JsonObject row = row(position);
        if (row == null) {
            return;
        }
        JsonElement fold = row.get("fold");
        boolean folded = fold != null && !fold.isJsonNull() && fold.getAsBoolean();
        row.addProperty("fold", !folded);
        activity.adapter.replaceData(activity.scanItems);
    }
}
