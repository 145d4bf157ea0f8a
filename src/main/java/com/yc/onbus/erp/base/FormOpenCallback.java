/*
 * Handles the reply to a request that looks up how to open a form. It reads the numeric "type" and
 * the "menuname" from the reply, can remap the type in either direction, and then builds a
 * parameter map that FormNavigator.openForm uses to open the form for the host fragment's context.
 * Any reply that is missing a type or menu name ends with a toast instead of navigation.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class FormOpenCallback extends BaseObserver<JsonElement> {
    final BaseFragment host;
    final boolean useForwardMapping;
    final boolean useReverseMapping;
    final String formId;
    final Map docInfo;
    final String docCode;

    public FormOpenCallback(BaseFragment host, boolean useForwardMapping, boolean useReverseMapping, String formId, Map docInfo, String docCode) {
        this.host = host;
        this.useForwardMapping = useForwardMapping;
        this.useReverseMapping = useReverseMapping;
        this.formId = formId;
        this.docInfo = docInfo;
        this.docCode = docCode;
    }

    @Override
    public void onSuccess(JsonElement o) {
        if (o == null) {
            return;
        }
        if (!(o instanceof JsonObject)) {
            return;
        }
        JsonObject jsonObject = o.getAsJsonObject();
        JsonElement typeElement = jsonObject.get("type");
        JsonElement menuElement = jsonObject.get("menuname");
        // The reply is rejected when "type" is absent or JSON null, or when the "menuname" key is
        // absent; a menuname that is present but JSON null passes this check and is handled later,
        // by branch.
        if (typeElement == null || typeElement.isJsonNull() || menuElement == null) {
            String msg = "不能打开对应功能号！";
            if (jsonObject.has("msg")) {
                JsonElement msgElement = jsonObject.get("msg");
                if (msgElement == null || msgElement.isJsonNull()) {
                    msg = "不能打开对应功能号！";
                } else {
                    try {
                        // If getAsString throws on a non-primitive "msg", the raw JSON text of
                        // that element is shown instead.
                        msg = msgElement.getAsString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg = msgElement.toString();
                    }
                }
            } else {
                msg = "不能打开对应功能号！";
            }
            ToastUtils.show(msg);
            return;
        }

        int type = typeElement.getAsInt();
        // Forward mapping turns a type into the type used once the form is entered, for example 5
        // becomes 9 and 496 becomes 497; other values pass through.
        if (useForwardMapping) {
            // 映射为进入后的类型
            if (type == 16) {
                type = 17;
            } else if (type == 5) {
                type = 9;
            } else if (type == 8) {
                type = 15;
            } else if (type == 496) {
                type = 497;
            }
        }
        // Reverse mapping runs after forward mapping, so with both flags set, 16 goes to 17 and
        // back to 16, while 496 still ends as 497 because it has no reverse entry.
        if (useReverseMapping) {
            // 映射回原类型
            if (type == 15) {
                type = 8;
            } else if (type == 9) {
                type = 5;
            } else if (type == 17) {
                type = 16;
            }
        }
        String navigateType = String.valueOf(type);
        Map<String, Object> params = new HashMap<>();
        // Type 22 opens without a navigation bar, read-only and unchanged, and passes docInfo
        // under "docInfo"; this branch never reads the menu name.
        if (type == 22) {
            params.put("showNavigationBar", false);
            params.put("editFlag", false);
            params.put("formType", navigateType);
            params.put("formId", formId);
            params.put("isChange", false);
            if (docInfo != null) {
                params.put("docInfo", docInfo);
            }
        } else {
            // For every other type a JSON-null menu name stops navigation with the default toast,
            // and docInfo is passed under "otherInfo" instead.
            if (menuElement.isJsonNull()) {
                ToastUtils.show("不能打开对应功能号！");
                return;
            }
            params.put("formId", formId);
            params.put("menuName", menuElement.getAsString());
            params.put("formType", navigateType);
            params.put("docCode", docCode);
            if (docInfo != null) {
                params.put("otherInfo", docInfo);
            }
        }
        FormNavigator.openForm(host.getContext(), params);
    }
}
