/*
 * Confirm-dialog listener that calls confirmDocument(true) on the host's activity only when it was
 * built with refresh set to true; with refresh false, confirming does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConditionalRefreshCallback implements CommonDialog.ConfirmListener {
    final Form15DetailNewTranCallback host;
    final boolean refresh;
    ConditionalRefreshCallback(Form15DetailNewTranCallback host, boolean refresh) {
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
