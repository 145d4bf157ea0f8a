package com.yc.onbus.erp.ui.activity;

import com.google.gson.JsonElement;
import com.yc.onbus.erp.api.BaseObserver;

/**
 * Reply of logout.do. Whatever the server answers (or if it cannot be reached), the local login
 * data is cleared and the login page opens, so the user is never kept signed in on the device.
 */
class LogoutObserver extends BaseObserver<JsonElement> {

    final SystemSettingActivity activity;

    LogoutObserver(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        activity.dismissProgress();
        activity.initTipPopup();
    }

    @Override
    public void onError(Throwable e) {
        try {
            super.onError(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            activity.dismissProgress();
            activity.initTipPopup();
        }
    }
}
