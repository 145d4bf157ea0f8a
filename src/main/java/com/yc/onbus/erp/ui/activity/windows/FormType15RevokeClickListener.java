/*
 * Click handler for revoking a type-15 document. A user whose authority list holds the FLAG_BIT_9
 * option gets cancelDocumentWithDetail; any other user gets a message saying they lack revoke
 * rights.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

/**
 * Class: FormType15RevokeClickListener
 */
class FormType15RevokeClickListener implements View.OnClickListener {

    final FormType15DetailActivity activity;

    FormType15RevokeClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_9)) {
            activity.showMessage("当前用户没有撤回权限！");
        } else {
            activity.cancelDocumentWithDetail();
        }
    }
}
