/*
 * Menu click handler that asks for confirmation before deleting the current record.
 * Form09DeleteConfirm performs the delete, and the more-menu popup closes at once, whatever the
 * user answers.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form09DeleteClickListener implements View.OnClickListener {
    final FormType09Activity activity;

    Form09DeleteClickListener(FormType09Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String title = "是否真的删除当前记录？";
        String text = "确定删除会直接保存，请谨慎操作";
        activity.showConfirmDialogWithTitle(title, text,
                false, new Form09DeleteConfirm(this), true);
        activity.moreMenuPopup.dismiss();
    }
}
