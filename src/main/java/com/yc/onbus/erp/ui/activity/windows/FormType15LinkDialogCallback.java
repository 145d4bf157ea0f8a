package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Delays the link action until the dialog is confirmed, then passes the bean unchanged to the
 * activity's openReport.
 */
class FormType15LinkDialogCallback implements CommonDialog.ConfirmListener {

    final FormType15DetailActivity activity;
    final FunLinksBean bean;

    FormType15LinkDialogCallback(FormType15DetailActivity activity, FunLinksBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onConfirm() {
        this.activity.openReport(this.bean);
    }
}
