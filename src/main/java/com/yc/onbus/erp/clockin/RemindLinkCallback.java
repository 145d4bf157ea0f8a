package com.yc.onbus.erp.clockin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A linked reminder entry of RemindFragment: the form that the server names (existsFormid.do) opens
 * on the entry's document, and then the reminder is marked read, as the to-do rows mark their
 * messages once the form has opened. A form that cannot be opened shows the server's message, and
 * the reminder stays unread.
 */
class RemindLinkCallback extends BaseObserver<JsonElement> {
    final RemindFragment host;
    final String formId;
    final String docCode;
    final String unid;

    RemindLinkCallback(RemindFragment host, String formId, String docCode, String unid) {
        this.host = host;
        this.formId = formId;
        this.docCode = docCode;
        this.unid = unid;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data == null || !data.isJsonObject()) {
            return;
        }
        JsonObject result = data.getAsJsonObject();
        JsonElement typeElem = result.get("type");
        JsonElement nameElem = result.get("menuname");
        if (typeElem == null || typeElem.isJsonNull() || nameElem == null) {
            JsonElement msgElem = result.get("msg");
            ToastUtils.show(msgElem != null && msgElem.isJsonPrimitive() ? msgElem.getAsString() : "不能打开对应功能号！");
            return;
        }
        String formType = String.valueOf(typeElem.getAsInt());
        Map<String, Object> params = new HashMap<>();
        // Type 22 takes no menu name or document, as BaseFragment.openForm opens it.
        if ("22".equals(formType)) {
            params.put("showNavigationBar", false);
            params.put("editFlag", false);
            params.put("isChange", false);
        } else {
            params.put("menuName", nameElem.getAsString());
            params.put("docCode", docCode);
        }
        params.put("formId", formId);
        params.put("formType", formType);
        FormNavigator.openForm(host.getContext(), params);
        host.markRead(unid);
    }
}
