/*
 * Handles the server's answer on whether the cancel or revoke action is available on
 * FormType497DetailActivity. The first element of an array response carries fieldid "0" or "1":
 * "0" hides the matching button, and "1" shows it, sets actionAvailable and calls
 * showOperationButton. A buttonType of "cancel" drives confirmButton, and any other value drives
 * revokeButton. Object responses, other fieldid values and errors leave the buttons as they are.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class FormType497ButtonCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivity activity;
    /**
     * Compared with equals, so it must be non-null. Only "cancel" is special-cased; every other
     * value takes the revoke branch.
     */
    final String buttonType;
    /**
     * Provides the cancel button's label through getCancelbtnname.
     */
    final FunctionSettingBean.FormInfoBean config;

    FormType497ButtonCallback(FormType497DetailActivity activity, String buttonType, FunctionSettingBean.FormInfoBean config) {
        this.activity = activity;
        this.buttonType = buttonType;
        this.config = config;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement != null) {
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                if (jsonArray != null && jsonArray.size() > 0) {
                    JsonElement buttonItem = jsonArray.get(0);
                    if (buttonItem != null && buttonItem.isJsonObject()) {
                        JsonObject buttonObject = buttonItem.getAsJsonObject();
                        if (buttonObject != null && buttonObject.has("fieldid")) {
                            JsonElement valueElement = buttonObject.get("fieldid");
                            if (valueElement != null && !valueElement.isJsonNull()) {
                                // Only the first array element is read. A missing, null or empty
                                // fieldid leaves both buttons as they were.
                                String valueString = valueElement.getAsString();
                                if (!TextUtils.isEmpty(valueString)) {
                                    if (valueString.equals("0")) {
                                        if (this.buttonType.equals("cancel")) {
                                            // When confirmPressed is already set, a "0" leaves
                                            // confirmButton visible.
                                            if (!this.activity.confirmPressed) {
                                                this.activity.confirmButton.setVisibility(View.GONE);
                                            }
                                        } else {
                                            this.activity.revokeButton.setVisibility(View.GONE);
                                        }
                                    } else if (valueString.equals("1")) {
                                        this.activity.actionAvailable = true;
                                        if (this.buttonType.equals("cancel")) {
                                            this.activity.confirmButton.setVisibility(View.VISIBLE);
                                            // The label falls back to a fixed default when the
                                            // configured name is null or empty.
                                            Object cancelButtonName = this.config.getCancelbtnname();
                                            String buttonName = cancelButtonName != null ? (String) cancelButtonName : "";
                                            if (TextUtils.isEmpty(buttonName)) {
                                                buttonName = "取消确认";
                                            }
                                            this.activity.confirmText.setText(buttonName);
                                            this.activity.showOperationButton("cancel");
                                        } else {
                                            this.activity.revokeButton.setVisibility(View.VISIBLE);
                                            this.activity.showOperationButton("revoke");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (jsonElement.isJsonObject()) {
                JsonObject resultObject = jsonElement.getAsJsonObject();
                if (resultObject != null) {
                    resultObject.has("info");
                }
            }
        }
    }

    /**
     * Errors are ignored, so button visibility stays as it was before the request.
     */
    @Override
    public void onError(Throwable t) {
    }
}
