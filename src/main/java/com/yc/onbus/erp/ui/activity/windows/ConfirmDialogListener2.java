package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.HashMap;

class ConfirmDialogListener2 implements CommonDialog.ConfirmListener {
    final SaveResultCallback4 owner;
    final boolean withConfirm;

    final String keyword;

    ConfirmDialogListener2(SaveResultCallback4 owner, boolean withConfirm, String symbol) {
        this.owner = owner;
        this.withConfirm = withConfirm;
        this.keyword = symbol;
    }

    @Override
    public void onConfirm() {
        // A listener created without confirmation does nothing.
        if (!withConfirm) return;
        SaveResultCallback4 host = owner;
        int state = host.resultCode;
        // Any code other than -1 resets paging, clears adapter flags and checks doc status with
        // the keyword. A code of -1 submits with the owner's stored values.
        if (state != -1) {
            host.activity.currentPage = 0;
            host.activity.needReload = true;
            if (null != host.activity.listAdapter) {
                host.activity.listAdapter.fillValues(new HashMap<String, Integer>());
            }
            FormType497DetailActivityNew.checkDocStatus(host.activity, host.activity.formId, state, keyword);
        } else {
            FormType497DetailActivityNew.submitDocument(host.activity, host.primaryKey, host.docStatus, host.docCode, host.extra, state, host.remark);
        }
    }
}
