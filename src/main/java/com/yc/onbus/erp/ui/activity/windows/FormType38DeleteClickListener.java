/*
 * Asks for confirmation before deleting the current type-38 record. The delete itself runs in
 * FormType38ConfirmListener, and the filter popup closes once the dialog is shown.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * Class: FormType38DeleteClickListener
 */
class FormType38DeleteClickListener implements View.OnClickListener {

    final FormType38Activity activity;

    FormType38DeleteClickListener(FormType38Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showConfirmDialogWithTitle("是否真的删除当前记录？",
                "确定删除会直接保存，请谨慎操作", false, new FormType38ConfirmListener(this), true);
        activity.filterPopup.dismiss();
    }


}
