/*
 * Confirm listener built around a SaveResultCallback holder, and it does nothing unless
 * needRefresh is set. For form types 16 and 17 with a mode other than -1, it reloads the form
 * using the stored tag. Otherwise it calls saveForm again with the source fields, data and mode
 * kept on the holder.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

 class FormSubmitCallback implements CommonDialog.ConfirmListener {

    FormSubmitCallback(SaveResultCallback holder, boolean needRefresh, String tag) {
        this.holder = holder;
        this.needRefresh = needRefresh;
        // The tag is stored as message and is only used as the second argument to reloadForm.
        this.message = tag;
    }

    @Override
    public void onConfirm() {
        if (!this.needRefresh) {
            return;
        }
        boolean flag = this.holder.activity.formType == 16 || this.holder.activity.formType == 17;
        if (flag && this.holder.mode != -1) {
            this.holder.activity.reloadForm(this.holder.mode, this.message);
        } else {
            this.holder.activity.saveForm(this.holder.sourceTag, this.holder.sourceName, this.holder.sourceId,
                    this.holder.sourceType, this.holder.closeOnSave, this.holder.formData, this.holder.headerData, this.holder.mode);
        }
    }

    final boolean needRefresh;

    final String message;

    final SaveResultCallback holder;

}
