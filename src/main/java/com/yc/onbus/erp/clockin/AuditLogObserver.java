package com.yc.onbus.erp.clockin;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * Reply of saveAttendance for ClockInFragment. {msg} is a failure and is shown as it is; any
 * other reply is the clock-in result (describe, time, location, checkInTime), which the fragment
 * shows and keeps as the last clock-in.
 */
class AuditLogObserver extends BaseObserver<JsonElement> {
    final ClockInFragment fragment;
    final String address;
    final boolean classCheckIn;
    final String crewName;

    AuditLogObserver(ClockInFragment fragment, String address, boolean classCheckIn, String crewName) {
        this.fragment = fragment;
        this.address = address;
        this.classCheckIn = classCheckIn;
        this.crewName = crewName;
    }

    @Override
    public void onSuccess(JsonElement element) {
        fragment.dismissProgress();
        try {
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement msg = object.get("msg");
                if (msg != null && !msg.isJsonNull() && !TextUtils.isEmpty(msg.getAsString())) {
                    fragment.showMessage("打卡失败：" + msg.getAsString(), true);
                    return;
                }
            }
            fragment.pendingPhotoPath = "";
            fragment.handleClockInResult(element, address, classCheckIn, crewName);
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
