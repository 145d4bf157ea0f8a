/*
 * Confirm handler that continues a type-05 save held in a FormType05SaveCallback. It does nothing
 * unless confirmed is true. A saveType other than -1 reloads the cached form with value, while -1
 * resubmits the save with the stored row ids and extras.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType05ConfirmCallback implements CommonDialog.ConfirmListener {
    final FormType05SaveCallback target;
    final boolean confirmed;
    final String value;

    FormType05ConfirmCallback(FormType05SaveCallback target, boolean confirmed, String value) {
        this.target = target;
        this.confirmed = confirmed;
        this.value = value;
    }

    @Override
    public void onConfirm() {
        if (confirmed) {
            if (target.saveType != -1) {
                target.activity.loadCachedForm(target.activity.formId, target.saveType, value);
                return;
            }
            target.activity.submitSave(target.rowId, target.detailRowId, target.extraOne, target.extraTwo, target.saveType);
        }
    }
}
