/*
 * Fills ClientDetailActivity from the client-form reply. onSuccess checks the reply in order: a
 * JSON object, then a non-null state, then state 0, then an object data. The toast names the first
 * check that fails. From data it replaces clientTypes, with the adapter's data, and client9802List
 * when they are present, then sets clientDetail and calls bindFields and onBound. onError and
 * onSuccess both dismiss the progress dialog in finally, whatever the outcome.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.Client9802Bean;
import com.yc.onbus.erp.bean.ClientDetailBean;
import com.yc.onbus.erp.bean.NormalBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取客户表单（qr/get170001.do）的回调
 * data holds "customer" (the client, null for a new one), "cltType" (the client types) and "9802"
 * (each field's initial value and read-only flag). They go into clientDetail, clientTypes and
 * client9802List, and bindFields fills the screen.
 */
class LoadCltCallback extends BaseObserver<JsonElement> {
    /**
     * Screen whose fields this reply writes.
     */
    final ClientDetailActivity activity;

    LoadCltCallback(ClientDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            // Shows the exception's text after the base class has handled the error.
            ToastUtils.show("获取客户信息出错：" + e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement t) {
        try {
            if (t == null || !t.isJsonObject()) {
                ToastUtils.show("获取客户信息失败：" + "接口返回空");
                return;
            }
            JsonObject root = t.getAsJsonObject();
            JsonElement state = root.get("state");
            JsonElement data = root.get("data");
            JsonElement message = root.get("msg");
            String msg = "";
            // msg is optional and only feeds the failure toast.
            if (message != null && !message.isJsonNull()) {
                msg = message.getAsString();
            }
            if (state == null || state.isJsonNull()) {
                ToastUtils.show("获取客户信息失败：【状态码为空】" + t.toString());
                return;
            }
            // A non-zero state shows the server's msg, or the raw reply when msg is empty.
            // Example: {"state":1,"msg":""} shows the reply text after "【状态码不为0】".
            if (state.getAsInt() != 0) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show("获取客户信息失败：" + msg);
                } else {
                    ToastUtils.show("获取客户信息失败：【状态码不为0】" + t.toString());
                }
                return;
            }
            // data must be an object; an array or a primitive also fails here.
            if (data == null || data.isJsonNull() || !data.isJsonObject()) {
                ToastUtils.show("获取客户信息失败：【data为空】" + t.toString());
                return;
            }
            JsonObject dataObject = data.getAsJsonObject();
            Gson gson = new Gson();

            // 客户分类
            JsonElement types = dataObject.get("cltType");
            if (types != null && types.isJsonArray()) {
                // Parsed from the element's JSON text; an absent or non-array cltType leaves
                // clientTypes as it was.
                List<NormalBean> list = gson.fromJson(types.toString(), new TypeToken<List<NormalBean>>() {
                }.getType());
                activity.clientTypes = list == null ? new ArrayList<NormalBean>() : list;
                // The adapter is updated only if the screen has already created it.
                if (activity.clientTypeAdapter != null) {
                    activity.clientTypeAdapter.setData(activity.clientTypes);
                }
            }

            // 字段初始值及只读配置
            JsonElement client9802 = dataObject.get("9802");
            // Same rule as above: an absent or non-array "9802" keeps the earlier list.
            if (client9802 != null && client9802.isJsonArray()) {
                List<Client9802Bean> list = gson.fromJson(client9802.toString(), new TypeToken<List<Client9802Bean>>() {
                }.getType());
                activity.client9802List = list == null ? new ArrayList<Client9802Bean>() : list;
            }

            // 客户详情; a new client (add mode) has none, and bindFields reads an empty one.
            JsonElement customer = dataObject.get("customer");
            ClientDetailBean client = null;
            if (customer != null && customer.isJsonObject()) {
                client = gson.fromJson(customer.toString(), ClientDetailBean.class);
            }
            // Unlike the two lists, clientDetail is replaced on every reply that reaches this
            // point.
            activity.clientDetail = client == null ? new ClientDetailBean() : client;
            // Called only after clientTypes, client9802List and clientDetail are set.
            activity.bindFields();
            // A hook that does nothing here; a subclass can override it.
            onBound();
        } catch (Exception e) {
            // An exception while parsing or binding is only printed; finally still hides the
            // progress dialog.
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    /**
     * Runs after the fields are filled.
     */
    void onBound() {
    }
}
