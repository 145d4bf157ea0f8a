/*
 * Handles the reply to a document QR code request made from a BaseFragment. The reply must be a
 * JSON object with state 0 and a non-empty "data" string. That string becomes the host's imageUrl
 * and the image dialog is shown. Any other outcome shows a toast naming the problem. Both success
 * and error paths always call hideLoading in finally.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class FragmentQrCodeCallback extends BaseObserver<JsonElement> {
    final BaseFragment qrHost;

    FragmentQrCodeCallback(BaseFragment host) {
        qrHost = host;
    }

    @Override
    public void onError(Throwable e) {
        // Exceptions from the base handler or the toast are caught, so hideLoading still runs.
        try {
            super.onError(e);
            ToastUtils.show("获取单据二维码出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            qrHost.hideLoading();
        }
    }

    @Override
    public void onSuccess(JsonElement element) {
        try {
            if (element == null) {
                ToastUtils.show("获取单据二维码失败：" + "接口返回空");
                return;
            }
            if (!element.isJsonObject()) {
                ToastUtils.show("获取单据二维码失败：【接口返回空】" + element.toString());
                return;
            }
            JsonObject json = element.getAsJsonObject();
            if (json == null) {
                ToastUtils.show("获取单据二维码失败：【数据格式有误】" + element.toString());
                return;
            }
            JsonElement stateElement = json.get("state");
            JsonElement djhElement = json.get("data");
            JsonElement msgElement = json.get("msg");
            // msg is read before the state check so a failing state can report the server's own
            // text.
            String msg = "";
            if (msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.getAsString();
            }
            if (stateElement == null || stateElement.isJsonNull()) {
                ToastUtils.show("获取单据二维码失败：【状态码为空】" + element.toString());
                return;
            }
            // Example: {"state":1,"msg":"x"} toasts x; {"state":1} toasts the state-error text
            // instead.
            int state = stateElement.getAsInt();
            if (state != 0) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show("获取单据二维码失败：" + msg);
                } else {
                    ToastUtils.show("获取单据二维码失败：" + "【状态码有误】");
                }
                return;
            }
            if (djhElement == null || djhElement.isJsonNull()) {
                ToastUtils.show("获取单据二维码失败：" + "【data为空】");
                return;
            }
            String djh = djhElement.getAsString();
            if (TextUtils.isEmpty(djh)) {
                ToastUtils.show("获取单据二维码失败：" + "【二维码为空】");
                return;
            }
            // imageUrl must be set before the dialog is shown, since the dialog is opened right
            // after.
            qrHost.imageUrl = djh;
            qrHost.getImageDialog().show();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            qrHost.hideLoading();
        }
    }
}
