package com.yc.onbus.erp.clockin;

import com.yc.onbus.erp.tools.LocationHelper;

/**
 * Answer to the location permission request of ClockInFragment. The map's own location layer
 * delivers the fixes once the permission is granted.
 */
class LocationListenerImpl implements LocationHelper.LocationCallback {
    final ClockInFragment fragment;

    LocationListenerImpl(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccept() {
        fragment.locationPermitted = true;
    }

    @Override
    public void onCancel() {
        fragment.locationPermitted = false;
        fragment.dismissProgress();
        fragment.showMessage("禁止本应用的位置访问权限后，部分打卡功能将无法正常使用！如需使用，请自行到系统设置打开相应权限", true);
    }
}
