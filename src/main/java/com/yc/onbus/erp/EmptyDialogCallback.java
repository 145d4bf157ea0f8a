/*
 * Confirm listener that ignores the click; it only holds the MainActivity it was built for.
 */
package com.yc.onbus.erp;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class EmptyDialogCallback implements CommonDialog.ConfirmListener{
    final MainActivity activity;
    EmptyDialogCallback(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
    }
}
