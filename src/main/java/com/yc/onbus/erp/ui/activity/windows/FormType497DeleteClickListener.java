/*
 * Delete item of the FormType497 detail popup. It builds an AlertDialog whose confirm button runs
 * FormType497DeleteDialogListener and whose cancel button just closes it, then dismisses the info
 * popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.AlertDialog;
import android.view.View;

class FormType497DeleteClickListener implements View.OnClickListener {
    final FormType497DetailActivity activity;

    FormType497DeleteClickListener(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("提示");
        builder.setMessage("确认删除该条数据吗？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确认", new FormType497DeleteDialogListener(this));
        AlertDialog dialog = builder.create();
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        this.activity.infoPopup.dismiss();
    }
}
