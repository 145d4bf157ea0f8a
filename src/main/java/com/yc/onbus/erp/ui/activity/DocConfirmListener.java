/*
 * Confirms the print-plugin prompt by asking the action's activity to install the print APK,
 * passing true as the flag.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DocConfirmListener implements CommonDialog.ConfirmListener {
    final PrintPluginClickAction action;

    DocConfirmListener(PrintPluginClickAction action) {
        this.action = action;
    }

    @Override
    public void onConfirm() {
        this.action.activity.installPrintApk(true);
    }
}
