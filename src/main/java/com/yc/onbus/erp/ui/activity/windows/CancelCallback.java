/*
 * Handles the server's reply to a cancel request from FormType497DetailActivityNew. A reply whose
 * info contains "success" shows a toast, clears the list selection, resets paging and reloads the
 * form. Any other reply shows msg, or info when msg is empty. The progress dialog is dismissed on
 * every outcome, through finally in onSuccess or directly in logError.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.HashMap;

/** 取消操作的请求回调 */
class CancelCallback extends BaseObserver<JsonObject> {
    /**
     * Activity whose paging, selection and reload state this callback changes.
     */
    final FormType497DetailActivityNew activity;

    CancelCallback(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject response) {
        try {
            if (response != null) {
                JsonElement infoElement = response.get("info");
                String msg = StringUtils.getString(response.get("msg"));
                if (infoElement != null) {
                    String info = infoElement.getAsString();
                    if (!TextUtils.isEmpty(info)) {
                        // Success is a substring test, not an equality test, so info values such
                        // as "success" or "cancel_success" both count.
                        if (info.contains("success")) {
                            ToastUtils.showToast("取消成功！");
                            // Paging is reset and needReload is set before loadFormInfo runs, so
                            // the reload starts again from page 0.
                            activity.currentPage = 0;
                            activity.needReload = true;
                            if (activity.listAdapter != null) {
                                // An empty map replaces the selection, so rows ticked before the
                                // cancel are not still selected after the reload.
                                activity.listAdapter.setIntegerValues(new HashMap<>());//清除选择
                            }
                            activity.loadFormInfo(activity.formId);//重新加载数据
                        } else {
                            //msg不空则显示msg，否则显示info
                            if (!TextUtils.isEmpty(msg)) {
                                info = msg;
                            }
                            activity.showMessage(info);
                        }
                        // Returning here skips the fallback toasts below; finally still dismisses
                        // the progress dialog.
                        return;
                    }
                }
                // Reached when info is missing or empty; msg is shown if there is one, otherwise
                // the whole response.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                } else {
                    ToastUtils.showToast("取消失败：" + response.toString());
                }
            }
            ToastUtils.showToast("取消失败");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on the return paths and after a caught exception alike.
            activity.dismissProgress();
        }
    }

    @Override
    public void logError(String error) {
        super.logError(error);
        activity.dismissProgress();
        ToastUtils.showToast("取消出错：" + error);
    }
}
