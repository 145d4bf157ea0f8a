/*
 * Handles the server reply to a request to open a form. A JSON object with a type and a menu name
 * is turned into a parameter map and passed to FormNavigator.openForm; otherwise a toast explains
 * why the form cannot be opened. The activity, form id, document code and extra info are captured
 * at construction and are only read in onSuccess. When useLegacyTypes is set, some type numbers
 * are remapped before the type decides which parameter layout is built.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class OpenFormCallback extends BaseObserver<JsonElement> {
    final Activity activity;
    final boolean useLegacyTypes;
    final String formId;
    final Map extraInfo;
    final String docCode;

    OpenFormCallback(Activity activity, boolean useLegacyTypes, String formId, Map extraInfo, String docCode) {
        this.activity = activity;
        this.useLegacyTypes = useLegacyTypes;
        this.formId = formId;
        this.extraInfo = extraInfo;
        this.docCode = docCode;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        // A null body, or an element that is not an object such as an array, is ignored without
        // any feedback.
        if (jsonElement == null) {
            return;
        }
        if (jsonElement instanceof JsonObject) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            JsonElement typeNode = jsonObject.get("type");
            JsonElement menuNameNode = jsonObject.get("menuname");
            // A missing or JSON-null type, or a missing menu name, aborts the open; the server's
            // msg field replaces the default toast text when it is present and not null.
            if (typeNode == null || typeNode.isJsonNull() || menuNameNode == null) {
                String msg = "不能打开对应功能号！";
                if (jsonObject.has("msg")) {
                    JsonElement jsonMsg = jsonObject.get("msg");
                    if (jsonMsg == null || jsonMsg.isJsonNull()) {
                        // do nothing
                    } else {
                        try {
                            msg = jsonMsg.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A msg that is not a plain value makes getAsString throw, so its JSON
                            // text is shown instead.
                            msg = jsonMsg.toString();
                        }
                    }
                }
                ToastUtils.showMessage(msg);
                return;
            }
            int typeInt = typeNode.getAsInt();
            // Remaps four type numbers one to one, for example 16 becomes 17; any other value
            // passes through unchanged.
            if (useLegacyTypes) {
                if (typeInt == 16) {
                    typeInt = 17;
                } else if (typeInt == 5) {
                    typeInt = 9;
                } else if (typeInt == 8) {
                    typeInt = 15;
                } else if (typeInt == 496) {
                    typeInt = 497;
                }
            }

            String formType = String.valueOf(typeInt);

            Map<String, Object> formParams = new HashMap<>();
            // Type 22 gets editFlag and isChange set to false, with the extra info under docInfo
            // and no menu name or document code; every other type carries menuName, docCode and,
            // when present, otherInfo.
            if (typeInt == 22) {
                formParams.put("showNavigationBar", false);
                formParams.put("editFlag", false);
                formParams.put("formType", formType);
                formParams.put("formId", formId);
                formParams.put("isChange", false);

                if (extraInfo != null) {
                    formParams.put("docInfo", extraInfo);
                }
            } else {
                formParams.put("formId", formId);
                formParams.put("menuName", menuNameNode.getAsString());
                formParams.put("formType", formType);
                formParams.put("docCode", docCode);

                if (extraInfo != null) {
                    formParams.put("otherInfo", extraInfo);
                }
            }


            FormNavigator.openForm(activity, formParams);
        }
    }
}
