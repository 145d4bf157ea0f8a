/*
 * When logout is confirmed, removes the saved database id for the stored account and then leaves
 * CompanySelectHandler's activity: it goes to the login screen, or simply finishes when
 * closeOnLogout is set.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * 注销确认监听
 */
class LogoutConfirmListener implements CommonDialog.ConfirmListener {
    final CompanySelectHandler handler;

    LogoutConfirmListener(CompanySelectHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        try {
            //获取已经保存的用户账号
            String saveUserAccount = SpUtils.getString("app_setting", "key_user_account", "");
            // The key is the account followed by "_db_id", for example "abc_db_id" for account
            // "abc"; with no stored account nothing is removed.
            if (!TextUtils.isEmpty(saveUserAccount)) {
                //清除该账号保存的数据库id
                SpUtils.remove("app_setting", saveUserAccount + "_db_id");
            }
            if(!handler.activity.closeOnLogout) {
                //前往登录界面
                handler.activity.goToLogin();
            } else {
                handler.activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
