package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Answer of the "select case when ... then 1 else 0 end" query that decides whether the cancel or
 * the revoke button of FormType05Activity is offered: the first row's "fieldid" is "1" to offer
 * it, "0" to hide it.
 */
class LinkCheckCallback extends BaseObserver<JsonElement> {
    final FormType05Activity activity;
    final String buttonType;
    final FunctionSettingBean.FormInfoBean config;

    LinkCheckCallback(FormType05Activity activity, String buttonType, FunctionSettingBean.FormInfoBean config) {
        this.activity = activity;
        this.buttonType = buttonType;
        this.config = config;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return;
        }
        JsonArray rows = jsonElement.getAsJsonArray();
        if (rows.size() == 0 || !rows.get(0).isJsonObject()) {
            return;
        }
        JsonObject row = rows.get(0).getAsJsonObject();
        JsonElement value = row.get("fieldid");
        if (value == null || value.isJsonNull()) {
            return;
        }
        String text = value.getAsString();
        if ("0".equals(text)) {
            // The shared button stays while it serves as the confirm button.
            if ("cancel".equals(buttonType)) {
                if (!activity.confirmMode) {
                    activity.confirmButtonLayout.setVisibility(View.GONE);
                }
            } else {
                activity.cancelButtonLayout.setVisibility(View.GONE);
            }
        } else if ("1".equals(text)) {
            if ("cancel".equals(buttonType)) {
                String name = config != null && config.getCancelbtnname() != null ? String.valueOf(config.getCancelbtnname()) : "";
                activity.confirmText.setText(TextUtils.isEmpty(name) ? "取消确认" : name);
            }
            activity.setupActionButton(buttonType);
        }
    }

    /** Errors leave the buttons as they are. */
    @Override
    public void onError(Throwable t) {
    }
}
