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

import java.util.List;

/**
 * Fills the options of one field of the detail list from a reply shaped {state, msg, info}. Only
 * state 0 with a non-empty info array changes the list; the key is the lowercased field id.
 */
class SelectDataCallback extends BaseObserver<JsonElement> {

    final FormDetailFragment fragment;
    final FunctionSettingBean.MasterSlaveBean field;

    SelectDataCallback(FormDetailFragment fragment, FunctionSettingBean.MasterSlaveBean field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void onSuccess(JsonElement data) {
        try {
            if (data == null || !data.isJsonObject()) {
                return;
            }
            JsonObject result = data.getAsJsonObject();
            String msg = "";
            JsonElement element = result.get("msg");
            if (element != null && !element.isJsonNull()) {
                msg = element.getAsString();
            }
            int state = -1;
            element = result.get("state");
            if (element != null && !element.isJsonNull()) {
                state = element.getAsInt();
            }
            if (state != 0) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
                return;
            }
            element = result.get("info");
            if (element == null || !element.isJsonArray()) {
                return;
            }
            JsonArray info = element.getAsJsonArray();
            if (info.size() > 0 && fragment.listAdapter != null && field.getFieldid() != null) {
                List<SelectDataBean> options = JsonUtils.gson.fromJson(info, new SelectDataTypeToken3(fragment).getType());
                fragment.listAdapter.putSelectData(field.getFieldid().toLowerCase(), options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
