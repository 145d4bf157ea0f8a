/*
 * Handles the reply to a registration verification-code request for RegisterActivity. A status
 * containing the success text is shown; it then resets activity.countdown to 60 and posts
 * countdownRunnable one second later on activity.handler. An error field or a bare string reply is
 * shown as a send failure, and any other reply ends in a generic failure toast.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.LogUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class RegisterCodeCallback extends BaseObserver<JsonElement> {
    private final RegisterActivity activity;

    RegisterCodeCallback(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if(jsonElement == null) {
                ToastUtils.show("请求接口没有数据返回");
                return;
            }

            if(jsonElement.isJsonObject()) {
                JsonObject object = jsonElement.getAsJsonObject();

                JsonElement statusElement = object.get("status");
                JsonElement errorElement = object.get("error");

                // When status is present but lacks the success text, error is never examined and
                // the generic failure toast follows.
                if(statusElement != null && !statusElement.isJsonNull()) {
                    String status = statusElement.getAsString();
                    if(!TextUtils.isEmpty(status) && status.contains("发送成功")) {
                        ToastUtils.show(status);

                        // 开启倒计时
                        activity.handler.removeCallbacks(activity.countdownRunnable);
                        activity.countdown = 60;
                        activity.handler.postDelayed(activity.countdownRunnable,1000L);
                        return;
                    }
                } else if(errorElement != null && !errorElement.isJsonNull()) {
                    // An object error shows its warning field; any other error value is read as a
                    // plain string.
                    if(errorElement.isJsonObject()) {
                        JsonObject error = errorElement.getAsJsonObject();
                        if(error != null) {
                            JsonElement warning = error.get("warning");
                            if(warning != null && !warning.isJsonNull()) {
                                String message = warning.getAsString();
                                if(!TextUtils.isEmpty(message)) {
                                    activity.showMessage("发送失败："+message);
                                    return;
                                }
                            }
                        }
                    } else {
                        String message = errorElement.getAsString();
                        if(!TextUtils.isEmpty(message)) {
                            activity.showMessage("发送失败："+message);
                            return;
                        }
                    }
                }
            } else {
                // A reply that is not an object is read as a string, and one Gson cannot read as a
                // string throws into the catch below.
                String message = jsonElement.getAsString();
                if(!TextUtils.isEmpty(message)) {
                    activity.showMessage("发送失败："+message);
                    return;
                }
            }

            ToastUtils.show("发送失败");
        } catch (Exception e) {
            // Any exception during parsing is logged and turned into the "send error" toast
            // instead of the failure message.
            LogUtils.log("Register status",e.toString());
            ToastUtils.show("发送出错");
        }
    }

    @Override
    public void logError(String error) {
        super.logError(error);

        ToastUtils.show("发送失败："+error);
    }
}
