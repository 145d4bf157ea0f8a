package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "退出" of the "not saved yet" prompt of ClockInRuleEditActivity: leaves without saving.
 */
class DiscardConfirmListener implements CommonDialog.CancelListener {
    final ClockInRuleEditActivity activity;

    DiscardConfirmListener(ClockInRuleEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
