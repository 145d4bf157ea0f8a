package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * On confirm, marks the record at the current selected position deleted and saves it, using the
 * activity's primeKey and fieldsName.
 */
class ListReloadDialogCallback implements CommonDialog.ConfirmListener {
    final DeleteClickListener owner;
    ListReloadDialogCallback(DeleteClickListener owner) { this.owner = owner; }

    @Override
    public void onConfirm() {
                                                    owner.activity.saveDocument(owner.activity.primeKey,owner.activity.fieldsName,
                                                            owner.activity.selectedPosition,owner.activity
                                                                    .markRowDeleted(owner.activity.selectedPosition));
    }
}
