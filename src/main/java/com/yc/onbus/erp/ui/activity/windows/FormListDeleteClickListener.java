/*
 * Handles the delete choice in the list's filter popup. It opens a confirmation dialog whose
 * confirm listener performs the deletion. The popup is closed straight away, whether or not the
 * user later confirms.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormListDeleteClickListener implements View.OnClickListener {
    final FormListActivity activity;

    FormListDeleteClickListener(FormListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showConfirmDialogWithTitle("是否真的删除当前记录？",
                "确定删除会直接保存，请谨慎操作",
                false,
                new FormListDeleteConfirmListener(this),
                true);
        activity.filterPopup.dismiss();
    }

}
