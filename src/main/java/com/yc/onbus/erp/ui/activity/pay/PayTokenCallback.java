/*
 * Reads the pay-token reply for PayHomeActivity and, when it carries a token, calls openPay with
 * the token and amount. The progress message is dismissed first on success and in a finally block
 * on error. Each failure stops with a message: a non-object reply, a nonzero state, a missing data
 * object or an empty token.
 */
package com.yc.onbus.erp.ui.activity.pay;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;

/**
 * Reply of abc/pay.do: {state, msg, data{tokenId, amount}}, state 0 with a token opens
 * PayActivity; anything else shows why.
 */
class PayTokenCallback extends BaseObserver<JsonElement> {

    final PayHomeActivity activity;

    PayTokenCallback(PayHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } finally {
            // In finally so the progress message closes even if the base error handling throws.
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement reply) {
        activity.dismissProgress();
        try {
            if (reply == null || !reply.isJsonObject()) {
                activity.showMessage("获取支付信息失败：接口返回空");
                return;
            }
            JsonObject object = reply.getAsJsonObject();
            String msg = StringUtils.getString(object.get("msg"));
            JsonElement state = object.get("state");
            // State 0 is success. For failures the msg text is preferred; for example, state 1
            // with an empty msg shows the prefix plus the raw reply.
            if (state == null || state.isJsonNull() || state.getAsInt() != 0) {
                activity.showMessage(!TextUtils.isEmpty(msg) ? msg : "获取支付信息失败：" + reply.toString());
                return;
            }
            JsonElement data = object.get("data");
            if (data == null || !data.isJsonObject()) {
                activity.showMessage("获取支付信息失败：" + reply.toString());
                return;
            }
            JsonObject info = data.getAsJsonObject();
            String tokenId = StringUtils.getString(info.get("tokenId"));
            if (TextUtils.isEmpty(tokenId)) {
                activity.showMessage("支付单token为空：" + reply.toString());
                return;
            }
            // The amount is passed as StringUtils returns it, so a missing amount reaches
            // PayActivity as whatever that returns for null.
            activity.openPay(tokenId, StringUtils.getString(info.get("amount")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
