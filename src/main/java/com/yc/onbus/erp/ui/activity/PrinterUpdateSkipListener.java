/*
 * On cancel in the printer update dialog, stores the "key_printer_update_skip" flag as true in
 * "app_setting". A failure while saving is logged and otherwise ignored.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class PrinterUpdateSkipListener implements CommonDialog.CancelListener {
    final PrintPluginClickAction action;

    PrinterUpdateSkipListener(PrintPluginClickAction action) {
        this.action = action;
    }

    @Override
    public void onCancel() {
        try {
            SpUtils.put("app_setting", "key_printer_update_skip", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
