package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

/**
 * Shows or hides the cancel or revoke button from the "case when ... then 1 else 0" query: the
 * first row's "fieldid" is "1" when the button applies to the document, "0" when it does not.
 */
class ButtonStateCallback extends BaseObserver<JsonElement> {
    final FormTypeDetailActivity activity;
    final String buttonType;
    final FunctionSettingBean.FormInfoBean setting;

    ButtonStateCallback(FormTypeDetailActivity activity, String buttonType, FunctionSettingBean.FormInfoBean setting) {
        this.activity = activity;
        this.buttonType = buttonType;
        this.setting = setting;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null || !jsonElement.isJsonArray()) {
            return;
        }
        JsonArray jsonArray = jsonElement.getAsJsonArray();
        if (jsonArray.size() <= 0) {
            return;
        }
        JsonElement first = jsonArray.get(0);
        if (first == null || !first.isJsonObject()) {
            return;
        }
        JsonObject row = first.getAsJsonObject();
        JsonElement valueElement = row.get("fieldid");
        if (valueElement == null || valueElement.isJsonNull()) {
            return;
        }
        String value = valueElement.getAsString();
        if ("0".equals(value)) {
            // For "cancel" the shared button stays while it serves as the confirm button.
            if ("cancel".equals(buttonType)) {
                if (!activity.confirmed) {
                    activity.confirmLayout.setVisibility(View.GONE);
                }
            } else {
                activity.revokeLayout.setVisibility(View.GONE);
            }
        } else if ("1".equals(value)) {
            if ("cancel".equals(buttonType)) {
                // The label comes from the settings, "取消确认" when none is set.
                String buttonName = "";
                if (setting != null && setting.getCancelbtnname() != null) {
                    buttonName = String.valueOf(setting.getCancelbtnname());
                }
                if (TextUtils.isEmpty(buttonName)) {
                    buttonName = "取消确认";
                }
                activity.confirmText.setText(buttonName);
            }
            activity.showActionButton(buttonType);
        }
    }

    /**
     * Errors leave the buttons as they are.
     */
    @Override
    public void onError(Throwable t) {
    }
}
