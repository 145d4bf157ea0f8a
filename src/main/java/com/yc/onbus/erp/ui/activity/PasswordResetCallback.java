/*
 * Handles the forgot-password reply for RegisterActivity, dismissing the progress first. A
 * non-empty error is shown; otherwise a nonzero state shows msg or a default text. Otherwise
 * success is toasted, an EventBus message with flag 13 and the phone is posted, and the activity
 * finishes. logError dismisses the progress and toasts the message.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.bean.EventMessageBean;
import com.yc.onbus.erp.tools.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

/**
 * Reply of api/forgotPwd.do: {error} or {msg} with state other than 0 is shown; otherwise the
 * password is changed, the login page gets the phone number (EventBus flag 13) and this page
 * closes.
 */
class PasswordResetCallback extends BaseObserver<JsonObject> {
    final RegisterActivity activity;
    final String phone;

    PasswordResetCallback(RegisterActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onSuccess(JsonObject reply) {
        activity.dismissProgress();
        if (reply == null) {
            ToastUtils.show("请求接口没有数据返回");
            return;
        }
        String error = JsonUtils.getString(reply.get("error"), "");
        // A missing state reads as 0, so a reply with neither error nor state counts as success.
        int state = JsonUtils.getInt(reply.get("state"), 0);
        String msg = JsonUtils.getString(reply.get("msg"), "");
        if (!TextUtils.isEmpty(error)) {
            activity.showMessage(error);
        } else if (state != 0) {
            activity.showMessage(TextUtils.isEmpty(msg) ? "修改失败" : msg);
        } else {
            ToastUtils.show(TextUtils.isEmpty(msg) ? "修改成功" : msg);
            EventMessageBean message = new EventMessageBean();
            message.setFlag(13);
            // singletonMap is immutable, so receivers can only read the phone from it.
            message.setInfo(Collections.<String, Object>singletonMap("phone", phone));
            EventBus.getDefault().post(message);
            activity.finish();
        }
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        activity.dismissProgress();
        ToastUtils.show(message);
    }
}
