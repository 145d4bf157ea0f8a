/*
 * Turns the pay-state reply into a paid flag and a text for PayResultActivity. A reply counts as
 * paid only when it is a JSON object with state 0, its data is an object, and data.stt equals
 * "0000". Every other case, including a network error, is shown as unpaid.
 */
package com.yc.onbus.erp.ui.activity.pay;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;

/**
 * Reply of abc/queryOrder.do: {state, msg, data{orderNo, stt, msg}}. The bank's code stt "0000"
 * is paid; any other code is not, and its message (or 支付未完成) is shown.
 */
class PayStateCallback extends BaseObserver<JsonElement> {

    final PayResultActivity activity;

    PayStateCallback(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // Runs after the base handling, so the screen shows a failure text instead of staying on
        // "正在查询...".
        activity.showState(false, "查询失败");
    }

    @Override
    public void onSuccess(JsonElement reply) {
        try {
            if (reply == null || !reply.isJsonObject()) {
                activity.showState(false, "查询失败：接口返回空");
                return;
            }
            JsonObject object = reply.getAsJsonObject();
            String msg = StringUtils.getString(object.get("msg"));
            JsonElement state = object.get("state");
            JsonElement data = object.get("data");
            // Server-level failure: the top-level msg is preferred; otherwise the whole reply is
            // shown for diagnosis.
            if (state == null || state.isJsonNull() || state.getAsInt() != 0 || data == null || !data.isJsonObject()) {
                activity.showState(false, !TextUtils.isEmpty(msg) ? msg : "查询失败：" + reply.toString());
                return;
            }
            JsonObject info = data.getAsJsonObject();
            String stt = StringUtils.getString(info.get("stt"));
            String sttMsg = StringUtils.getString(info.get("msg"));
            // Comparing from the literal side keeps a null stt from throwing; for example, stt
            // "0001" falls to the else branch with its own msg or 支付未完成.
            if ("0000".equals(stt)) {
                activity.showState(true, !TextUtils.isEmpty(sttMsg) ? sttMsg : "支付成功！");
            } else {
                activity.showState(false, !TextUtils.isEmpty(sttMsg) ? sttMsg : "支付未完成！");
            }
        } catch (Exception e) {
            // For example, a non-numeric state makes getAsInt throw; the exception is only logged,
            // and the state text is left as it was.
            e.printStackTrace();
        }
    }
}
