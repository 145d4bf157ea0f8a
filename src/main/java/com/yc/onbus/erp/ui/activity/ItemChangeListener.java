package com.yc.onbus.erp.ui.activity;

import android.app.Dialog;
import android.view.View;

import com.yc.onbus.erp.OnbusApplication;
import com.yc.onbus.erp.tools.LocationHelper;
import com.yc.onbus.erp.tools.SpUtils;

/**
 * "Agree" in the privacy dialog of the start page: stores the consent, starts push (which
 * OnbusApplication only does once the consent is stored) and asks for the permissions; the
 * permission callback (StartPageCallback) opens the login page.
 */
class ItemChangeListener implements View.OnClickListener {
    final StartPageActivity activity;
    final Dialog dialog;

    ItemChangeListener(StartPageActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        SpUtils.putBoolean("app_setting", "key_privacy_agreement", true);
        OnbusApplication.initJPush();
        try {
            LocationHelper.Builder builder = new LocationHelper.Builder();
            builder.setDefaults();
            this.activity.permissionHelper = builder.build();
            this.activity.permissionHelper.setLocationCallback(this.activity.permissionCallback);
            this.activity.permissionHelper.startLocation(this.activity);
        } catch (Exception e) {
            // Without the permission helper the app still goes on to login; the screens that
            // need a permission ask for it themselves.
            e.printStackTrace();
            this.activity.permissionCallback.onAccept();
        }
    }
}
