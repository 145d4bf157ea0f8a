package com.yc.onbus.erp.ui.activity.details;

import android.content.DialogInterface;

/**
 * Positive button of the cancel and revoke questions: runs the operation on the whole document.
 */
class OperationDialogClick implements DialogInterface.OnClickListener {
    final FormTypeDetailActivity activity;
    final int operation;

    OperationDialogClick(FormTypeDetailActivity activity, int operation) {
        this.activity = activity;
        this.operation = operation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submitOperation(operation, false, null, false, false);
    }
}
