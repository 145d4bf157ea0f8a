/*
 * Delete item of the FormType18 popup menu. It asks for confirmation, with ConfirmActionListener
 * doing the delete, and closes the popup as soon as the dialog is shown.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType18DeleteClickListener implements View.OnClickListener {
    final FormType18Activity activity;

    FormType18DeleteClickListener(FormType18Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialogWithTitle("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false, new ConfirmActionListener(this), true);
        activity.popupWindow.dismiss();
    }
}
