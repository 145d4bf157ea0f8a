/*
 * Confirm-dialog listener that, when the user confirms, opens the form described by params with
 * the activity as context.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.tools.FormNavigator;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.Map;

class DialogBatchConfirmListener implements CommonDialog.ConfirmListener {
    BaseActivity activity;
    Map params;

    DialogBatchConfirmListener(BaseActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onConfirm() {
        FormNavigator.openForm(activity, params);
    }
}
