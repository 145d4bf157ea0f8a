/*
 * Handles the customer information response for PlaceOrderSelectTypeActivity. onSuccess walks a
 * JSON envelope of state, msg and data, and stops with a toast at the first check that fails. When
 * state is 0, it parses data.9802 into the activity's clientList and data.customer into its
 * client. A client is then cached in clientDetailMap under clientIndex, and the tip popup is
 * rebuilt. Both the success and error paths dismiss the progress dialog in a finally block, so the
 * indicator closes even on early returns or exceptions.
 */
package com.yc.onbus.erp.ui.activity.order;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ClientDetailBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 下单流程开始——选择客户界面
 * 获取客户信息
 */
class ClientInfoCallback extends BaseObserver<JsonElement> {
    final PlaceOrderSelectTypeActivity activity;

    ClientInfoCallback(PlaceOrderSelectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        // super.onError runs first, and the toast shows the exception's toString; any exception
        // from either call is only printed.
        try {
            super.onError(e);
            ToastUtils.show("获取客户信息出错：" + e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement e) {
        try {
            if (e == null) {
                ToastUtils.show("获取客户信息失败：" + "接口返回空");
                return;
            }
            if (!e.isJsonObject()) {
                ToastUtils.show("获取客户信息失败：" + "接口返回空");
                return;
            }
            JsonObject rootObj = e.getAsJsonObject();
            if (rootObj == null) {
                ToastUtils.show("获取客户信息失败：【接口数据为空】" + e.toString());
                return;
            }
            JsonElement stateJsonElement = rootObj.get("state");
            JsonElement dataJsonElement = rootObj.get("data");
            JsonElement messageJsonElement = rootObj.get("msg");
            // msg defaults to empty, so a missing or JSON-null msg falls back to the status-code
            // toast below.
            String message = "";
            if (messageJsonElement != null && !messageJsonElement.isJsonNull()) {
                message = messageJsonElement.getAsString();
            }
            if (stateJsonElement != null && !stateJsonElement.isJsonNull()) {
                int state = stateJsonElement.getAsInt();
                // Any nonzero state is a failure: the server's msg is shown when present,
                // otherwise the whole response.
                if (state != 0) {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.show("获取客户信息失败：" + message);
                    } else {
                        ToastUtils.show("获取客户信息失败：【状态码不为0】" + e.toString());
                    }
                    return;
                }
                if (dataJsonElement == null || dataJsonElement.isJsonNull()) {
                    ToastUtils.show("获取客户信息失败：【data为空】" + e.toString());
                    return;
                }
                if (!dataJsonElement.isJsonObject()) {
                    ToastUtils.show("获取客户信息失败：【data格式错误】" + dataJsonElement.toString());
                    return;
                }
                JsonObject dataObject = dataJsonElement.getAsJsonObject();
                if (dataObject == null) {
                    ToastUtils.show("获取客户信息失败：【data为空】" + e.toString());
                    return;
                }
                JsonElement clientElement = dataObject.get("customer");//客户详情
                dataObject.get("cltType");//客户类型
                JsonElement client9802 = dataObject.get("9802");

                // clientList is replaced only when 9802 is an array; otherwise the earlier list
                // stays.
                if (client9802 != null && client9802.isJsonArray()) {
                    activity.clientList = new Gson().fromJson(client9802.toString(), new Client9802ListTypeToken(this).getType());
                }

                if (clientElement != null && clientElement.isJsonObject()) {
                    activity.client = (ClientDetailBean) new Gson().fromJson(clientElement.toString(), new ClientDetailTypeToken(this).getType());
                }

                // This tests activity.client, which keeps its earlier value when customer is
                // absent or is not an object.
                if (activity.client != null) {
                    activity.clientDetailMap.put(activity.clientIndex, activity.client);
                    activity.initTipPopup();
                }
            } else {
                ToastUtils.show("获取客户信息失败：【状态码为空】" + e.toString());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
