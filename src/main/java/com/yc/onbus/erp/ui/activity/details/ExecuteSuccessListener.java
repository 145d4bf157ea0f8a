package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * OK on the "执行成功" message: reloads the document so the result of the procedure shows.
 */
class ExecuteSuccessListener implements CommonDialog.ConfirmListener {

    final FormTypeDetailActivity activity;

    ExecuteSuccessListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.executeOperation();
    }
}
