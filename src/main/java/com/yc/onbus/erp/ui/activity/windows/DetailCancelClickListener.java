/*
 * Allows the cancel action only for users whose authority list holds FLAG_BIT_9. Other users get a
 * no-permission message, and initStatusBar is not called.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class DetailCancelClickListener implements View.OnClickListener {
    final FormType15DetailActivity activity;

    DetailCancelClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_9)) {
            activity.showMessage("当前用户没有取消单据权限！");
            return;
        }
        activity.initStatusBar();
    }
}
