/*
 * Confirm listener for a Form15DetailNewTranCallback host that calls the host activity's
 * confirmDocument(true) only when refresh is true; otherwise confirming does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class RefreshOnConfirm implements CommonDialog.ConfirmListener {
    final Form15DetailNewTranCallback host;
    final boolean refresh;
    RefreshOnConfirm(Form15DetailNewTranCallback host, boolean refresh) {
        this.host = host;
        this.refresh = refresh;
    }

    @Override
    public void onConfirm() {
        if (refresh) {
            host.activity.confirmDocument(true);
        }

    }
}
