/*
 * Observer for a request whose reply names fields. The names become one argument string joined by
 * "@p@", which is sent on through executeRequest. A reply without "msg" is shown to the user as
 * raw JSON, and an empty list ends with loading hidden.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

import java.util.Map;

/**
 * Reads a "msg" list of field names from the response, collects their values from params, and
 * passes them to executeRequest.
 */
class MessageCallback extends BaseObserver<JsonElement> {
    Map params;
    String formId;
    FunctionSettingBean setting;
    BaseFragment formFragment;

    MessageCallback(BaseFragment formFragment, Map params, String formId, FunctionSettingBean setting) {
        this.formFragment = formFragment;
        this.params = params;
        this.formId = formId;
        this.setting = setting;
    }

    @Override
    public void onSuccess(JsonElement data) {
        if (data != null && data.isJsonObject()) {
            JsonObject obj = data.getAsJsonObject();
            if (obj != null && obj.has("msg")) {
                JsonElement jsonMsg = obj.get("msg");
                String msg = jsonMsg.getAsString();
                if (TextUtils.isEmpty(msg)) {
                    formFragment.hideLoading();
                    return;
                }
                // Quotes, brackets and apostrophes are stripped, so a JSON-style list such as
                // ["Code","Name"] becomes Code,Name before the split.
                msg = msg.replace("\"", "").replace("[", "").replace("]", "").replace("'", "");
                if (TextUtils.isEmpty(msg)) {
                    formFragment.hideLoading();
                    return;
                }
                String[] fields = msg.split(",");
                String strArg = "";
                // Field names are lowercased before lookup to match the lowercased keys of this
                // JSON copy of params.
                JsonObject jsonArg = formFragment.mapToLowerCaseJson(params);
                if (jsonArg == null) {
                    return;
                }
                // Every position except the last gets a separator, even when its field is missing.
                // With fields Code and Name and params holding only name=X, the result is "@p@X",
                // which keeps each value at its position. A single missing field leaves strArg
                // empty, so nothing is sent.
                for (int i = 0; i < fields.length; i++) {
                    String field = fields[i];
                    if (TextUtils.isEmpty(field))
                        continue;
                    field = field.toLowerCase();
                    if (jsonArg.has(field)) {
                        JsonElement element = jsonArg.get(field);
                        if (element != null && !element.isJsonNull()) {
                            String val = element.getAsString();
                            if (!TextUtils.isEmpty(val)) {
                                strArg += val;
                            } else {
                                strArg = "" + strArg;
                            }
                        }
                    }
                    if (i != fields.length - 1) {
                        strArg += "@p@";
                    }
                }
                // This path leaves before hideLoading; the empty-msg returns above hide loading
                // themselves. The remaining paths hide loading here.
                if (!TextUtils.isEmpty(strArg)) {
                    formFragment.executeRequest(formId, strArg, setting);
                    return;
                }
            } else {
                if (obj != null) {
                    formFragment.showMessage(obj.toString(), true);
                }
            }
        }
        formFragment.hideLoading();
    }

    /**
     * Loading is hidden after the base class has logged the message.
     */
    @Override
    public void logError(String message) {
        super.logError(message);
        formFragment.hideLoading();
    }
}
