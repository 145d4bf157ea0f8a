package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "保存" in the unsaved-changes prompt: saves the document as the save button does.
 */
class SaveChangesListener implements CommonDialog.ConfirmListener {

    final FormTypeDetailActivity activity;

    SaveChangesListener(FormTypeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.submitOperation(1, false, null, false, false);
    }
}
