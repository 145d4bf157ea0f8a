package com.yc.onbus.erp.ui.view;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.util.Map;

/**
 * The parameter names of a procedure form (get22ParamInfo.do: msg like "['Code','Qty']"). Each
 * name takes its value from the linked values (by lower-case name), an "@name" from the user, and
 * usercode the user's code; the values, joined with "@p@" (an empty value as ' '), go on to run
 * the procedure. A reply without msg is shown as it is. When nothing is to run, the loading state
 * ends.
 */
class FormDataObserver extends BaseObserver<JsonElement> {
    final DataPropertiesLinearNew view;
    final Map<String, String> linkParams;
    final String formCode;

    FormDataObserver(DataPropertiesLinearNew view, Map<String, String> linkParams, String formCode) {
        this.view = view;
        this.linkParams = linkParams;
        this.formCode = formCode;
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            if (reply != null && reply.isJsonObject()) {
                JsonObject object = reply.getAsJsonObject();
                if (object.has("msg") && !object.get("msg").isJsonNull()) {
                    String names = object.get("msg").getAsString()
                            .replace("\"", "").replace("[", "").replace("]", "").replace("'", "");
                    if (!TextUtils.isEmpty(names)) {
                        String values = joinValues(names.split(","));
                        if (!TextUtils.isEmpty(values)) {
                            view.requestDetail(formCode, values);
                            return;
                        }
                    }
                } else {
                    ToastUtils.show(object.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finishLoading();
    }

    private String joinValues(String[] names) {
        JsonObject values = view.buildJsonObject(linkParams);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim().toLowerCase();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            String value;
            if (values.has(name)) {
                value = values.get(name).isJsonNull() ? "" : values.get(name).getAsString();
            } else if (name.startsWith("@")) {
                value = view.replaceUserParams(name);
                if (value.startsWith("@")) {
                    value = "";
                }
            } else if (name.equals("usercode")) {
                value = UserUtils.getUserCode(view.context);
            } else {
                value = "";
            }
            result.append(TextUtils.isEmpty(value) ? "' '" : value);
            if (i != names.length - 1) {
                result.append("@p@");
            }
        }
        return result.toString();
    }

    private void finishLoading() {
        if (view.loadListener != null) {
            view.loadListener.onLoaded();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        finishLoading();
    }
}
