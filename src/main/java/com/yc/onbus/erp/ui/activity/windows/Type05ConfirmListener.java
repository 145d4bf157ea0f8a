/*
 * On confirm, deletes the current document of FormType05Activity, passing docStatus as a string
 * along with docCode and formId as they are at that moment.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class Type05ConfirmListener implements CommonDialog.ConfirmListener {
    final FormType05Activity activity;
    Type05ConfirmListener(FormType05Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onConfirm() {
        activity.deleteDocument(activity.docStatus + "", activity.docCode, activity.formId);
    }
}
