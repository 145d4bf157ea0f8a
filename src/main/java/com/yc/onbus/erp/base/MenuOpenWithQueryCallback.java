/*
 * Opens a form after a menu lookup and can pass along a query text and a where clause. It builds
 * the same 22 versus other split as the transfer variant. A non-empty caller formType overrides
 * the server type for non-22 forms. Every path through onSuccess or onError closes the activity's
 * progress indicator. Exceptions inside onSuccess are printed and not passed on.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;
import java.util.Map;

class MenuOpenWithQueryCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;
    final String formId;
    final Map docInfo;
    final Map otherInfo;
    final String formType;
    final String docCode;
    final String queryText;
    final String where;

    MenuOpenWithQueryCallback(BaseActivity ba, String fi, Map di, Map oi, String ft, String dc, String qt, String wh) {
        activity = ba;
        formId = fi;
        docInfo = di;
        otherInfo = oi;
        formType = ft;
        docCode = dc;
        queryText = qt;
        where = wh;
    }
    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(JsonElement json) {
        try {
            if (json == null || !json.isJsonObject()) {
                ToastUtils.show("接口返回空");
                return;
            }
            JsonObject obj = json.getAsJsonObject();
            JsonElement typeElement = obj.get("type");
            JsonElement menuElement = obj.get("menuname");
            // Without a usable type or menu name, the server's "msg" text is shown, or its JSON if
            // getAsString throws.
            if (typeElement == null || typeElement.isJsonNull() || menuElement == null) {
                String msg = "不能打开对应功能号!";
                if (obj.has("msg")) {
                    JsonElement msgElement = obj.get("msg");
                    if (msgElement == null || msgElement.isJsonNull()) {
                        msg = "不能打开对应功能号!";
                    } else {
                        try {
                            msg = msgElement.getAsString();
                        } catch (Exception e) {
                            e.printStackTrace();
                            msg = msgElement.toString();
                        }
                    }
                } else {
                    // With no "msg" key, the whole reply is added to the fixed text.
                    msg = "不能打开对应功能号!" + json.toString();
                }
                ToastUtils.show(msg);
                return;
            }
            int formType = typeElement.getAsInt();
            String formTypeText = String.valueOf(formType);
            Map<String, Object> params = new HashMap<String, Object>();
            // The 22 check uses the server's type, so a caller formType cannot change which
            // parameter set is built.
            if (formType == 22) {
                params.put("showNavigationBar", false);
                params.put("editFlag", false);
                params.put("formType", formTypeText);
                params.put("formId", formId);
                params.put("isChange", false);
                params.put("docInfo", docInfo);
                params.put("otherInfo", otherInfo);
            } else {
                params.put("formId", formId);
                params.put("menuName", menuElement.getAsString());
                // Example: server type 5 with caller formType "9" opens as "9"; an empty caller
                // formType keeps "5".
                if (!TextUtils.isEmpty(this.formType)) {
                    params.put("formType", this.formType);
                } else {
                    params.put("formType", formTypeText);
                }
                params.put("docCode", docCode);
                params.put("queryText", queryText);
                params.put("where", where);
                params.put("otherInfo", otherInfo);
            }

            // The form is opened from the application context, not the activity.
            FormNavigator.openForm(OnbusApplication.getContext(), params);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
