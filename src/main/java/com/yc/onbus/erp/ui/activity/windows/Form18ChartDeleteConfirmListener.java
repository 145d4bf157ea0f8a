/*
 * When the delete dialog is confirmed, saves the chart activity's document with the current row
 * marked deleted. markRowDeleted runs first because its result is saveDocument's last argument.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class Form18ChartDeleteConfirmListener implements CommonDialog.ConfirmListener {
    final FormType18ChartDeleteClickListener host;

    Form18ChartDeleteConfirmListener(FormType18ChartDeleteClickListener host) {
        this.host = host;
    }

    @Override
    public void onConfirm() {
        host.activity.saveDocument(host.activity.primeKey,
                host.activity.fieldNames, host.activity.currentPosition,
                host.activity.markRowDeleted(host.activity.currentPosition));
    }
}
