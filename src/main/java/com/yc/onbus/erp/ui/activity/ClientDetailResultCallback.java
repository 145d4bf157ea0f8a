/*
 * Handles the response of the client-detail request. It checks the JSON envelope one step at a
 * time (an object, then "state", then "data"), shows a toast and stops at the first check that
 * fails. Only when state is 0 and data is a JSON object does it parse data into the activity's
 * pendingClient and call showPendingClient. Both onError and onSuccess dismiss the activity's
 * progress indicator in a finally block, so it closes on every return and when parsing throws.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ClientDetailBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 客户详情获取结果回调监听
 */
class ClientDetailResultCallback extends BaseObserver<JsonElement> {

    /**
     * The activity whose pendingClient field this callback writes and whose progress indicator it
     * closes.
     */
    final ClientDetailActivity activity;

    ClientDetailResultCallback(ClientDetailActivity a) {
        activity = a;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // The super call is wrapped so that an exception thrown inside it is only printed, and
            // the finally block still dismisses the progress indicator.
            super.onError(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null) {
                ToastUtils.show("提示：" + "接口返回空");
                return;
            }

            if (!result.isJsonObject()) {
                ToastUtils.show("提示：" + "接口返回空");
                return;
            }

            JsonObject object = result.getAsJsonObject();
            if (object == null) {
                ToastUtils.show("提示：【接口数据为空】" + result.toString());
                return;
            }

            JsonElement state = object.get("state");
            JsonElement data = object.get("data");
            // "msg" is read before state is checked so it can be shown when the code is nonzero; a
            // missing or JSON-null "msg" leaves msg empty.
            JsonElement message = object.get("msg");
            String msg = "";
            if (message != null && !message.isJsonNull()) {
                msg = message.getAsString();
            }

            if (state == null || state.isJsonNull()) {
                ToastUtils.show("提示：【状态码为空】" + result.toString());
                return;
            }

            // A state that is not a number makes getAsInt throw; the outer catch prints it and no
            // toast is shown.
            int code = state.getAsInt();
            // Any nonzero code fails: for example, state 1 with msg "x" shows the prompt followed
            // by "x", and an empty msg shows the whole raw response instead.
            if (code != 0) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show("提示：" + msg);
                } else {
                    ToastUtils.show("提示：【状态码不为0】" + result.toString());
                }
                return;
            }

            if (data == null || data.isJsonNull()) {
                ToastUtils.show("提示：【data为空】" + result.toString());
                return;
            }

            if (!data.isJsonObject()) {
                ToastUtils.show("提示：【data格式错误】" + data.toString());
                return;
            }

            JsonElement dataInfo = data.getAsJsonObject();
            if (dataInfo == null) {
                ToastUtils.show("提示：【data为空】" + result.toString());
                return;
            }

            // 解析客户详情
            activity.pendingClient = null;
            // The field was set to null just before, so if Gson throws here, pendingClient stays
            // null rather than keeping the previous client, and the exception skips
            // showPendingClient.
            activity.pendingClient = new Gson().fromJson(
                    dataInfo.toString(), new ClientDetailTypeToken(this).getType());
            activity.showPendingClient();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
