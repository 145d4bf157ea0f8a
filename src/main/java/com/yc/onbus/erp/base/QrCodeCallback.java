/*
 * Observer for a document QR-code request: it checks a JSON object reply with state, data and msg
 * fields, stores a non-empty data string as the activity's current code and shows the image
 * dialog, and toasts a specific failure otherwise. The error and success paths both dismiss the
 * activity's progress indicator in finally.
 */
package com.yc.onbus.erp.base;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class QrCodeCallback extends BaseObserver<JsonElement> {
    final BaseActivity activity;

    QrCodeCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable e) {
        try {
            // The base error handling runs first; the toast then includes the throwable's text.
            super.onError(e);
            ToastUtils.show("获取单据二维码出错：" + e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {


            // A null reply and a non-object reply each toast and stop.
            if (jsonElement == null) {
                ToastUtils.show("获取单据二维码失败：" + "接口返回空");
            } else {
                if (!jsonElement.isJsonObject()) {
                    ToastUtils.show("获取单据二维码失败：【接口返回空】" + jsonElement.toString());
                    return;
                }
                JsonObject object = jsonElement.getAsJsonObject();
                if (object == null) {
                    ToastUtils.show("获取单据二维码失败：【数据格式有误】" + jsonElement.toString());
                    return;
                }
                JsonElement stateElement = object.get("state");
                JsonElement dataElement = object.get("data");
                JsonElement msgElement = object.get("msg");
                String msg = "";
                if (msgElement != null && !msgElement.isJsonNull()) {
                    msg = msgElement.getAsString();
                }

                if (stateElement != null && !stateElement.isJsonNull()) {
                    // A present state must be readable as an int, otherwise the exception is
                    // printed and no toast appears; a missing or JSON-null state toasts with the
                    // raw reply.
                    int state = stateElement.getAsInt();
                    // Any non-zero state is a failure; msg is shown when non-empty, else a fixed
                    // status text.
                    if (state != 0) {

                        if (!TextUtils.isEmpty(msg))
                            ToastUtils.show("获取单据二维码失败：" + msg);
                        else
                            ToastUtils.show("获取单据二维码失败：" + "【状态码有误】");
                    } else {
                        if (dataElement != null && !dataElement.isJsonNull()) {
                            String s = dataElement.getAsString();
                            if (!TextUtils.isEmpty(s)) {
                                // Only state 0 with a non-empty data string reaches here; the code
                                // is set before the dialog is shown.
                                activity.currentCode = s;
                                activity.showImageDialog().show();
                            } else {
                                ToastUtils.show("获取单据二维码失败：" + "【二维码为空】");
                            }
                        } else {
                            ToastUtils.show("获取单据二维码失败：" + "【data为空】");
                        }
                    }

                } else {
                    ToastUtils.show("获取单据二维码失败：【状态码为空】" + jsonElement.toString());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
