/*
 * Handles the result of saving the user's scan mode from the place-order capture screen. When the
 * server returns state 0, scanMode is stored both in app_setting and through
 * UserUtils.setScanMode. A null response, a non-object response or a missing state shows an alert.
 * Whichever way the call ends, finally dismisses the loading view and modeDialog, clears
 * captureHandler and calls onResume on the activity.
 */
package com.yc.onbus.erp.tools.zxingUtil.activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.UserUtils;

class PlaceOrderScanModeCallback extends BaseObserver<JsonElement> {

    /**
     * This is the mode value being saved. It is written to storage only when the server reports
     * success.
     */
    final int scanMode;

    final CaptureActivityPlaceOrder activity;
    PlaceOrderScanModeCallback(CaptureActivityPlaceOrder captureActivityPlaceOrder, int scanMode) {
        super();
        activity = captureActivityPlaceOrder;
        this.scanMode = scanMode;
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            super.onError(throwable);
            // This toast runs only if super.onError returns normally. If it throws, the catch
            // prints the error and the toast is skipped.
            ToastUtils.showToast((new StringBuilder()).append("保存设置失败：").append(throwable.toString()).toString());
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            activity.dismissLoading();
            if(activity.modeDialog != null)
                activity.modeDialog.dismiss();
            // captureHandler is set to null before onResume, so onResume runs with no handler set.
            activity.captureHandler = null;
            activity.onResume();
        }
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        try {
            if(jsonElement == null) {
                activity.showAlert((new StringBuilder()).append("保存扫码方式失败：").append("接口返回空").toString(), false);
                return;
            }
            if(!jsonElement.isJsonObject()) {
                activity.showAlert((new StringBuilder()).append("保存扫码方式失败：").append("【数据格式错误】").append(jsonElement.toString()).toString(), false);
                return;
            }
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if(jsonObject == null) {
                activity.showAlert((new StringBuilder()).append("保存扫码方式失败：").append("【数据解析错误】").append(jsonElement.toString()).toString(), false);
                return;
            }
            JsonElement stateElement = jsonObject.get("state");
            JsonElement msgElement = jsonObject.get("msg");
            if(msgElement != null && !msgElement.isJsonNull())
                msgElement.getAsString();
            // A missing or JSON-null state is treated as a parse error and nothing is saved.
            if(stateElement == null || stateElement.isJsonNull()) {
                activity.showAlert((new StringBuilder()).append("保存扫码方式失败：").append("【数据解析错误】").append(jsonElement.toString()).toString(), false);
                return;
            }
            // getAsInt throws on a non-numeric state, and the catch prints it. Any state other
            // than 0 leaves the saved settings unchanged and shows nothing.
            if(stateElement.getAsInt() == 0) {
                // The key ends in the user id. For example, user "42" and scanMode 1 store 1 under
                // "key_has_show_scan_tip_42".
                SpUtils.put("app_setting", (new StringBuilder()).append("key_has_show_scan_tip_").append(UserUtils.getUserId(activity)).toString(), Integer.valueOf(scanMode));
                UserUtils.setScanMode(activity, scanMode);
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            activity.dismissLoading();
            if(activity.modeDialog != null)
                activity.modeDialog.dismiss();
            activity.captureHandler = null;
            activity.onResume();
        }
    }
}
