/*
 * Passes the printAfter flag captured at construction to DocActivity.installPrintApk when the
 * CommonDialog's confirm is pressed. Only the confirm callback is handled here.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Confirming the print plug-in prompt installs the plug-in.
 */
class PrintInstallConfirmListener implements CommonDialog.ConfirmListener {
    final DocActivity activity;
    final boolean printAfter;

    PrintInstallConfirmListener(DocActivity activity, boolean printAfter) {
        this.activity = activity;
        this.printAfter = printAfter;
    }

    @Override
    public void onConfirm() {
        activity.installPrintApk(printAfter);
    }
}
