package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class PrinterUpdateSkipListener implements CommonDialog.CancelListener {
    final PrintPluginClickAction action;

    PrinterUpdateSkipListener(PrintPluginClickAction action) {
        this.action = action;
    }

    @Override
    public void onConfirm() {
        try {
            // The skip flag is stored under app_setting. A storage failure is only logged.
            SpUtils.put("app_setting", "key_printer_update_skip", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The checkbox state is ignored and the flag is written whatever its value.
     */
    @Override
    public void onChecked(boolean checked) {
    }
}
