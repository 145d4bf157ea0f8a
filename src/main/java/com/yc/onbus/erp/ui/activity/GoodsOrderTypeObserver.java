/*
 * Handles the reply that lists the document types a goods item can be ordered as, read as a JSON
 * object with state, msg and data. A failed call shows a toast with the error. A non-zero state or
 * empty data shows the server's msg. Otherwise the types that carry a form id replace the
 * activity's inventoryList. A single surviving type is ordered at once through placeOrder with its
 * form id; any other count goes into the tip popup's adapter, and the popup is shown. onError and
 * onSuccess both close the progress dialog in their finally blocks.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

/**
 * The document types the goods can be ordered as: one is ordered at once, several are offered in
 * the type dialog, none shows the server's message.
 */
class GoodsOrderTypeObserver extends BaseObserver<JsonElement> {
    /**
     * Screen whose inventoryList, adapter, popup and progress dialog this reply drives.
     */
    final GoodsDetailActivity activity;

    GoodsOrderTypeObserver(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("获取生成类型出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // A reply that is not a JSON object is dropped without a message, though finally still
            // closes the progress dialog.
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            // A missing or JSON-null msg becomes "", so the failure text is then only the prefix.
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            JsonElement dataElement = object.get("data");
            // Any of these counts as failure: state absent, null or not 0, or data missing, not an
            // array, or an empty array.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0
                    || dataElement == null || !dataElement.isJsonArray() || dataElement.getAsJsonArray().size() == 0) {
                activity.showMessage("获取生成类型失败：" + msg);
                return;
            }
            List<CreateInventoryBean> types = new Gson().fromJson(dataElement,
                    new TypeToken<List<CreateInventoryBean>>() { }.getType());
            // Cleared first so a repeated request does not stack types. Null entries and entries
            // with an empty form id are skipped, since they cannot be ordered.
            activity.inventoryList.clear();
            for (CreateInventoryBean type : types) {
                if (type != null && !TextUtils.isEmpty(type.getFormid())) {
                    activity.inventoryList.add(type);
                }
            }
            // Example: data [{formid "A"}, {formid ""}] leaves one entry, so the order is placed
            // for "A" without asking.
            if (activity.inventoryList.size() == 1) {
                activity.placeOrder(activity.inventoryList.get(0).getFormid());
                return;
            }
            activity.initTipPopup();
            activity.inventoryAdapter.setData(activity.inventoryList);
            activity.initTipPopup().show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
