/*
 * On confirm, removes the stored "<userName>_db_id" entry from "app_setting" for the user name
 * typed on the login screen. For example, typing "u01" removes "u01_db_id".
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class UserDbClearListener implements CommonDialog.ConfirmListener {
    final LoginResultCallback callback;

    UserDbClearListener(LoginResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        try {
            // A missing field or empty name removes nothing, so no blank-prefixed key is touched.
            if (this.callback.activity.userName_edt == null) {
                return;
            }
            String userName = this.callback.activity.userName_edt.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                return;
            }
            SpUtils.remove("app_setting", userName + "_db_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
