package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * On confirm, reloads the form data of the record at the current selected position, using the
 * activity's primeKey and fieldsName.
 */
class ListReloadDialogCallback implements CommonDialog.ConfirmListener {
    final DeleteClickListener owner;
    ListReloadDialogCallback(DeleteClickListener owner) { this.owner = owner; }

    @Override
    public void onConfirm() {
                                                    owner.activity.loadFormData(owner.activity.primeKey,owner.activity.fieldsName,
                                                            owner.activity.selectedPosition,owner.activity
                                                                    .getRecord(owner.activity.selectedPosition));
    }
}
