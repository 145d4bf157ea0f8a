/*
 * Handles the reply to a selectable-data request for one master-slave field. The reply must be a
 * JSON object whose state is 0; otherwise any msg is toasted and nothing else happens. A non-empty
 * info array is converted by Gson, through a type token, into SelectDataBean items. Those items
 * are stored in the owner fragment's form adapter under the field's lowercased id. Any exception
 * while parsing is printed and swallowed.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析字段可选数据列表，写入 formAdapter
 */
class FieldDataCallback extends BaseObserver<JsonElement> {
    /**
     * Fragment whose formAdapter receives the parsed list.
     */
    final BillFormFragment owner;
    /**
     * Field setting that supplies the adapter key; its field id is lowercased when data arrives.
     */
    final FunctionSettingBean.MasterSlaveBean bean;
    FieldDataCallback(BillFormFragment owner, FunctionSettingBean.MasterSlaveBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onSuccess(JsonElement rawDataJson) {
        if (rawDataJson == null) return;
        try {
            if (!rawDataJson.isJsonObject()) return;
            JsonObject dataJson = rawDataJson.getAsJsonObject();
            if (dataJson == null) return;
            String msg = "";
            JsonElement msgElem = dataJson.get("msg");
            if (msgElem != null && !msgElem.isJsonNull()) {
                // toString keeps the JSON quoting, so a string msg bad is toasted as "bad" with
                // its quotes.
                msg = msgElem.toString();
            }
            JsonElement stateElem = dataJson.get("state");
            // A missing or null state stays -1 and is treated as a failure.
            int state = -1;
            if (stateElem != null && !stateElem.isJsonNull()) {
                state = stateElem.getAsInt();
            }
            if (state != 0) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                return;
            }
            JsonElement infoElem = dataJson.get("info");
            if (infoElem != null && infoElem.isJsonArray()) {
                JsonArray dataArray = infoElem.getAsJsonArray();
                // A missing or empty info array leaves the adapter untouched.
                if (dataArray != null && dataArray.size() > 0) {
                    if (dataArray != null && dataArray.size() > 0) {
                        List<SelectDataBean> list = new ArrayList<>();
                        list = JsonUtils.gson.fromJson(
                                dataArray,
                                new FieldDataSelectDataTypeToken(this).getType());
                        // The key is lowercased, so "Qty" and "qty" write the same adapter entry.
                        owner.formAdapter.putSelectDataItem(bean.getFieldid().toLowerCase(), list);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String err) {
        super.logError(err);
    }
}
