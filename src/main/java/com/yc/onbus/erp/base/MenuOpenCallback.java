/*
 * Observer for a menu lookup that decides how to open a form. It reads the reply's type and
 * menuname fields and builds a parameter map from them and from the values captured at
 * construction. The map goes to FormNavigator.openForm with the holder's context. When type or
 * menuname is missing, a toast is shown instead. The holder's progress indicator is dismissed
 * after the reply or the error has been handled, whatever the outcome.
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

class MenuOpenCallback extends BaseObserver<JsonElement> {
    final FunctionBaseHolder host;
    final String formId;
    final Map docInfo;
    final Map otherInfo;
    final String formType;
    final String docCode;
    final String queryText;
    final String where;

    MenuOpenCallback(FunctionBaseHolder outerHost, String formId, Map docInfo, Map otherInfo, String formType, String docCode, String queryText, String where) {
        this.host = outerHost;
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
        // The progress is dismissed here because a failed request never reaches the finally block
        // in onSuccess.
        super.onError(e);
        host.dismissProgress();
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if (jsonElement == null || !jsonElement.isJsonObject()) {
                ToastUtils.show("接口返回空");
                // This return still passes through the finally block, so the progress is
                // dismissed.
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject != null) {
                JsonElement typeElement = jsonObject.get("type");
                JsonElement menuNameElement = jsonObject.get("menuname");
                // Type must be present and not JSON null, while menuname only has to be present;
                // the type-22 branch never reads it.
                if (typeElement == null || typeElement.isJsonNull() || menuNameElement == null) {
                    String msg = "不能打开对应功能号！";
                    // The toast prefers the reply's msg field. When msg is absent, the whole reply
                    // is appended to the default text; when msg is JSON null, the default text
                    // stays.
                    if (jsonObject.has("msg")) {
                        JsonElement msgElement = jsonObject.get("msg");
                        if (msgElement != null && !msgElement.isJsonNull()) {
                            try {
                                msg = msgElement.getAsString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A msg that is an object or array can make getAsString throw, so
                                // its JSON text is shown instead.
                                msg = msgElement.toString();
                            }
                        }
                    } else {
                        msg = "不能打开对应功能号！" + jsonElement.toString();
                    }
                    ToastUtils.show(msg);
                } else {
                    // A type that is not a number makes getAsInt throw; the outer catch then
                    // swallows the exception and no form opens.
                    int type = typeElement.getAsInt();
                    String typeString = String.valueOf(type);
                    Map<String, Object> parms = new HashMap<>();
                    // Type 22 sends editFlag and isChange as false and hides the navigation bar.
                    // It passes the document and extra info maps; menuName, docCode, queryText and
                    // where are not sent.
                    if (type == 22) {
                        parms.put("showNavigationBar", false);
                        parms.put("editFlag", false);
                        parms.put("formType", typeString);
                        parms.put("formId", formId);
                        parms.put("isChange", false);
                        parms.put("docInfo", docInfo);
                        parms.put("otherInfo", otherInfo);
                    } else {
                        parms.put("formId", formId);
                        parms.put("menuName", menuNameElement.getAsString());
                        // A formType given by the caller overrides the reply's type. For example,
                        // a null or empty formType with type 5 sends "5".
                        if (!TextUtils.isEmpty(formType)) {
                            parms.put("formType", formType);
                        } else {
                            parms.put("formType", typeString);
                        }
                        parms.put("docCode", docCode);
                        parms.put("queryText", queryText);
                        parms.put("where", where);
                        parms.put("otherInfo", otherInfo);
                    }
                    FormNavigator.openForm(host.context2, parms);
                }
            } else {
                ToastUtils.show("接口返回空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            host.dismissProgress();
        }
    }
}
