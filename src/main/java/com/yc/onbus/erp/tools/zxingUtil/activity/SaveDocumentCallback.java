/*
 * Handles the server reply after a document is saved from the place-order screen. Success requires
 * a JSON object whose "state" is 0. The document's code, form id and type are then stored through
 * UserUtils together with the target code and name given at construction, and the document summary
 * is requested. Any other reply shows an alert with the "msg" text or the raw JSON. The loading
 * indicator is dismissed on every outcome.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

class SaveDocumentCallback extends BaseObserver<JsonElement> {

    final CaptureActivityPlaceOrder activity;
    /**
     * Target code and name are only passed on, unchanged, to UserUtils.saveDocument on success.
     */
    final String targetCode;
    final String targetName;

    SaveDocumentCallback(CaptureActivityPlaceOrder activity, String targetCode, String targetName) {
        this.activity = activity;
        this.targetCode = targetCode;
        this.targetName = targetName;
    }

    @Override
    public void onError(Throwable throwable) {
        try {

            super.onError(throwable);
            // Shows the throwable's toString, which gives its class name and message.
            ToastUtils.showToast("保存单据出错：" + throwable.toString());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissLoading();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {

            JsonObject resultObject;

            if (jsonElement == null) {
                activity.showAlert("保存单据失败：" + "接口返回空", false);
                return;
            }

            if (!jsonElement.isJsonObject()) {
                activity.showAlert("保存单据失败：" + jsonElement.toString(), false);
                return;
            }

            resultObject = jsonElement.getAsJsonObject();
            if (resultObject == null) {
                activity.showAlert("保存单据失败：" + "解析出错：" + jsonElement.toString(), false);
                return;
            }

            JsonElement stateElement = resultObject.get("state");
            JsonElement msgElement = resultObject.get("msg");
            int state; //状态码：0表示成功，非0表示有错误
            String msg = "";
            if (msgElement != null && !msgElement.isJsonNull()) {
                msg = msgElement.getAsString();
            }
            // A reply without "state" counts as a failure even when msg is present. The alert then
            // marks the missing code and shows msg, or the raw JSON if msg is empty.
            if (stateElement == null || stateElement.isJsonNull()) {
                if (!TextUtils.isEmpty(msg)) {
                    activity.showAlert("保存单据失败：" + "【状态码为空】" + msg, false);
                } else {
                    activity.showAlert("保存单据失败：" + jsonElement.toString(), false);
                }
                return;
            }

            // getAsInt throws if state is not numeric, and the catch below then reports the
            // exception in the alert.
            state = stateElement.getAsInt();
            if (state == 0) {

                // Without docInfo nothing is recorded through UserUtils, but the summary is still
                // requested.
                if (activity.docInfo != null) {
                    String docCode = activity.docInfo.getDocCode();
                    String docNo = activity.docInfo.getFormId();
                    int tableType = activity.docInfo.getFormType();
                    UserUtils.saveDocument(activity, docCode, docNo, tableType, targetCode, targetName);
                }

                activity.requestDocSummary();
                return;
            }

            if (!TextUtils.isEmpty(msg)) {
                activity.showAlert("保存单据失败：" + msg, false);
            } else {
                activity.showAlert("保存单据失败：" + jsonElement.toString(), false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            activity.showAlert("保存单据失败：" + e.toString(), false);
        } finally {
            activity.dismissLoading();
        }
    }
}
