/*
 * Sets the visibility of the cancel-confirm or revoke button on FormType497DetailActivityNew from
 * a server flag. The reply must be an array whose first object has a non-empty fieldid. With "0"
 * the button for the action is hidden, and with "1" it is shown only if the user's authority list
 * holds the matching flag bit. Any other value leaves the buttons alone. Showing a button also
 * sets buttonVisible and calls setActionButton with "cancel" or "revoke"; any action other than
 * "cancel" is treated as revoke.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class Form497ActionButtonStateCallback extends BaseObserver<JsonElement> {
    final FormType497DetailActivityNew activity;
    final String action;
    final FunctionSettingBean.FormInfoBean buttonBean;
    Form497ActionButtonStateCallback(FormType497DetailActivityNew activity, String action, FunctionSettingBean.FormInfoBean buttonBean) {
        this.activity = activity;
        this.action = action;
        this.buttonBean = buttonBean;
    }
    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (jsonElement == null) {
            return;
        }
        if (jsonElement.isJsonArray()) {
            JsonArray jsonArray = jsonElement.getAsJsonArray();
            if (jsonArray == null) {
                return;
            }
            if (jsonArray.size() <= 0) {
                return;
            }
            JsonElement firstElement = jsonArray.get(0);
            if (firstElement == null || !firstElement.isJsonObject()) {
                return;
            }
            JsonObject firstObj = firstElement.getAsJsonObject();
            if (firstObj == null || !firstObj.has("fieldid")) {
                return;
            }
            JsonElement valueElement = firstObj.get("fieldid");
            if (valueElement == null || valueElement.isJsonNull()) {
                return;
            }
            String fieldValue = valueElement.getAsString();
            if (TextUtils.isEmpty(fieldValue)) {
                return;
            }
            if (fieldValue.equals("0")) {
                // With "0" and cancel, btnConfirm stays visible while confirmShown is set;
                // buttonVisible is not touched anywhere in the "0" branch.
                if (action.equals("cancel")) {
                    // cancel为0时隐藏单据取消确认按钮
                    if (!activity.confirmShown) {
                        activity.btnConfirm.setVisibility(View.GONE);
                    }
                } else {
                    // 否则为0时隐藏单据弃审按钮
                    activity.btnRevoke.setVisibility(View.GONE);
                }
                return;
            }
            if (fieldValue.equals("1")) {
                if (action.equals("cancel")) {
                    // 判断单据取消确认按钮权限
                    if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_9)) {
                        activity.btnConfirm.setVisibility(View.GONE);
                        activity.buttonVisible = false;
                        return;
                    }
                    activity.btnConfirm.setVisibility(View.VISIBLE);
                    activity.buttonVisible = true;
                    Object cancelBtnName = buttonBean.getCancelbtnname();
                    // getCancelbtnname returns an Object, so it is cast to String; a null or empty
                    // name falls back to the built-in label.
                    String cancelText = cancelBtnName == null ? "" : (String) cancelBtnName;
                    if (TextUtils.isEmpty(cancelText)) {
                        cancelText = "取消确认";
                    }
                    activity.btnConfirmText.setText(cancelText);
                    activity.setActionButton("cancel");
                } else {
                    // 判断弃审按钮权限
                    if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_18)) {
                        activity.btnRevoke.setVisibility(View.GONE);
                        activity.buttonVisible = false;
                        return;
                    }
                    activity.btnRevoke.setVisibility(View.VISIBLE);
                    activity.buttonVisible = true;
                    activity.setActionButton("revoke");
                }
            }
            return;
        }
        // An object reply leads to no change in the buttons.
        if (jsonElement.isJsonObject()) {
            JsonObject contentObj = jsonElement.getAsJsonObject();
            if (contentObj != null) {
                contentObj.has("info");
            }
        }
    }
    /**
     * The empty body means a failed request leaves both buttons and buttonVisible as they were.
     */
    @Override
    public void onError(Throwable throwable) {

    }
}
