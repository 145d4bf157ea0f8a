/*
 * Handles the server reply to saving a scanned code as a scan document of the chosen type. On
 * state 0 a toast names formName, the inventory dialog closes if it is showing, and the document
 * summary is reloaded. A missing or non-zero state shows the reply's msg instead. Both onError and
 * onSuccess dismiss the progress indicator in a finally block.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of recording the scanned code as a scan document of the chosen type (form id and name).
 * State 0 closes the type dialog and reloads the scan documents; any other state shows the
 * server's message.
 */
class SaveQrCodeObserver extends BaseObserver<JsonElement> {
    final CaptureActivityScan activity;
    final String formId;
    final String formName;

    SaveQrCodeObserver(CaptureActivityScan activity, String formId, String formName) {
        this.activity = activity;
        this.formId = formId;
        this.formName = formName;
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
            ToastUtils.show("保存扫码记录出错：" + e.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Dismissal sits in finally so the indicator closes even when the base handler or the
            // toast throws.
            activity.dismissProgress();
        }
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            if (result == null || !result.isJsonObject()) {
                return;
            }
            JsonObject object = result.getAsJsonObject();
            JsonElement stateElement = object.get("state");
            JsonElement msgElement = object.get("msg");
            String msg = msgElement == null || msgElement.isJsonNull() ? "" : msgElement.getAsString();
            // A missing or JSON-null state counts as failure, like any non-zero number. msg is
            // read beforehand so it can be placed in that message.
            if (stateElement == null || stateElement.isJsonNull() || stateElement.getAsInt() != 0) {
                activity.showMessage("保存扫码记录失败：" + msg, false);
                return;
            }
            ToastUtils.show("已生成【" + formName + "】扫码单据");
            if (activity.inventoryDialog != null && activity.inventoryDialog.isShowing()) {
                activity.inventoryDialog.dismiss();
            }
            activity.loadDocSummary();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.dismissProgress();
        }
    }
}
