/*
 * Handles the response that lists which target document types can be generated from the shopping
 * cart. It validates the envelope, reports each failure through activity.showMessage and parses
 * the "data" array into activity.inventoryBeans. With exactly one entry it submits straight away;
 * with several it fills createInventoryAdapter and shows the selection popup. functionNumber only
 * decides which error text appears when data is missing or empty. Every path through onError and
 * onSuccess dismisses the progress indicator.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.CreateInventoryBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;

/**
 * 获取单据生成类型结果回调监听
 */
class CreateTypeResultCallback extends BaseObserver<JsonElement> {

    final ShoppingCartActivity activity;
    /**
     * An empty value selects the long configuration hint instead of the plain "data is empty"
     * message in both empty-data branches.
     */
    final String functionNumber;

    CreateTypeResultCallback(ShoppingCartActivity a, String s) {
        activity = a;
        functionNumber = s;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // If super.onError throws, this toast is skipped, but the finally block still
            // dismisses progress.
            super.onError(e);
            ToastUtils.show("获取生成类型出错：" + e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        // A null result closes the progress indicator here because this return sits outside the
        // try-finally, and no message is shown.
        if (result == null) {
            activity.dismissProgress();
            return;
        }
        try {
            if (!result.isJsonObject()) {
                activity.showMessage("获取生成类型失败：【数据格式有误】" + result.toString(), false);
                return;
            }
            JsonObject object = result.getAsJsonObject();
            if (object == null || object.isJsonNull()) {
                activity.showMessage("获取生成类型失败：" + "【接口数据为空】", false);
                return;
            }
            String msg = "";
            JsonElement message = object.get("msg");
            if (message != null && !message.isJsonNull()) {
                msg = message.getAsString();
            }
            JsonElement state = object.get("state");
            String errorTips;
            if (state == null || state.isJsonNull()) {
                errorTips = "获取生成类型失败：" + "【状态码为空】";
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage(errorTips + msg, false);
                } else {
                    activity.showMessage(errorTips + result.toString(), false);
                }
                return;
            }

            // -1 is the failure marker: a state that getAsInt cannot read leaves code at -1. Only
            // -1 takes the failure branch; 0 or any other number goes on to read data.
            int code = -1;
            try {
                code = state.getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (code == -1) { //走失败提示
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage("获取生成类型失败：" + msg, false);
                } else {
                    activity.showMessage("获取生成类型失败：" + result.toString(), false);
                }
                return;
            }
            JsonElement data = object.get("data");
            if (data == null || data.isJsonNull()) {
                String errorTipsString;
                if (TextUtils.isEmpty(functionNumber)) {
                    errorTipsString = "获取生成类型失败：" + "没有为空白单据找到要生成目标单据的功能号，请在9802中勾选【APP扫码|3类型控件扫码录入功能】并且确保【APP扫码|引用外表功能号【多值用分号隔开】】为空值";
                } else {
                    errorTipsString = "获取生成类型失败：" + "【接口data数据为空】";
                }
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage(errorTipsString + ";" + msg, false);
                } else {
                    activity.showMessage(errorTipsString, false);
                }
                return;
            }
            // Gson's getAsJsonArray throws IllegalStateException when data is not an array; the
            // outer catch prints it and no message is shown.
            JsonArray array = data.getAsJsonArray();
            if (array == null || array.size() <= 0) {
                String errorTipString;
                if (TextUtils.isEmpty(functionNumber)) {
                    errorTipString = "获取生成类型失败：" + "没有为空白单据找到要生成目标单据的功能号，请在9802中勾选【APP扫码|3类型控件扫码录入功能】并且确保【APP扫码|引用外表功能号【多值用分号隔开】】为空值";
                    activity.showMessage(errorTipString, false);
                } else {
                    activity.showMessage("获取生成类型失败：" + "列表数据为空", false);
                }
                return;
            }

            if (activity.inventoryBeans == null) {
                activity.inventoryBeans = new ArrayList<>();
            }
            // Gson builds a new list with CreateInventoryListType, and that list replaces whatever
            // inventoryBeans held before.
            activity.inventoryBeans = new Gson().fromJson(
                    array.toString(), new CreateInventoryListType(this).getType());
            if (activity.inventoryBeans != null && activity.inventoryBeans.size() > 0) {
                // 只有一组的话直接请求生成单据数据
                if (activity.inventoryBeans.size() == 1) {
                    // With a single entry its formid is submitted directly; a null entry returns
                    // without any message.
                    CreateInventoryBean bean = activity.inventoryBeans.get(0);
                    if (bean != null) {
                        String number = bean.getFormid();
                        if (!TextUtils.isEmpty(number)) {
                            activity.submitDocument(number);
                        } else {
                            activity.showMessage("获取生成类型失败：" + "选项formId为空", false);
                        }
                    }
                    return;
                }
                // 大于一组数据再显示弹框选择
                if (activity.createInventoryAdapter != null) {
                    // The adapter gets the parsed list only when it exists, but the popup from
                    // initTipPopup is shown either way.
                    activity.createInventoryAdapter.setData(activity.inventoryBeans);
                }
                // 显示弹框
                activity.initTipPopup().show();
            } else {
                // Reached when Gson yields null or an empty list even though the JSON array was
                // not empty.
                activity.showMessage("获取生成类型失败：" + "生成目标功能号列表数据为空", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

}
