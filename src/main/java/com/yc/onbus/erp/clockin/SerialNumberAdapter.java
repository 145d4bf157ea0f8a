package com.yc.onbus.erp.clockin;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "取消" of the "please turn on location" dialog of ClockInFragment: the page stays, and the user
 * is told that clocking in needs the location.
 */
class SerialNumberAdapter implements CommonDialog.CancelListener {
    final ClockInFragment fragment;

    SerialNumberAdapter(ClockInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        ToastUtils.show("未打开定位功能，可能无法正常打卡");
    }
}
