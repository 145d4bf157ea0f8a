package com.yc.onbus.erp.ui.activity.details;

import android.app.AlertDialog;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

/**
 * The cancel button of a confirmed document: asks first, then sends the cancel (operation 3).
 */
class CancelClickListener implements View.OnClickListener {
    final FormTypeDetailActivity activity;

    CancelClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancelling needs FLAG_BIT_9, checked only when the permissions are known.
        if (activity.auditIndexes != null && !activity.containsOption(activity.auditIndexes, AppConfig.FLAG_BIT_9)) {
            activity.showMessage("当前用户没有取消单据权限！");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("确认取消此单据吗？");
        builder.setPositiveButton("确认", new OperationDialogClick(activity, 3));
        builder.setNegativeButton("放弃", null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
