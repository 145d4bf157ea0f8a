/*
 * Handles the result of saving the scan mode from the scan capture screen. On state 0 it stores
 * scanMode in app_setting under a key that ends in the user id, and sets it through
 * UserUtils.setScanMode. A null response, a malformed response or a missing state shows a message
 * through showMessage. Both callbacks then dismiss the progress view and the scanModeDialog and
 * call restartCapture.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

class ScanModeSaveCallback extends BaseObserver<JsonElement> {

    final int scanMode;

    final CaptureActivityScan activity;
    ScanModeSaveCallback(CaptureActivityScan captureActivityScan, int scanMode) {
        super();
        activity = captureActivityScan;
        this.scanMode = scanMode;
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            super.onError(throwable);
            // The failure toast shows the throwable's text. It is skipped if super.onError throws.
            ToastUtils.showToast((new StringBuilder()).append("保存设置失败：").append(throwable.toString()).toString());
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            // Reached on every outcome, including early returns and exceptions. restartCapture
            // stops the running decode handler before scanning starts again.
            activity.dismissProgress();
            if(activity.scanModeDialog != null)
                activity.scanModeDialog.dismiss();
            activity.restartCapture();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if(jsonElement == null) {
                activity.showMessage((new StringBuilder()).append("保存扫码方式失败：").append("接口返回空").toString(), false);
                return;
            }
            if(!jsonElement.isJsonObject()) {
                activity.showMessage((new StringBuilder()).append("保存扫码方式失败：").append("【数据格式错误】").append(jsonElement.toString()).toString(), false);
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if(jsonObject == null) {
                activity.showMessage((new StringBuilder()).append("保存扫码方式失败：").append("【数据解析错误】").append(jsonElement.toString()).toString(), false);
                return;
            }
            JsonElement stateElement = jsonObject.get("state");
            JsonElement msgElement = jsonObject.get("msg");
            if(msgElement != null && !msgElement.isJsonNull())
                msgElement.getAsString();
            // A missing or JSON-null state is reported as a parse error and nothing is saved.
            if(stateElement == null || stateElement.isJsonNull()) {
                activity.showMessage((new StringBuilder()).append("保存扫码方式失败：").append("【数据解析错误】").append(jsonElement.toString()).toString(), false);
                return;
            }
            // Only state 0 saves the mode. For example, user "42" with scanMode 2 stores 2 under
            // "key_has_show_scan_tip_42". A non-numeric state throws and is printed by the catch.
            if(stateElement.getAsInt() == 0) {
                SpUtils.put("app_setting", (new StringBuilder()).append("key_has_show_scan_tip_").append(UserUtils.getUserId(activity)).toString(), Integer.valueOf(scanMode));
                UserUtils.setScanMode(activity, scanMode);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            activity.dismissProgress();
            if(activity.scanModeDialog != null)
                activity.scanModeDialog.dismiss();
            // The capture is restarted on success, on failure and after early returns alike.
            activity.restartCapture();
        }
    }
}
