/*
 * Confirm action that deletes one detail row through the activity held by DetailPresenter. It
 * first checks the delete-row permission bit in authorityList and only shows a message when the
 * bit is absent. It then passes the row at position to deleteDocRow, but only when position is
 * below rowData's size and that element is a JSON object.
 */
package com.yc.onbus.erp.ui.activity.windows;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.ui.dialog.CommonDialog.ConfirmListener;

class Form15DeleteConfirm implements ConfirmListener {
    final int position;
    final DetailPresenter owner;

    Form15DeleteConfirm(DetailPresenter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        try {
            boolean deleteFlag = owner.activity.containsOption(owner.activity.authorityList, AppConfig.FLAG_BIT_4);
            if (!deleteFlag) {
                owner.activity.showMessage("当前用户没有删除行权限！");
                return;
            }
            if (owner.activity.rowData != null && owner.activity.rowData.size() > position) {
                JsonElement element = owner.activity.rowData.get(position);
                if (element != null && element.isJsonObject()) {
                    JsonObject obj = element.getAsJsonObject();
                    owner.activity.deleteDocRow(obj);
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside deleteDocRow, is only printed, so the
            // user sees no message.
            e.printStackTrace();
        }
    }
}
