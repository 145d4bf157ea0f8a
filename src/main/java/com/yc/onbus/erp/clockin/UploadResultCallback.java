/*
 * Handles the reply to one upload for OutdoorClockInFragment. A success closes progress, reads the
 * uuid with a case-insensitive key lookup and, only when refresh is set, submits the clock-in with
 * it. A logged failure shows an upload-failed toast and closes progress.
 */
package com.yc.onbus.erp.clockin;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

class UploadResultCallback extends BaseObserver<JsonObject> {
    final OutdoorClockInFragment fragment;
    final boolean refresh;

    UploadResultCallback(OutdoorClockInFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        fragment.dismissProgress();
        String uuid = fragment.getStringIgnoreCase("uuid", jsonObject);
        // With refresh false, the reply only closes the progress dialog and the uuid is discarded.
        if (refresh)
            fragment.submitClockIn(uuid);
    }

    @Override
    public void logError(String msg) {
        super.logError(msg);
        ToastUtils.show("上传失败，请稍后重试");
        fragment.dismissProgress();
    }
}
