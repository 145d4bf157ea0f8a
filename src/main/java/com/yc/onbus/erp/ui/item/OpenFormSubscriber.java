/*
 * Handles the reply to the existsFormid check that VerifyItemFilterTime.openForm sends. If the
 * reply names a form type and a menu name, it builds a parameter map, opens the form through
 * FormNavigator and then marks the message read. Otherwise it shows the server's message or a
 * default toast. The remap flag, form id, extra info and document code are fixed at construction.
 */
package com.yc.onbus.erp.ui.item;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class OpenFormSubscriber
        extends BaseObserver<JsonElement> {

    final VerifyItemFilterTime owner;
    final boolean remapTypes;
    final String formId;
    final Map extraInfo;
    final String docCode;

    OpenFormSubscriber(VerifyItemFilterTime owner, boolean remapTypes, String formId, Map extraInfo, String docCode) {
        this.owner = owner;
        this.remapTypes = remapTypes;
        this.formId = formId;
        this.extraInfo = extraInfo;
        this.docCode = docCode;
    }

    @Override
    public void onSuccess(JsonElement data) {
        // Replies that are null or not JSON objects are ignored without any feedback.
        if (data != null && data instanceof JsonObject) {
            JsonObject result = data.getAsJsonObject();
            JsonElement typeElem = result.get("type");
            JsonElement nameElem = result.get("menuname");
            // "type" must be present and not JSON null, while "menuname" only has to be present.
            if (typeElem != null && !typeElem.isJsonNull() && nameElem != null) {
                int formType = typeElem.getAsInt();
                // switch to the alternate form type when requested
                if (remapTypes) {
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
                String typeStr = String.valueOf(formType);
                Map<String, Object> params = new HashMap<>();
                // Type 22 gets a non-editable, non-changing view without a navigation bar and
                // receives the extra info as docInfo; it gets no menuName or docCode.
                if (formType == 22) {
                    params.put("showNavigationBar", false);
                    params.put("editFlag", false);
                    params.put("formType", typeStr);
                    params.put("formId", formId);
                    params.put("isChange", false);
                    if (extraInfo != null) {
                        params.put("docInfo", extraInfo);
                    }
                } else {
                    params.put("formId", formId);
                    params.put("menuName", nameElem.getAsString());
                    params.put("formType", typeStr);
                    params.put("docCode", docCode);
                    if (extraInfo != null) {
                        params.put("otherInfo", extraInfo);
                    }
                    if (formType == 15) {
                        params.put("goToDetail", true);
                    }
                }
                // The read mark is sent only after the form opens and only when the item was
                // unread, so reopening a read item makes no second request.
                FormNavigator.openForm(owner.context, params);
                if (!owner.isRead) {
                    owner.markAsRead();
                }
            } else {
                String msg = "不能打开对应功能号！";
                if (result.has("msg")) {
                    JsonElement msgElem = result.get("msg");
                    if (msgElem != null && !msgElem.isJsonNull()) {
                        // getAsString throws for arrays and objects; in that case the raw JSON
                        // text is shown instead.
                        try {
                            msg = msgElem.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = msgElem.toString();
                        }
                    }
                }
                ToastUtils.showToast(msg);
            }
        }
    }
}
