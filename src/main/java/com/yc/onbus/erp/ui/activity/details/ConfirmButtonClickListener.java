package com.yc.onbus.erp.ui.activity.details;

import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

/**
 * The confirm button: confirms (transfers) the document, operation 2.
 */
class ConfirmButtonClickListener implements View.OnClickListener {
    final FormTypeDetailActivity activity;

    ConfirmButtonClickListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Confirming needs FLAG_BIT_12, checked only when the permissions are known.
        if (activity.auditIndexes != null && !activity.containsOption(activity.auditIndexes, AppConfig.FLAG_BIT_12)) {
            activity.showMessage("当前用户没有确认单据权限！");
            return;
        }
        activity.submitOperation(2, false, null, false, false);
    }
}
