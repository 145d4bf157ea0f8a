/*
 * Updates the cart badge of the scan screen from the reply that describes the current scan
 * document. The length of data.carts becomes hintView's text, and the badge is visible only when
 * that length is above zero. Errors go to the base handler and nothing else happens. A reply whose
 * state is not 0 leaves the badge as it was.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * Cart of the current scan document: its number of entries shows on the cart button (hintView),
 * hidden while the cart is empty.
 */
class ScanDocInfoObserver extends BaseObserver<JsonElement> {
    final CaptureActivityScan activity;

    ScanDocInfoObserver(CaptureActivityScan activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                return;
            }
            // The count stays 0 when data or carts is missing or not of the expected JSON type,
            // and that hides the badge. A carts array of 3 entries shows 3.
            int count = 0;
            JsonElement dataElement = object.get("data");
            if (dataElement != null && dataElement.isJsonObject()) {
                JsonElement carts = dataElement.getAsJsonObject().get("carts");
                if (carts != null && carts.isJsonArray()) {
                    JsonArray array = carts.getAsJsonArray();
                    count = array.size();
                }
            }
            if (activity.hintView != null) {
                activity.hintView.setText("" + count);
                activity.hintView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
