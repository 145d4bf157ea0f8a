/*
 * Handles the execute-operation button: it checks FLAG_BIT_7 in the activity's auditIndexes, then
 * asks for confirmation, and ConfirmClickListener performs the work.
 */
package com.yc.onbus.erp.ui.activity.details;

import android.app.AlertDialog;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

/**
 * 执行操作按钮点击监听器：先检查执行操作权限，确认后执行操作。
 */
class ExecuteOperationClickListener implements View.OnClickListener {
    final FormTypeDetailActivity activity;
    ExecuteOperationClickListener(FormTypeDetailActivity a) { this.activity = a; }
    @Override
    public void onClick(View v) {
        // When auditIndexes is null, which it stays until ListRefreshCallback fills it, the check
        // is skipped and the dialog opens directly.
        if (activity.auditIndexes != null) {
            boolean boo = activity.containsOption(activity.auditIndexes, AppConfig.FLAG_BIT_7);
            if (!boo) {
                activity.showMessage("当前用户没有执行操作权限！");
                return;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确认执行操作吗？");
        // A null listener means cancel only dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new ConfirmClickListener(this));
        builder.create().show();
    }
}
