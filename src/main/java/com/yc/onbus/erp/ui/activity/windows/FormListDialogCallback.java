/*
 * Confirm handler for a CommonDialog that opens the report for the FunLinksBean captured when the
 * dialog was built, once the user confirms.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormListDialogCallback implements CommonDialog.ConfirmListener {
    final FormListActivity activity;
    final FunLinksBean bean;

    FormListDialogCallback(FormListActivity activity, FunLinksBean item) {
        this.activity = activity;
        this.bean = item;
    }

    @Override
    public void onConfirm() {
        activity.openReport(bean);
    }
}
