/*
 * Dialog confirm handler: when built with reload true, confirming reloads the owning form by its
 * formId; with false, confirming does nothing.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class ConfirmReloadCallback implements CommonDialog.ConfirmListener {
    final Form497ConfirmResponseCallback owner;
    final boolean reload;

    ConfirmReloadCallback(Form497ConfirmResponseCallback owner, boolean reload) {
        this.owner = owner;
        this.reload = reload;
    }

    @Override
    public void onConfirm() {
        if (!reload) {
            return;
        }
        this.owner.activity.loadFormInfo(this.owner.activity.formId);
    }
}
