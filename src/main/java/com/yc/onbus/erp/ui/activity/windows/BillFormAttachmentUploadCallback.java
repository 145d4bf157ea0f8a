package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class BillFormAttachmentUploadCallback extends BaseObserver<JsonObject> {
    final BillFormFragment owner;

    BillFormAttachmentUploadCallback(BillFormFragment owner) {
        this.owner = owner;
    }

    /**
     * The progress is closed on success and on error alike; the adapter refresh is skipped while there is no adapter.
     */
    @Override
    public void onSuccess(JsonObject infoObject) {
        if (owner.formAdapter != null) {
            owner.formAdapter.notifyDataSetChanged();
        }
        owner.dismissProgress();
    }

    @Override
    public void logError(String message) {
        super.logError(message);
        ToastUtils.show("上传失败，请重试");
        owner.dismissProgress();
    }
}
