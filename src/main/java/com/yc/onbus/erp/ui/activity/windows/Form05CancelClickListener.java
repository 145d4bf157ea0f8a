package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class Form05CancelClickListener implements View.OnClickListener {

    final FormType05Activity activity;

    Form05CancelClickListener(FormType05Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // FLAG_BIT_9 in authorityList gates cancelling. When it is granted, only initStatusBar runs
        // here.
        if (activity. containsOption(activity.authorityList, AppConfig.FLAG_BIT_9)) {
            activity. initStatusBar();
        } else {
            activity.showMessage("当前用户没有取消单据权限！");
        }


    }


}
