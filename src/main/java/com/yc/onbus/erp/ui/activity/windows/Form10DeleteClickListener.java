/*
 * Handles the delete menu item on the type 10 form: it opens a titled confirm dialog whose confirm
 * goes to Form10ConfirmListener, then closes the popup menu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form10DeleteClickListener implements View.OnClickListener {
    final FormType10Activity activity;

    Form10DeleteClickListener(FormType10Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showConfirmDialogWithTitle("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false, new Form10ConfirmListener(this), true);
        this.activity.popupWindow.dismiss();
    }
}
