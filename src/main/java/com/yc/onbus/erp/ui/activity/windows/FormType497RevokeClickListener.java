package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class FormType497RevokeClickListener implements View.OnClickListener {

    final FormType497DetailActivityNew activity;

    FormType497RevokeClickListener(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    /**
     * Revoking needs FLAG_BIT_18 in authorityList, the bit that shows the revoke button. Without it only a message is shown.
     */
    @Override
    public void onClick(View view) {
        if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_18)) {
            activity.showMessage("当前用户没有撤回权限！");
        } else {
            activity.revokeRecord();
        }
    }
}
