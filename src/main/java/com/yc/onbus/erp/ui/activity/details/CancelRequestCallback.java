/*
 * Handles a server reply for the detail activity. It closes the progress indicator first. If info
 * contains "success", it shows a toast and routes by the formType intent extra. Any other
 * non-empty info, or failing that a non-empty msg, goes to showMessage. If neither has text, a
 * fixed failure toast is shown. Exceptions thrown while reading the reply are printed and
 * swallowed.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.bean.FunctionSettingBean;

class CancelRequestCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;

    CancelRequestCallback(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        try {
            activity.dismissProgress();
            if (jsonObject != null) {
                JsonElement infoEle = jsonObject.get("info");
                String msg = StringUtils.getString(jsonObject.get("msg"));
                if (infoEle != null) {
                    String info = infoEle.getAsString();
                    if (!TextUtils.isEmpty(info)) {
                        if (info.contains("success")) {
                            ToastUtils.show("\u53d6\u6d88\u6210\u529f\uff01");
                            // formType defaults to 0 when the extra is missing, which lands in the
                            // last branch with result code 1.
                            int formType = activity.getIntent().getIntExtra("formType", 0);
                            if (formType == 2 || formType == 20) {
                                activity.setResult(20);
                                activity.finish();
                            } else if (formType == 17 || formType == 16) {
                                // For formType 16 or 17 the screen stays open. The document status
                                // rolls back to the setting's predocstatus, or to 0 when no form
                                // info is loaded, and then the view refreshes.
                                activity.setResult(62);
                                int predocstatus = 0;
                                if (activity.functionSetting != null) {
                                    FunctionSettingBean.FormInfoBean main = activity.functionSetting.getFormInfo();
                                    if (main != null) {
                                        predocstatus = main.getPredocstatus();
                                    }
                                }
                                activity.docStatus = predocstatus;
                                activity.refreshStatus();
                                activity.executeOperation();
                            } else {
                                activity.setResult(1);
                                activity.executeOperation();
                            }
                        } else {
                            activity.showMessage(info);
                        }
                        return;
                    }
                }
                // Reached when info is missing or empty.
                if (!TextUtils.isEmpty(msg)) {
                    activity.showMessage(msg);
                    return;
                }

            }
            ToastUtils.show("\u53d6\u6d88\u5931\u8d25");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logError(String error) {
        super.logError(error);
        // A failed request closes the progress and toasts the error text after a fixed prefix.
        activity.dismissProgress();
        ToastUtils.show("\u53d6\u6d88\u51fa\u9519\uff1a" + error);
    }
}
