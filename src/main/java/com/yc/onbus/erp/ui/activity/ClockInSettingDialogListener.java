package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * On confirm, the setting is saved. Nothing else about the dialog is handled here.
 */
class ClockInSettingDialogListener implements CommonDialog.ConfirmListener {
    final ClockInSettingActivity activity;

    ClockInSettingDialogListener(ClockInSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.saveSetting();
    }
}
