package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "返回" of the leave-selection prompt of FormTreeActivity: closes the screen without a choice.
 */
class ExitDialogListener implements CommonDialog.CancelListener {
    final FormTreeActivity activity;

    ExitDialogListener(FormTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
