package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

/**
 * Reply of the photo upload of UpdateClockInActivity ({uuid, status}). The uuid (or the upload id
 * that was already pending) becomes the photo path, and the update waiting in photoPaths
 * (latitude, longitude, place, address) is sent again with it.
 */
class UploadSubscriber extends BaseObserver<JsonObject> {
    final UpdateClockInActivity activity;
    final boolean hasPendingId;

    UploadSubscriber(UpdateClockInActivity activity, boolean hasPendingId) {
        this.activity = activity;
        this.hasPendingId = hasPendingId;
    }

    @Override
    public void onSuccess(JsonObject object) {
        activity.dismissProgress();
        String uuid = "";
        JsonElement element = object != null ? object.get("uuid") : null;
        if (element != null && !element.isJsonNull()) {
            uuid = element.getAsString();
        }
        if (TextUtils.isEmpty(uuid)) {
            ToastUtils.show("上传失败，请稍后重试");
            return;
        }
        if (!hasPendingId || TextUtils.isEmpty(activity.pendingUploadId)) {
            activity.pendingUploadId = uuid;
        }
        if (activity.photoPaths == null || activity.photoPaths.size() < 4) {
            return;
        }
        activity.submitClockIn(activity.photoPaths.get(0), activity.photoPaths.get(1),
                activity.photoPaths.get(2), activity.photoPaths.get(3), activity.pendingUploadId);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.dismissProgress();
    }
}
