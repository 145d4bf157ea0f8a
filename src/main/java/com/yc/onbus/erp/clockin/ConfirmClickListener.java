package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.Map;

/**
 * Result of the clock-in photo upload of ClockInFragment. The uuid the server returns becomes the
 * photo path, and the clock-in waiting in params is sent again with it, past the empty-address
 * question that the user answered before the photo. When a photo path was already pending, that
 * path is kept (the upload only added a picture to it).
 */
class ConfirmClickListener extends BaseObserver<JsonObject> {
    final ClockInFragment fragment;
    final boolean photoExist;

    ConfirmClickListener(ClockInFragment fragment, boolean photoExist) {
        this.fragment = fragment;
        this.photoExist = photoExist;
    }

    @Override
    public void onSuccess(JsonObject jsonObject) {
        fragment.dismissProgress();
        String uuid = fragment.getStringIgnoreCase("uuid", jsonObject);
        if (TextUtils.isEmpty(uuid)) {
            ToastUtils.show("上传失败，请稍后重试");
            return;
        }
        String photoPath = (photoExist && !TextUtils.isEmpty(fragment.pendingPhotoPath)) ? fragment.pendingPhotoPath : uuid;
        fragment.pendingPhotoPath = photoPath;
        Map<String, String> params = fragment.params;
        if (params == null || TextUtils.isEmpty(params.get("docCode"))) {
            ToastUtils.show("参数有误，请重新打卡！");
            return;
        }
        fragment.clockIn(params.get("docCode"), params.get("latitude"), params.get("longitude"),
                params.get("locationName"), params.get("locationAddress"), photoPath, true);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.dismissProgress();
    }
}
