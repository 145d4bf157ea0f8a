/*
 * Answers the OK button of the field-listing dialog in LoginObserver by starting LoginActivity
 * from the application context; a failure to start it is only printed, leaving the user where they
 * are.
 */
package com.yc.onbus.erp.api;

import android.content.DialogInterface;
import android.content.Intent;

import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.ui.activity.LoginActivity;

class LoginRedirectClickListener implements DialogInterface.OnClickListener {

    final LoginObserver owner;
    LoginRedirectClickListener(LoginObserver owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 跳转到登录界面
        try {
            Intent intent = new Intent(OnbusApplication.getContext(), LoginActivity.class);
            OnbusApplication.getContext().startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
}
