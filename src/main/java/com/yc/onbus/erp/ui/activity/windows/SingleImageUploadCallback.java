package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply to the upload of one more picture into an attachment group in FormType497DetailActivity.
 * The progress closes on success and on error alike.
 */
class SingleImageUploadCallback extends BaseObserver<JsonObject> {
    final FormType497DetailActivity activity;

    SingleImageUploadCallback(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject result) {
        if (activity.fieldAdapter != null) {
            activity.fieldAdapter.notifyDataSetChanged();
        }
        activity.dismissProgress();
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        ToastUtils.show("上传失败，请重试");
        activity.dismissProgress();
    }
}
