/*
 * Confirm-dialog listener that, once the user confirms, opens the activity's edit dialog for the
 * held list and params. Both are passed through as given.
 */
package com.yc.onbus.erp.base;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

import java.util.List;
import java.util.Map;

class BatchConfirmListener implements CommonDialog.ConfirmListener {
    BaseActivity activity;
    List list;
    Map params;

    BatchConfirmListener(BaseActivity activity, List list, Map params) {
        this.activity = activity;
        this.list = list;
        this.params = params;
    }

    @Override
    public void onConfirm() {
        activity.showEditDialog(list, params);
    }
}
