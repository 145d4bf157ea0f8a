/*
 * On confirmation of the delete-row dialog, checks the user's delete permission. If it is granted,
 * the selected row object goes to deleteDocRow on the holder's activity.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DeleteRowConfirmListener implements CommonDialog.ConfirmListener {
    final FormType15DeleteClickListener holder;

    DeleteRowConfirmListener(FormType15DeleteClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        // The authority list must contain FLAG_BIT_4. Without it only a message is shown and
        // nothing is deleted.
        if (!this.holder.activity.containsOption(this.holder.activity.authorityList, AppConfig.FLAG_BIT_4)) {
            this.holder.activity.showMessage("当前用户没有删除行权限！");
        } else if (this.holder.activity.rowData != null && this.holder.activity.rowData.size() > this.holder.activity.selectedPosition) {
            JsonElement rowElement = this.holder.activity.rowData.get(this.holder.activity.selectedPosition);
            if (rowElement != null && rowElement.isJsonObject()) {
                JsonObject jo = rowElement.getAsJsonObject();
                this.holder.activity.deleteDocRow(jo);
            }
        }
    }
}
