/*
 * Confirm action of a delete dialog: reads the document status, code and form id from the
 * FormType05Activity reached through the DeleteFormClickListener holder, and passes them to
 * deleteDocument.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * Deletes the document of FormType05Activity once the dialog is confirmed.
 */
class Form05DeleteDocConfirmListener implements CommonDialog.ConfirmListener {
    final DeleteFormClickListener holder;

    Form05DeleteDocConfirmListener(DeleteFormClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {

        // Concatenating with "" turns docStatus into its string form, e.g. 3 becomes "3"; formId
        // travels as the third, return-code argument.
        String docStatus = "" + holder.activity.docStatus;
        String docCode = holder.activity.docCode;
        String returnDocCode = holder.activity.formId;

        holder.activity.deleteDocument(docStatus, docCode, returnDocCode);
    }
}
