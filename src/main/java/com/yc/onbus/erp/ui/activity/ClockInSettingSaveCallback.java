/*
 * Handles the reply to saving clock-in settings on ClockInSettingActivity. A JSON object with
 * state 0 shows a success message, calls cacheOnDutyReceiver and sets dataLoaded. Any other state
 * shows the server's msg if one is present. A null or non-object reply shows a failure message.
 * dismissProgress runs in finally and in logError, so the progress indicator closes on each path.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

class ClockInSettingSaveCallback extends BaseObserver<JsonElement> {
    final ClockInSettingActivity activity;

    ClockInSettingSaveCallback(ClockInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            JsonObject jsonObject;
            if (element == null) {
                this.activity.showMessage("保存失败：接口返回空");
            } else {
                if (element.isJsonObject()) {
                    jsonObject = element.getAsJsonObject();
                    if (jsonObject == null) {
                        this.activity.showMessage("保存失败：接口返回数据为空");
                        return;
                    }

                    JsonElement msgElement = jsonObject.get("msg");
                    JsonElement stateElement = jsonObject.get("state");
                    // A state of 0 means the save succeeded
                    if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                        if (msgElement == null || msgElement.isJsonNull()) {
                            return;
                        }

                        String message = msgElement.getAsString();
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }

                        this.activity.showMessage(message);
                        return;
                    }

                    this.activity.showMessage("保存成功");
                    this.activity.cacheOnDutyReceiver();
                    this.activity.dataLoaded = true;
                    return;
                }

                // Reached only for a non-object element, such as an array or primitive, whose raw
                // JSON is appended to the failure text.
                this.activity.showMessage("保存失败：" + element.toString());
            }

            return;
        } catch (Exception e) {
            // A non-numeric state makes getAsInt throw; it lands here and no message is shown.
            e.printStackTrace();
        } finally {
            this.activity.dismissProgress();
        }

    }

    @Override
    public void logError(String message) {
        super.logError(message);
        this.activity.dismissProgress();
    }
}
