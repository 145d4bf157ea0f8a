package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.tools.LocationHelper;

/**
 * Answer to the location permission request of UpdateClockInActivity. With the permission the map's
 * location layer delivers the fixes; without it the user is told that no update is possible.
 */
class LocationResultListener implements LocationHelper.LocationCallback {
    final UpdateClockInActivity activity;

    LocationResultListener(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
    }

    @Override
    public void onCancel() {
        activity.dismissProgress();
        activity.showMessage("未获得定位权限，无法更新打卡。如需使用，请到系统设置打开本应用的位置权限");
    }
}
