/*
 * Handles the server reply that lists the generation types for the current order and moves the
 * place-order activity to its next step. onSuccess checks the reply envelope (msg, state, data)
 * and shows an alert for each failure, then parses data into the activity's shared inventoryItems.
 * Depending on the access-control string and on whether any item is flagged as an additional order
 * item, it opens the type-selection screen, submits at once when only one type exists, or fills
 * the inventory adapter and shows the choice dialog. Both callbacks dismiss the activity's loading
 * indicator in finally, on every path.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.bean.GoodsSearchBean;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.activity.order.PlaceOrderSelectTypeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取生成类型回调
 */
class PlaceOrderTypeCallback extends BaseObserver<JsonElement> {

    final CaptureActivityPlaceOrder placeOrderActivity;

    PlaceOrderTypeCallback(CaptureActivityPlaceOrder placeOrderActivity) {
        this.placeOrderActivity = placeOrderActivity;
    }

    @Override
    public void onError(Throwable e) {

        // The error is reported inside try so that a failure while reporting still reaches
        // dismissLoading.
        try {
            super.onError(e);
            ToastUtils.showToast("获取生成类型出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            placeOrderActivity.dismissLoading();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {

        try {
            // A null reply ends with no alert; only the finally block runs.
            if (null == jsonElement) return;

            try {
                if (!jsonElement.isJsonObject()) {
                    placeOrderActivity.showAlert("获取生成类型失败：【数据格式有误】" + jsonElement.toString(), false);
                    return;
                }

                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (null == jsonObject || jsonObject.isJsonNull()) {
                    placeOrderActivity.showAlert("获取生成类型失败：" + "【接口数据为空】", false);
                    return;
                }

                // msg is read first so that later failure alerts can append the server's own text;
                // an absent or JSON-null msg leaves it empty.
                String msg = "";
                JsonElement msgJSON = jsonObject.get("msg");
                if (null != msgJSON && !msgJSON.isJsonNull()) {
                    msg = msgJSON.getAsString();
                }

                JsonElement stateJSON = jsonObject.get("state");
                if (null == stateJSON || stateJSON.isJsonNull()) {
                    String ss = "获取生成类型失败：" + "【状态码为空】";
                    if (!TextUtils.isEmpty(msg)) {
                        placeOrderActivity.showAlert(ss + msg, false);
                    } else {
                        placeOrderActivity.showAlert(ss + jsonElement.toString(), false);
                    }
                    return;
                }

                // A state that is not a number makes getAsInt throw and is mapped to -1, then
                // reported like a -1 from the server. Any other value, such as 0 or 1, continues.
                int state = -1;
                try {
                    state = stateJSON.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                    state = -1;
                }

                if (state == -1) {
                    if (!TextUtils.isEmpty(msg)) {
                        placeOrderActivity.showAlert("获取生成类型失败：" + msg, false);
                    } else {
                        placeOrderActivity.showAlert("获取生成类型失败：" + jsonElement.toString(), false);
                    }
                    return;
                }

                JsonElement dataJSON = jsonObject.get("data");
                if (null == dataJSON || dataJSON.isJsonNull()) {
                    String ss = "获取生成类型失败：" + "【接口data数据为空】";
                    if (!TextUtils.isEmpty(msg)) {
                        placeOrderActivity.showAlert(ss + msg, false);
                    } else {
                        placeOrderActivity.showAlert(ss, false);
                    }
                    return;
                }

                // If data is not an array, getAsJsonArray throws. The inner catch only prints the
                // stack trace, so no alert appears in that case.
                JsonArray jsonArray = dataJSON.getAsJsonArray();
                if (null == jsonArray || jsonArray.size() <= 0) {
                    placeOrderActivity.showAlert("获取生成类型失败：" + "列表数据为空", false);
                    return;
                }

                if (null == placeOrderActivity.inventoryItems) {
                    placeOrderActivity.inventoryItems = new ArrayList<>();
                }

                // Gson parses the array into the list type supplied by InventoryListTypeToken. The
                // check after it covers a parse that yields null or an empty list.
                Gson gson = new Gson();
                placeOrderActivity.inventoryItems = gson.fromJson(jsonArray.toString(),
                        new InventoryListTypeToken(this).getType());
                if (null == placeOrderActivity.inventoryItems || placeOrderActivity.inventoryItems.size() <= 0) {
                    placeOrderActivity.showAlert("获取生成类型失败：" + "列表数据为空", false);
                    return;
                }

                // The additional-item check runs only when the access-control string is empty or
                // has no '1' character. For example, "0" checks the items, while "01" skips to the
                // single-type or multiple-type handling.
                String tempAccessControl = UserUtils.getAccessControl(placeOrderActivity);
                if (TextUtils.isEmpty(tempAccessControl) || !tempAccessControl.contains("1")) {
                    boolean addItemSure = false; //列表中是否存在追加订单项
                    for (CreateInventoryBean entity : placeOrderActivity.inventoryItems) {
                        if (null == entity) continue;
                        if (entity.getAppOrderAdditionalItem() == 1) {
                            addItemSure = true;
                            break;
                        }
                    }

                    if (addItemSure) {
                        // The type list is copied into an ArrayList because putParcelableArrayList
                        // takes that type. Only cart entries marked selected go along as
                        // record_map, together with the purchase-mode flag.
                        Intent intent = new Intent();
                        intent.setClass(placeOrderActivity, PlaceOrderSelectTypeActivity.class);
                        Bundle bundle = new Bundle();
                        ArrayList<CreateInventoryBean> tmpList = new ArrayList<>();
                        tmpList.addAll(placeOrderActivity.inventoryItems);
                        bundle.putParcelableArrayList("data_list", tmpList);
                        intent.putExtra("data", bundle);

                        HashMap<Object, GoodsSearchBean> tempMap = new HashMap<>(); //传入被选中的项
                        for (Map.Entry<String, GoodsSearchBean> mapItem : placeOrderActivity.cartMap.entrySet()) {
                            if (null == mapItem) continue;
                            GoodsSearchBean bean = mapItem.getValue();
                            if (null != bean && bean.isSelect()) {
                                tempMap.put(mapItem.getKey(), bean);
                            }
                        }

                        intent.putExtra("record_map", tempMap);
                        intent.putExtra("is_purchase_mode", placeOrderActivity.purchaseMode);
                        // The chosen result returns to the activity under request code 111. The
                        // return skips the direct-submit and dialog paths below.
                        placeOrderActivity.startActivityForResult(intent, 111);
                        return;
                    }
                }

                // With exactly one type there is no choice to make, so its formId is submitted at
                // once. A null item ends silently, and a blank formId raises an alert.
                if (placeOrderActivity.inventoryItems.size() == 1) {
                    CreateInventoryBean entity = placeOrderActivity.inventoryItems.get(0);
                    if (null == entity) return;
                    String formId = entity.getFormid();
                    if (TextUtils.isEmpty(formId)) {
                        placeOrderActivity.showAlert("获取生成类型失败：" + "选项formId为空", false);
                        return;
                    }

                    placeOrderActivity.submitOrder(formId);
                    return;
                }

                // With two or more types, the adapter gets the new list before the dialog is shown
                // so that the dialog lists them.
                if (null != placeOrderActivity.inventoryAdapter) {
                    placeOrderActivity.inventoryAdapter.setData(placeOrderActivity.inventoryItems);
                }

                placeOrderActivity.getInventoryDialog().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            placeOrderActivity.dismissLoading();
        }
    }
}
