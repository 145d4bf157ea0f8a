package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * Reply of the outdoor clock-in (saveAttendance) of OutdoorClockInFragment. {msg} is a failure and
 * is shown; otherwise the time and place of the clock-in are shown and the note, its photos and
 * the upload path are cleared for the next one.
 */
class SubmitCallback extends BaseObserver<JsonElement> {
    final OutdoorClockInFragment fragment;

    SubmitCallback(OutdoorClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JsonElement element) {
        fragment.dismissProgress();
        try {
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement msg = object.get("msg");
                if (msg != null && !msg.isJsonNull() && !TextUtils.isEmpty(msg.getAsString())) {
                    fragment.showMessage("外出打卡失败：" + msg.getAsString(), true);
                    return;
                }
            }
            fragment.showCheckInTime(element);
            fragment.uploadPath = "";
            if (fragment.noteText != null) {
                fragment.noteText.setText("");
            }
            if (fragment.remarkEdit != null) {
                fragment.remarkEdit.setText("");
            }
            if (fragment.pictures != null) {
                fragment.pictures.clear();
            }
            if (fragment.picturePaths != null) {
                fragment.picturePaths.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        fragment.dismissProgress();
    }
}
