/*
 * Handles a request to cancel a document's confirmed state in FormType497DetailActivity. Users
 * without the FLAG_BIT_9 option in the activity's permissions only get a message. Others see a
 * confirmation dialog whose confirm button is handled by CancelClickListener.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.AlertDialog;
import android.view.View;

import com.yc.onbus.erp.base.AppConfig;

class FormType497CancelClick implements View.OnClickListener {
    final FormType497DetailActivity activity;
    FormType497CancelClick(FormType497DetailActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        if(!activity.containsOption(activity.permissions, AppConfig.FLAG_BIT_9)) {
            activity.showMessage("当前用户没有取消单据权限！");
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("提示");
        alertDialog.setMessage("确认取消此单据的确认状态吗？");
        alertDialog.setPositiveButton("确认取消", new CancelClickListener(this));
        alertDialog.setNegativeButton("放弃", null);
        AlertDialog dialog = alertDialog.create();
        // Touching outside the dialog does not close it, so the user has to choose one of the
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
