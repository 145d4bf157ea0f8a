package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirm of 退出登录 in the system settings: tells the server to end the session
 * (logout.do?JSESSIONID=) with the session id saved at login; LogoutObserver then clears the
 * local login data and opens the login page.
 */
class SettingLogoutConfirmListener implements CommonDialog.ConfirmListener {

    final SystemSettingActivity activity;

    SettingLogoutConfirmListener(SystemSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        try {
            String sessionId = SpUtils.getString("app_setting", "key_session_id", "");
            activity.showLoading("正在退出...", false);
            activity.requestCompanyInfo(sessionId);
        } catch (Exception e) {
            e.printStackTrace();
            activity.initTipPopup();
        }
    }
}
