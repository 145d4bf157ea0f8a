/*
 * Revoke button on the document detail screen. It checks the user's revoke permission bit and, if
 * the bit is set, asks for confirmation in an AlertDialog whose positive button is handled by
 * DialogPositiveClick.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.AlertDialog;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class RevokeClickListener implements View.OnClickListener {
    final FormType497DetailActivity activity;
    RevokeClickListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without FLAG_BIT_18 in the permissions, a message is shown and no dialog opens.
        if (!activity.containsOption(activity.permissions, AppConfig.FLAG_BIT_18)) {
            activity.showMessage("当前用户没有撤回权限！");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确认撤回此单据的当前审核状态吗？");

        builder.setPositiveButton("确认撤回", new DialogPositiveClick(this));
        builder.setNegativeButton("放弃", null);
        AlertDialog dialog = builder.create();
        // Touching outside the dialog doesn't close it, so the user must press a button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
