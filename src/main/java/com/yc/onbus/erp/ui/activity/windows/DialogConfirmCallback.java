/*
 * Dialog confirm callback that refreshes the document of the ConfirmResultListener's activity, but
 * only when confirmed was true at construction.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DialogConfirmCallback implements CommonDialog.ConfirmListener {
    final ConfirmResultListener owner;
    final boolean confirmed;
    DialogConfirmCallback(ConfirmResultListener owner, boolean confirmed) { this.owner = owner; this.confirmed = confirmed; }
    @Override
    public void onConfirm() {
                                if (!confirmed) return;
                                owner.activity.refreshDocument();
    }
}
