/*
 * Handles the reply to a revoke request. The progress closes first. If info contains "success",
 * revokeLayout is hidden and the screen routes by formType. Other outcomes show a failure toast,
 * with the server's text when there is any.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class RevokeRequestCallback extends BaseObserver<JsonObject> {
    final FormTypeDetailActivity activity;

    RevokeRequestCallback(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        activity.dismissProgress();
        if (jsonObject != null) {
            JsonElement infoEle = jsonObject.get("info");
            JsonElement msgEle = jsonObject.get("msg");
            // msg is consulted only when the info key is absent; a present but empty info skips
            // msg and ends at the generic failure toast.
            if (infoEle != null) {
                String info = infoEle.getAsString();
                if (!TextUtils.isEmpty(info)) {
                    if (info.contains("success")) {
                        ToastUtils.show("\u64a4\u56de\u6210\u529f\uff01");
                        // 撤回成功后，隐藏撤回按钮
                        activity.revokeLayout.setVisibility(View.GONE);


                        // 2 or 20 return result 20 and close; 16 or 17 return 62 and rerun
                        // executeOperation without posting an event or clearing defaults; others
                        // return 1 and rerun.
                        int formType = activity.getIntent().getIntExtra("formType", 0);
                        if (formType == 2 || formType == 20) {
                            activity.setResult(20);
                            activity.finish();
                        } else if (formType == 17 || formType == 16) {
                            activity.setResult(62);
                            activity.executeOperation();
                        } else {
                            activity.setResult(1);
                            activity.executeOperation();
                        }
                    } else {
                        ToastUtils.show("\u64a4\u56de\u5931\u8d25\uff1a" + info);
                    }
                    return;
                }
            } else if (msgEle != null) {
                String msg = msgEle.getAsString();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show("\u64a4\u56de\u5931\u8d25\uff1a" + msg);
                    return;
                }
            }

        }
        ToastUtils.show("\u64a4\u56de\u5931\u8d25");
    }

    @Override
    public void logError(String error) {
        // Request errors close the progress and toast the error after a fixed prefix.
        super.logError(error);
        activity.dismissProgress();
        ToastUtils.show("\u64a4\u56de\u51fa\u9519\uff1a" + error);
    }
}
