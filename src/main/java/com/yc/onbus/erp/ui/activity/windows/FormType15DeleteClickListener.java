/*
 * Delete item of the FormType15 detail's more menu. It shows a confirm dialog whose confirm action
 * is DeleteRowConfirmListener, then closes the menu popup.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormType15DeleteClickListener implements View.OnClickListener {
    final FormType15DetailActivity activity;

    FormType15DeleteClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialogWithTitle("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作", false, new DeleteRowConfirmListener(this), true);
        activity.moreMenuPopup.dismiss();
    }
}
