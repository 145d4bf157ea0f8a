/*
 * Handles the reply to a form lookup made with a query and opens the matching form through
 * FormNavigator. It takes "type" and "menuname" from the reply and, depending on the type, builds
 * either a read-only parameter set or one that carries the query text, where clause and document
 * code given to the constructor. The holder's progress indicator is dismissed when the request
 * fails and after every handled success, whatever path it takes.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class FormOpenWithQueryCallback extends BaseObserver<JsonElement> {
    final FunctionItemHolder owner;
    final String formId;
    final Map docInfo;
    final Map otherInfo;
    final String formType;
    final String docCode;
    final String queryText;
    final String where;

    FormOpenWithQueryCallback(FunctionItemHolder owner, String formId, Map docInfo, Map otherInfo, String formType, String docCode, String queryText, String where) {
        this.owner = owner;
        this.formId = formId;
        this.docInfo = docInfo;
        this.otherInfo = otherInfo;
        this.formType = formType;
        this.docCode = docCode;
        this.queryText = queryText;
        this.where = where;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A failed request must also clear the progress indicator, because onSuccess's finally
        // block will not run.
        owner.dismissProgress();
    }

    @Override
    public void onSuccess(JsonElement o) {
        try {
            if (o == null || !o.isJsonObject()) {
                ToastUtils.show("接口返回空");
                return;
            }
            JsonObject jsonObject = o.getAsJsonObject();
            if (jsonObject == null) {
                ToastUtils.show("接口返回空");
                return;
            }
            JsonElement typeElement = jsonObject.get("type");
            JsonElement menuElement = jsonObject.get("menuname");
            // A missing or null type, or an absent "menuname" key, ends with a toast and no
            // navigation.
            if (typeElement == null || typeElement.isJsonNull() || menuElement == null) {
                String msg = "不能打开对应功能号！";
                if (jsonObject.has("msg")) {
                    JsonElement msgElement = jsonObject.get("msg");
                    if (msgElement == null || msgElement.isJsonNull()) {
                        msg = "不能打开对应功能号！";
                    } else {
                        try {
                            msg = msgElement.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = msgElement.toString();
                        }
                    }
                } else {
                    // When the reply has no "msg" key, the whole reply JSON is appended to the
                    // default text so the toast shows what came back.
                    msg = "不能打开对应功能号！" + o.toString();
                }
                ToastUtils.show(msg);
                return;
            }

            int type = typeElement.getAsInt();
            String navigateType = String.valueOf(type);
            Map<String, Object> params = new HashMap<>();
            // Type 22 passes docInfo and otherInfo as given, even when they are null.
            if (type == 22) {
                params.put("showNavigationBar", false);
                params.put("editFlag", false);
                params.put("formType", navigateType);
                params.put("formId", formId);
                params.put("isChange", false);
                params.put("docInfo", docInfo);
                params.put("otherInfo", otherInfo);
            } else {
                params.put("formId", formId);
                params.put("menuName", menuElement.getAsString());
                // A non-empty formType from the caller takes precedence over the type the server
                // returned; the server type is used only when formType is null or empty.
                if (!TextUtils.isEmpty(formType)) {
                    params.put("formType", formType);
                } else {
                    params.put("formType", navigateType);
                }
                params.put("docCode", docCode);
                params.put("queryText", queryText);
                params.put("where", where);
                params.put("otherInfo", otherInfo);
            }
            FormNavigator.openForm(owner.context, params);
        } catch (Exception e) {
            // Any exception while reading the reply or opening the form is only printed; the
            // finally block still dismisses the progress indicator.
            e.printStackTrace();
        } finally {
            // Runs on every exit from onSuccess, including the early returns after the toasts
            // above.
            owner.dismissProgress();
        }
    }
}
