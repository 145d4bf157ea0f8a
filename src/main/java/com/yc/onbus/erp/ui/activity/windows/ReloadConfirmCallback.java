/*
 * Confirm listener that opens formId with formType and params on FormListActivity once the user
 * accepts, passing an empty string and false for the remaining openForm arguments.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

class ReloadConfirmCallback implements CommonDialog.ConfirmListener {
    final FormListActivity activity;
    final String formId;
    final int formType;
    final Map params;

    ReloadConfirmCallback(FormListActivity activity, String formId, int formType, Map params) {
        this.activity = activity;
        this.formId = formId;
        this.formType = formType;
        this.params = params;
    }

    @Override
    public void onConfirm() {
        activity.openForm(formId, formType, "", params, false, false);
    }
}
