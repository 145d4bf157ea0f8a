/*
 * Revoke button of FormType05Activity: a click either revokes the document or, when the user lacks
 * the right, only shows a refusal message.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class FormType05RevokeClickListener implements View.OnClickListener {

    final FormType05Activity activity;

    FormType05RevokeClickListener(FormType05Activity activity) {
        this.activity = activity;
    }

    /**
     * Revoking needs FLAG_BIT_9 in authorityList. Without it only a message is shown.
     */
    @Override
    public void onClick(View view) {
        // The right is checked anew on each click, so a change to authorityList applies from the
        // next click.
        if (!activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_9)) {
            activity.showMessage("当前用户没有撤回权限！");
        } else {
            activity.revokeDocument();
        }
    }
}
