/*
 * Opens the form reported by a menu lookup and can change its type for a forward or reverse
 * transfer. A reply lacking "type" or "menuname" shows the server's "msg" or a fixed text and
 * stops. Otherwise a parameter map is built and FormNavigator opens the form from the activity.
 */
package com.yc.onbus.erp.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class MenuOpenTransferCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final boolean forward;
    final boolean reverse;
    final String formId;
    final Map extraInfo;
    final String docCode;

    MenuOpenTransferCallback(BaseActivity ba, boolean f, boolean r, String fid, Map ei, String dc) {
        activity = ba;
        forward = f;
        reverse = r;
        formId = fid;
        extraInfo = ei;
        docCode = dc;
    }

    @Override
    public void onSuccess(JsonElement json) {
        if (json == null || (json instanceof JsonObject == false)) {
            return;
        }
        JsonObject obj = json.getAsJsonObject();

        JsonElement typeElement = obj.get("type");
        JsonElement menuElement = obj.get("menuname");
        // A JsonNull "menuname" passes this check, since only a missing element is tested.
        if (typeElement == null || typeElement.isJsonNull() || menuElement == null) {
            String msg = "不能打开对应功能号！";
            if (obj.has("msg")) {
                JsonElement msgElement = obj.get("msg");
                if (msgElement == null || msgElement.isJsonNull()) {
                    msg = "不能打开对应功能号！";
                } else {
                    try {
                        // getAsString throws for values such as an object, so their JSON text is
                        // shown instead.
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
        Map<String, Object> params = new HashMap<String, Object>();

        // Forward maps 16→17, 5→9, 8→15 and 496→497; reverse maps 15→8, 9→5 and 17→16. If both
        // flags are set, forward runs first, so 5 becomes 9 and then 5 again.
        int formType = typeElement.getAsInt();
        //正向转单跳转
        if (forward) {
            if (formType == 16) {
                formType = 17;
            } else if (formType == 5) {
                formType = 9;
            } else if (formType == 8) {
                formType = 15;
            } else if (formType == 496) {
                formType = 497;
            }
        }
        //逆向转单跳转
        if (reverse) {
            if (formType == 15) {
                formType = 8;
            } else if (formType == 9) {
                formType = 5;
            } else if (formType == 17) {
                formType = 16;
            }
        }

        String formTypeText = String.valueOf(formType);
        // Type 22 gets a fixed, non-editable setup without the navigation bar, menu name or doc
        // code, and extraInfo goes under "docInfo" instead of "otherInfo".
        if (formType == 22) {
            params.put("showNavigationBar", false);
            params.put("editFlag", false);
            params.put("formType", formTypeText);
            params.put("formId", formId);
            params.put("isChange", false);
            if (extraInfo != null) {
                params.put("docInfo", extraInfo);
            }
        } else {
            params.put("formId", formId);
            params.put("menuName", menuElement.getAsString());
            params.put("formType", formTypeText);
            params.put("docCode", docCode);
            if (extraInfo != null) {
                params.put("otherInfo", extraInfo);
            }
        }

        FormNavigator.openForm(activity, params);
    }
}
