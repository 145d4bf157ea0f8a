/*
 * Confirm action of the dialog shown after a save attempt through
 * FormType497DetailNewSaveCallback. It reads the requestType stored on that callback. It then
 * either reloads the form from cache with the keyword, or resubmits the save with the callback's
 * stored where clause, JSON and flags.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.HashMap;

class Form497SaveResultConfirmListener implements CommonDialog.ConfirmListener {
    final FormType497DetailNewSaveCallback owner;
    final boolean withConfirm;

    final String keyword;

    Form497SaveResultConfirmListener(FormType497DetailNewSaveCallback owner, boolean withConfirm, String symbol) {
        this.owner = owner;
        this.withConfirm = withConfirm;
        this.keyword = symbol;
    }

    @Override
    public void onConfirm() {
        // A dialog built with withConfirm false does nothing on confirm.
        if (!withConfirm) return;
        FormType497DetailNewSaveCallback host = owner;
        int state = host.requestType;
        // Any code other than -1 resets paging, clears adapter flags and checks doc status with
        // the keyword. A code of -1 submits the stored save again.
        if (state != -1) {
            host.activity.currentPage = 0;
            host.activity.needReload = true;
            if (null != host.activity.listAdapter) {
                host.activity.listAdapter.setIntegerValues(new HashMap<String, Integer>());
            }
            host.activity.loadFromCache(host.activity.formId, state, keyword);
        } else {
            // On this branch state is -1, so the resubmit passes -1 as its request type.
            host.activity.submitSave(host.saveWhere, host.saveJson, host.finishAfter, host.reloadAfter, state, host.notifyVerify);
        }
    }
}
