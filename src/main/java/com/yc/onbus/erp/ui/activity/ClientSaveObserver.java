/*
 * Handles the server's reply to saving a client's details and turns the JSON envelope into a
 * ClientDetailBean on the detail activity. onSuccess checks the reply step by step: that it is an
 * object, that its state is 0, and that data is an object. It stops at the first check that fails,
 * showing a toast or, when the server sent a msg, the activity's message dialog. After a
 * successful save, the client is either returned to the calling screen or its addresses are loaded
 * next, depending on isFromOrder. Both callbacks end by dismissing the activity's progress
 * indicator in a finally block.
 */
package com.yc.onbus.erp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.ClientDetailBean;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * 保存客户信息接口的回调
 * */
class ClientSaveObserver extends BaseObserver<JsonElement> {
    final ClientDetailActivity activity;

    ClientSaveObserver(ClientDetailActivity a) {
        this.activity = a;
    }

    /**
     * The error is reported as a toast with the throwable's text after the base observer's own
     * handling; finally still closes the progress indicator if either of those throws.
     */
    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.showToast("保存客户信息出错：" + e.toString());
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement t) {
        try {
            if (t == null) {
                ToastUtils.showToast("提示：" + "接口返回空");
                return;
            }

            if (!t.isJsonObject()) {
                ToastUtils.showToast("提示：" + "接口返回空");
                return;
            }
            JsonObject asJsonObject = t.getAsJsonObject();
            if (asJsonObject == null) {
                ToastUtils.showToast("提示：【接口数据为空】" + t.toString());
                return;
            }
            JsonElement state = asJsonObject.get("state");
            JsonElement data = asJsonObject.get("data");
            JsonElement message = asJsonObject.get("msg");
            // msg stays empty unless the reply holds a non-null msg; an empty msg makes the
            // failure branches below fall back to a toast that shows the raw reply.
            String msg = "";
            if (message != null && !message.isJsonNull()) {
                msg = message.getAsString();
            }
            // Processing continues only when state is present and equals 0. Any other code, or a
            // missing or null state, ends here and prefers the server's msg over the raw JSON, so
            // state 1 with msg "x" shows 提示：x in the dialog.
            if (state != null && !state.isJsonNull()) {
                int stateCode = state.getAsInt();
                if (stateCode != 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        activity.showMessage("提示：" + msg);
                        return;
                    } else {
                        ToastUtils.showToast("提示：【状态码不为0】" + t.toString());
                        return;
                    }
                }
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage("提示：" + msg);
                    return;
                } else {
                    ToastUtils.showToast("提示：【状态码为空】" + t.toString());
                    return;
                }
            }
            // data must be a JSON object; a missing, null, array or primitive data ends here with
            // a toast.
            if (data == null || data.isJsonNull()) {
                ToastUtils.showToast("提示：【data为空】" + t.toString());
                return;
            }
            if (!data.isJsonObject()) {
                ToastUtils.showToast("提示：【data格式错误】" + data.toString());
                return;
            }

            JsonElement info = data.getAsJsonObject();
            if (info != null) {

                // The data object is serialised back to text and parsed by Gson into the bean held
                // in the activity's clientDetail field.
                activity.clientDetail = new Gson().fromJson(info.toString(), new TypeToken<ClientDetailBean>() {
                }.getType());
                if (activity.clientDetail != null) {
                    // When opened from an order, the screen returns RESULT_OK with the new
                    // client's code in the clt_code extra and finishes; otherwise it stays open
                    // and loads the addresses for the saved record's formId.
                    if (activity.isFromOrder) {
                        Intent intent = new Intent();
                        intent.putExtra("clt_code", activity.clientDetail.getCltcode());
                        activity.setResult(Activity.RESULT_OK, intent);
                        ToastUtils.showToast("新建成功！");
                        activity.finish();
                    } else {
                        activity.loadClientAddress(activity.clientDetail.getFormId() + "");
                    }
                }
            } else {
                ToastUtils.showToast("提示：【data为空】" + t.toString());
            }
        } catch (Exception e) {
            // Parsing failures, such as a non-numeric state, are only printed; the finally block
            // still hides the progress indicator.
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
