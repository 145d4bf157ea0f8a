/*
 * Handles the existsFormid.do reply that follows a tap on a linked field. A non-object reply, or
 * one without type or menuname, shows a message. Otherwise the form type decides between running
 * the procedure through loadFormData and opening a form through FormNavigator with a parameter
 * map. In both cases the view's progress is hidden once the reply has been handled.
 */
package com.yc.onbus.erp.ui.view;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The reply of existsFormid.do for a linked form ({type, menuname}, or {msg} when it cannot be
 * opened). A procedure form (type 22) in link mode 1 is run with the linked values; type 22
 * otherwise opens with the linked values as its document info; any other type opens for the
 * linked document with the query values and the where condition.
 */
class LinkFormObserver extends BaseObserver<JsonElement> {
    final DataPropertiesLinearNew view;
    final String formId;
    final Map<String, String> extraMap;
    final Map<String, String> linkParams;
    final String paramValues;
    final String linkValues;
    final String sqlWhere;
    final String linkMode;

    LinkFormObserver(DataPropertiesLinearNew view, String formId, Map<String, String> extraMap,
                     Map<String, String> linkParams, String paramValues, String linkValues, String sqlWhere,
                     String linkMode) {
        this.view = view;
        this.formId = formId;
        this.extraMap = extraMap;
        this.linkParams = linkParams;
        this.paramValues = paramValues;
        this.linkValues = linkValues;
        this.sqlWhere = sqlWhere;
        this.linkMode = linkMode;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            // A reply that is null or not a JSON object shows "接口返回空". The return still passes
            // through finally, so the progress is hidden.
            if (reply == null || !reply.isJsonObject()) {
                ToastUtils.show("接口返回空");
                return;
            }
            JsonObject object = reply.getAsJsonObject();
            JsonElement typeElement = object.get("type");
            JsonElement menuElement = object.get("menuname");
            // menuname is only checked for presence here. A JSON-null menuname therefore passes,
            // and a non-22 form later gets an empty menuName.
            if (typeElement == null || typeElement.isJsonNull() || menuElement == null) {
                JsonElement msg = object.get("msg");
                ToastUtils.show(msg != null && !msg.isJsonNull() ? msg.getAsString() : "不能打开对应功能号！");
                return;
            }
            // getAsInt throws for a non-numeric type; the catch logs it and finally still hides
            // the progress.
            int type = typeElement.getAsInt();
            // Type 22 with link mode "1" runs the procedure with linkParams instead of opening a
            // screen. Type 22 with link mode "2", for example, falls through and opens the form.
            if (type == 22 && "1".equals(linkMode)) {
                view.loadFormData(formId, linkParams);
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("formId", formId);
            params.put("formType", String.valueOf(type));
            // A type 22 form opens with no navigation bar, not editable, and with linkParams as
            // docInfo. Other types get the menu name, the linked document code, the query text and
            // the where condition.
            if (type == 22) {
                params.put("showNavigationBar", false);
                params.put("editFlag", false);
                params.put("isChange", false);
                params.put("docInfo", linkParams);
                params.put("otherInfo", extraMap);
            } else {
                params.put("menuName", menuElement.isJsonNull() ? "" : menuElement.getAsString());
                params.put("docCode", linkValues);
                params.put("queryText", paramValues);
                params.put("where", sqlWhere);
                params.put("otherInfo", extraMap);
            }
            FormNavigator.openForm(view.context, params);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            view.hideProgress();
        }
    }

    @Override
    public void onError(Throwable e) {
        view.hideProgress();
        super.onError(e);
    }
}
