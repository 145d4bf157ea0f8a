/*
 * Confirm action of the FormType497 delete dialog. It checks the delete-row bit first, then
 * deletes the row at extraFlag, passing markRowDeleted's result for the same index.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.DialogInterface;

import com.yc.onbus.erp.base.AppConfig;

class FormType497DeleteDialogListener implements DialogInterface.OnClickListener {
    final FormType497DeleteClickListener listener;

    FormType497DeleteDialogListener(FormType497DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!listener.activity.containsOption(listener.activity.permissions, AppConfig.FLAG_BIT_4)) {
            listener.activity.showMessage("当前用户没有删除行权限！");
            return;
        }
        int position = listener.activity.extraFlag;
        // markRowDeleted runs before deleteRow because it is evaluated as an argument.
        listener.activity.deleteRow(position, listener.activity.markRowDeleted(listener.activity.extraFlag));
    }
}
