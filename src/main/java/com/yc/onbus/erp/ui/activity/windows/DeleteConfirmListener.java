/*
 * Runs when the user confirms the row-delete dialog: it checks the delete-row flag bit
 * (AppConfig.FLAG_BIT_4) for the selected ids through the outer click listener's activity, then
 * deletes the selected row or shows a no-permission message.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DeleteConfirmListener implements CommonDialog.ConfirmListener {
    final FormDetailDeleteRowClickListener owner;

    DeleteConfirmListener(FormDetailDeleteRowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        boolean allowed = this.owner.owner.hasPermission(this.owner.owner.selectedIds, AppConfig.FLAG_BIT_4);
        if (!allowed) {
            this.owner.owner.showMessage("当前用户没有删除行权限！", false);
        } else {
            this.owner.owner.deleteRow(this.owner.owner.selectedPosition);
        }
    }
}
