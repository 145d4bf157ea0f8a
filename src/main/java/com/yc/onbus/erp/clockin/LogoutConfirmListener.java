package com.yc.onbus.erp.clockin;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirm of 退出登录 on the 我的 tab.
 */
class LogoutConfirmListener implements CommonDialog.ConfirmListener {
    final MineFragment host;

    LogoutConfirmListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        host.logout();
    }
}
