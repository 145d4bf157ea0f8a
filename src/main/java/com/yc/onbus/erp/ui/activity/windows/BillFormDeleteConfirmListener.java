package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "删单" of a bill form: once confirmed, the document is deleted by its status, code and main
 * form id (the order panDelete takes).
 */
class BillFormDeleteConfirmListener implements CommonDialog.ConfirmListener {
    final BillFormFragment fragment;

    BillFormDeleteConfirmListener(BillFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.deleteRecord("" + fragment.docStatus, fragment.docCode, fragment.mainFormId);
    }
}
