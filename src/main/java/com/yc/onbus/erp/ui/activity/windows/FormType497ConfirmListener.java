/*
 * Runs when a CommonDialog is confirmed. If built with refresh true, it reloads the form through
 * the host callback's activity and formId; otherwise confirming does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType497ConfirmListener implements CommonDialog.ConfirmListener {
    final Form497ConfirmResponseCallback host;
    final boolean refresh;

    FormType497ConfirmListener(Form497ConfirmResponseCallback host, boolean refresh) {
        this.host = host;
        this.refresh = refresh;

    }

    @Override
    public void onConfirm() {
        if (this.refresh) {//刷新
            this.host.activity.loadFormInfo(this.host.activity.formId);
        }
    }

}
