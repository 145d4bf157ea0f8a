/*
 * Handles the server reply to the apply screen's QR code request. onSuccess checks the reply in
 * steps: it must be non-null, be a JSON object, carry a state, have state 0 and have a non-empty
 * data string. It stops at the first failure with a toast or activity.showMessage. When all checks
 * pass, Glide loads the data URL into qrImage and qrCodeLayout is made visible. onSuccess and
 * logError both dismiss the activity's progress indicator in a finally block, so the indicator is
 * cleared whether the reply succeeds, fails or throws.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class ApplyQrCodeCallback extends BaseObserver<JsonElement> {
    final ApplySystemLinkingActivity activity;

    ApplyQrCodeCallback(ApplySystemLinkingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement response) {
        try {
            // A null reply only gets a toast; the finally block below still dismisses the progress
            // indicator.
            if(response == null) {
                ToastUtils.showToast("生成二维码失败！接口返回空值");
                return;
            }

            // A reply that is not an object, such as a bare string, is shown raw behind an error
            // prefix.
            if(!response.isJsonObject()) {
                activity.showMessage("解析出错：" + response.toString(), false);
                return;
            }

            JsonObject rootObj = response.getAsJsonObject();
            if(rootObj == null) {
                activity.showMessage("解析出错：" + response.toString(), false);
                return;
            }

            JsonElement stateOfficial = rootObj.get("state");
            JsonElement msgOfficial = rootObj.get("msg");
            JsonElement dataOfficial = rootObj.get("data");

            // msg falls back to the element's raw JSON text when it cannot be read as a string;
            // for example an object {"a":1} gives the text {"a":1}.
            String msg = "";
            if(msgOfficial == null || msgOfficial.isJsonNull()) {
                msg = "";
            } else {
                try {
                    msg = msgOfficial.getAsString();
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = msgOfficial.toString();
                }
            }

            // With no state, the message prefers the server msg and falls back to the whole reply
            // text.
            if(stateOfficial == null || stateOfficial.isJsonNull()) {
                if(!TextUtils.isEmpty(msg)) {
                    activity.showMessage("状态码为空：" + msg, false);
                } else {
                    activity.showMessage("状态码为空：" + response.toString(), false);
                }

                return;
            }

            // getAsInt throws on a non-numeric state such as "ok"; the outer catch only prints
            // that error, so no message is shown, and the finally block still dismisses progress.
            int state = stateOfficial.getAsInt();
            // Any state other than 0 ends here and shows the server message.
            if(state != 0) {
                if(!TextUtils.isEmpty(msg)) {
                    activity.showMessage(msg, false);
                } else {
                    activity.showMessage(response.toString(), false);
                }
                return;
            }

            String url = "";
            if(dataOfficial == null || dataOfficial.isJsonNull()) {
                url = "";
            } else {
                // getAsString throws if data is an object or array, and that error also lands in
                // the outer catch.
                url = dataOfficial.getAsString();
            }

            if(TextUtils.isEmpty(url)) {
                activity.showMessage("二维码路径为空：" + response.toString(), false);
                return;
            }

            // Glide loads the image asynchronously, so the overlay below becomes visible before
            // the image may have arrived.
            Glide.with(activity)
                    .load(url)
                    .into(activity.qrImage);

            activity.qrCodeLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This also runs after each early return above, so every exit of onSuccess clears the
            // progress indicator.
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String error) {
        // The base class handles the error, and the finally block dismisses progress even if that
        // call throws.
        try {
            super.logError(error);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
