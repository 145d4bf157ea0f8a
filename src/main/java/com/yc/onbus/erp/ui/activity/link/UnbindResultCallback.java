/*
 * Handles the server reply to EmpowerUnbindActivity's unbind request. onSuccess validates the
 * reply, reads msg and state with fallbacks, and reports a failure for state -1. On state 0 it
 * shows a success message. onSuccess and logError both dismiss the activity's progress indicator
 * in finally blocks, however they end.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class UnbindResultCallback extends BaseObserver<JsonElement> {

    final EmpowerUnbindActivity activity;

    UnbindResultCallback(EmpowerUnbindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement response) {
        try{
            // These exits show only a toast, but they still pass through the finally block and
            // dismiss the progress indicator.
            if(response == null || response.isJsonNull()) {
                ToastUtils.show("接口返回空");
                return;
            }

            if(!response.isJsonObject()) {
                ToastUtils.show("解析错误：" + response.toString());
                return;
            }

            JsonObject rObj = response.getAsJsonObject();
            String msg = "";
            // An unreadable msg is left empty, so the failure text below falls back to the reply.
            JsonElement msgOfficial = rObj.get("msg");
            if(msgOfficial ==null || msgOfficial.isJsonNull()) {
                msg = "";
            } else {
                try {
                    msg = msgOfficial.getAsString();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            JsonElement stateOfficial = rObj.get("state");
            // -1 stands for any state that is missing, null or not an int, such as "state":"x".
            int state = -1;
            if(stateOfficial ==null || stateOfficial.isJsonNull()) {
                state = -1;
            } else {
                try {
                    state = stateOfficial.getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                    state = -1;
                }
            }

            // A missing or unreadable state is reported as an error; other states besides 0 are ignored
            if(state == -1) {
                // Without a server msg, the failure text is a fixed prefix followed by the whole
                // reply JSON.
                if(TextUtils.isEmpty(msg)) {
                    msg = "绑定失败：" + response.toString();
                }

                activity.showMessage(msg, true);
                return;
            }

            if(state == 0) {
                // The success dialog is given a FinishListener that is built with this callback.
                activity.showMessage("解绑成功！", false, new FinishListener(this), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String error) {
        // The progress indicator is dismissed even if the base handler throws.
        try {
            super.logError(error);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
