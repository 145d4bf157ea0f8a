/*
 * Handles the server reply that supplies an image for EmpowerUnbindActivity's status icon.
 * onSuccess rejects a null or non-object reply with a toast. It then reads msg and state with
 * fallbacks and reports state -1 through activity.showMessage. On state 0, Glide loads the data
 * string into statusIcon. Any other state ends without a message, and exceptions are only printed.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class QrCodeImageCallback extends BaseObserver<JsonElement> {
    final EmpowerUnbindActivity activity;

    QrCodeImageCallback(EmpowerUnbindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement response) {
        try{
            if(response == null || response.isJsonNull()) {
                ToastUtils.show("接口返回空");
                return;
            }

            if(!response.isJsonObject()) {
                ToastUtils.show("解析错误：" + response.toString());
                return;
            }

            JsonObject rObj = response.getAsJsonObject();
            // If msg cannot be read as a string it stays empty, so the raw reply is shown instead
            // further down.
            String msg = "";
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
            // -1 marks a missing, null or non-numeric state; for example "state":"x" becomes -1. A
            // server that sends -1 itself is treated the same way.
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

            // The server msg is preferred; without one, the full reply JSON is shown.
            if(state == -1) {
                String alertMsg;
                if(TextUtils.isEmpty(msg)) {
                    alertMsg = response.toString();
                } else {
                    alertMsg = msg;
                }

                activity.showMessage(alertMsg, true);
                return;
            }

            // A null data element or an empty URL leaves the icon unchanged and shows no message.
            if(state == 0) {
                JsonElement dataEl = rObj.get("data");
                if(dataEl != null && !dataEl.isJsonNull()) {
                    String imageUrl = dataEl.getAsString();
                    if(!TextUtils.isEmpty(imageUrl)) {
                        Glide.with(activity)
                                .load(imageUrl)
                                .into(activity.statusIcon);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String error) {
        super.logError(error);
    }
}
