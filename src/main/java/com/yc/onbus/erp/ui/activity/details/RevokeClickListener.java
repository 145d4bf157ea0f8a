package com.yc.onbus.erp.ui.activity.details;

import android.app.AlertDialog;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

/**
 * The revoke button: asks first, then revokes the current approval state (operation 5).
 */
class RevokeClickListener implements View.OnClickListener {
    final FormTypeDetailActivity activity;

    RevokeClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.auditIndexes != null && !activity.containsOption(activity.auditIndexes, AppConfig.FLAG_BIT_9)) {
            activity.showMessage("当前用户没有撤回权限！");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确认撤回此单据的当前审核状态吗？");
        builder.setPositiveButton("确认撤回", new OperationDialogClick(activity, 5));
        builder.setNegativeButton("放弃", null);
        AlertDialog dialog = builder.create();
        // An outside tap does not dismiss; "放弃" only closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
