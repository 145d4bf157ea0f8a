/*
 * Handles the update-clock-in reply. The progress indicator is always dismissed first. A non-empty
 * msg stops here as a failure. Otherwise the activity is marked changed and the pending upload id
 * is cleared before the reply is handled.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * Reply of update180251 for UpdateClockInActivity. {msg} is a failure and is shown; otherwise the
 * clock-in was updated: the result panel shows it and the caller is told on leaving (result 66).
 */
class ClockInSubscriber extends BaseObserver<JsonElement> {
    final UpdateClockInActivity activity;
    /**
     * Held but not read in this class.
     */
    final String desc;
    final boolean isClassClock;
    final String className;

    ClockInSubscriber(UpdateClockInActivity activity, String desc, boolean isClassClock, String className) {
        this.activity = activity;
        this.desc = desc;
        this.isClassClock = isClassClock;
        this.className = className;
    }

    @Override
    public void onSuccess(JsonElement element) {
        activity.dismissProgress();
        try {
            if (element != null && element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                JsonElement msg = object.get("msg");
                // Any non-empty msg is a failure, even inside an otherwise full reply.
                if (msg != null && !msg.isJsonNull() && !TextUtils.isEmpty(msg.getAsString())) {
                    activity.showMessage("更新打卡失败：" + msg.getAsString());
                    return;
                }
            }
            // Set before handling so the caller still learns of the change if the handling below
            // throws.
            activity.resultChanged = true;
            // Cleared so the finished upload is not treated as pending again.
            activity.pendingUploadId = "";
            // A null or non-object element also reaches this call.
            activity.handleClockInResponse(element, isClassClock, className);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        activity.dismissProgress();
    }
}
