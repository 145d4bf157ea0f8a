/*
 * Handles a pick in the related-product list on the goods detail screen. It copies the row-number
 * and sequence values from the chosen JSON row into refData, closes the related-product dialog and
 * opens the quantity dialog. position0 indexes jsonElements, while the constructor's position is
 * what showQuantityDialog receives.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.ui.adapter.RefProductListAdapter;

import java.util.Map;
import java.util.Set;

/**
 * 关联产品点击监听器
 * 用于填充关联的行号和序号值
 */
class RefProductItemClickListener implements RefProductListAdapter.OnItemClickListener {

    private final PlaceOrderGoodsDetailActivity activity;
    private final int position;

    RefProductItemClickListener(PlaceOrderGoodsDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onItemClick(int position0) {
        /*
         * 解析选中项的值进行填充
         */
        if (activity.refData == null || activity.jsonElements == null
                || activity.jsonElements.size() <= position0) {
            // Without refData or jsonElements, or with position0 past the end, the click is
            // dropped and the related-product dialog stays open.
            return;
        }

        // refRowid and refDigit name the JSON keys to read, compared case-insensitively; e.g. with
        // refRowid "RowId", an entry "rowid": "7" sets the row-id value to "7".
        String rowidKey = activity.refData.getRefRowid();
        String digitKey = activity.refData.getRefDigit();
        String ptrRowid = "";
        String ptrDigit = "";
        JsonElement jsonElement = activity.jsonElements.get(position0);
        if (jsonElement != null && jsonElement.isJsonObject()) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for(Map.Entry<String, JsonElement> entry : entrySet){
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                JsonElement value = entry.getValue();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String ptr = "";
                // JSON null, a missing value and an empty string all become an empty string; every
                // non-null value goes through getAsString, whether its key matches or not.
                if (value != null && !value.isJsonNull()) {
                    ptr = value.getAsString();
                }
                if (TextUtils.isEmpty(ptr)) {
                    ptr = "";
                }
                // If several keys match the same name case-insensitively, the last one in the
                // object's iteration order wins.
                if (!TextUtils.isEmpty(rowidKey) && rowidKey.equalsIgnoreCase(key)) {
                    ptrRowid = ptr;
                    activity.refData.setRefRowIdValue(ptrRowid);
                }
                if (!TextUtils.isEmpty(digitKey) && digitKey.equalsIgnoreCase(key)) {
                    ptrDigit = ptr;
                    activity.refData.setRefDigitValue(ptrDigit);
                }
            }
        }

        // Also reached when the element is not an object, so the quantity dialog opens with refData
        // unchanged.
        if (activity.refProductDialog != null) {
            activity.refProductDialog.dismiss();
        }
        activity.showQuantityDialog(position);
    }
}
