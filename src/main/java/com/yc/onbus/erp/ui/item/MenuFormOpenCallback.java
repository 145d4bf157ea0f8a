/*
 * Handles the server's reply when a PopChooseBoxItem asks for the menu form given by formId. A
 * reply with a form type and a menu name opens that form through FormNavigator with isSelect set
 * and the owner field's fk, seek group id and field id. Any other reply shows a toast with the
 * reply's message or a default error text.
 */
package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class MenuFormOpenCallback extends BaseObserver<JsonElement> {
    final String formId;
    final PopChooseBoxItem owner;

    MenuFormOpenCallback(PopChooseBoxItem owner, String fid) {
        super();
        this.owner = owner;
        this.formId = fid;
    }

    @Override
    public void onSuccess(JsonElement response) {
        // Replies that are null or are not JSON objects are ignored, with no message shown.
        if (response != null && response instanceof JsonObject) {
            JsonObject formJson = response.getAsJsonObject();
            JsonElement formTypeJsonEle = formJson.get("type");
            JsonElement formNameJsonEle = formJson.get("menuname");
            if (formTypeJsonEle != null && !formTypeJsonEle.isJsonNull() && formNameJsonEle != null) {
                // The type is read as a number and passed on as text, for example 2 becomes "2".
                String formType = String.valueOf(formTypeJsonEle.getAsInt());
                Map<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("formId", formId); //formid
                parameters.put("menuName", formNameJsonEle.getAsString());
                parameters.put("formType", formType);
                parameters.put("isSelect", true);
                parameters.put("fk", owner.fieldBean.getFk());
                parameters.put("seekGroupId", owner.fieldBean.getSeekgroupid());
                parameters.put("selectFieldId", owner.fieldBean.getFieldid());
                // The owner's flag is passed on as mainFormType beside the owner field's settings.
                parameters.put("mainFormType", owner.flag);
                FormNavigator.openForm(owner.context, parameters);
            } else {
                String errorMsg = "不能打开对应功能号!";
                if (formJson.has("msg")) {
                    JsonElement errorJsonEle = formJson.get("msg");
                    if (errorJsonEle != null && !errorJsonEle.isJsonNull()) {
                        // getAsString fails for JSON objects, so the message then falls back to
                        // the element's JSON text.
                        try {
                            errorMsg = errorJsonEle.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorMsg = errorJsonEle.toString();
                        }
                    }
                }
                ToastUtils.show(errorMsg);
            }
        }
    }
}
