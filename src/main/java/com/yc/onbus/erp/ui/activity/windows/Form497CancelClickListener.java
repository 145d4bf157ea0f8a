/*
 * Click handler for the cancel button of FormType497DetailActivityNew. It checks authorityList for
 * the AppConfig.FLAG_BIT_9 option; without it a message is shown and nothing else happens,
 * otherwise initStatusBar is called.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

/**
 * Cancel button of FormType497DetailActivityNew; checks the cancel authority first.
 */
class Form497CancelClickListener implements View.OnClickListener {
    final FormType497DetailActivityNew activity;

    Form497CancelClickListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        boolean hasPower = activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_9);

        if(!hasPower) {
            activity.showMessage("当前用户没有取消单据权限！");
            return;
        }

        activity.initStatusBar();
    }
}
