package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form07DeleteClickListener implements View.OnClickListener {
    final FormType07Activity activity;
    Form07DeleteClickListener(FormType07Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Deleting is left to Form07DeleteConfirmListener. The popup closes right away, whatever the
        // user then chooses.
        activity.showConfirmDialogWithTitle(
                "是否真的删除当前记录？",
                "确定删除会直接保存，请谨慎操作",
                false,
                new Form07DeleteConfirmListener(this),
                true);
        activity.popupWindow.dismiss();
    }
}
