package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class FormType497DialogCallback implements CommonDialog.ConfirmListener {

    final Form497ConfirmResponseCallback owner;
    final boolean refresh;

    FormType497DialogCallback(Form497ConfirmResponseCallback callback, boolean flag) {
        this.owner = callback;
        this.refresh = flag;
    }

    @Override
    public void onConfirm() {
        // Confirming does nothing unless this callback was built with refresh true. In that case
        // the document is loaded again.
        if(!refresh){
            return;
        }
        owner.activity.loadFormInfo(owner.activity.formId);
    }
}
