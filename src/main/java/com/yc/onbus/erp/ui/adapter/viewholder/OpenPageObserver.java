/*
 * Handles the reply for a look-up field's linked form. Without both type and menuname it shows the
 * server's msg or a fixed message; with them it hands formId, menu name and type to FormNavigator.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reply of existsFormid.do for the form behind a look-up field ({type, menuname} or {msg}): opens
 * that form.
 */
class OpenPageObserver extends BaseObserver<JsonElement> {
    final FunctionFieldViewHolder owner;
    final String formId;

    OpenPageObserver(FunctionFieldViewHolder owner, String formId) {
        this.owner = owner;
        this.formId = formId;
    }

    @Override
    public void onSuccess(JsonElement element) {
        // A null or non-object reply only shows a toast.
        if (element == null || !element.isJsonObject()) {
            ToastUtils.show("接口返回空");
            return;
        }
        JsonObject reply = element.getAsJsonObject();
        JsonElement type = reply.get("type");
        JsonElement menuName = reply.get("menuname");
        // A type or menuname that is absent or JSON null counts as missing.
        if (type == null || type.isJsonNull() || menuName == null || menuName.isJsonNull()) {
            JsonElement msg = reply.get("msg");
            ToastUtils.show(msg != null && !msg.isJsonNull() ? msg.getAsString() : "不能打开对应功能号！");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("formId", formId);
        params.put("menuName", menuName.getAsString());
        // The type is read as a number and sent as text, so 5 becomes "5".
        params.put("formType", String.valueOf(type.getAsInt()));
        FormNavigator.openForm(owner.context, params);
    }
}
