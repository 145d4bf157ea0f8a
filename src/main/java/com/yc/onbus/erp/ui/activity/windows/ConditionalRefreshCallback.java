package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConditionalRefreshCallback implements CommonDialog.ConfirmListener {
    final ConfirmResultCallback3 host;
    final boolean refresh;
    ConditionalRefreshCallback(ConfirmResultCallback3 host, boolean refresh) {
        this.host = host;
        this.refresh = refresh;
    }

    @Override
    public void onConfirm() {
        // Confirming calls confirmDocument with true only when refresh was set; otherwise
        // confirming does nothing.
        if (refresh) {
            host.activity.confirmDocument(true);
        }
    }
}
