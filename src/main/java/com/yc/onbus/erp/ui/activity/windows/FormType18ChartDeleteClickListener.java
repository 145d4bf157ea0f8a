package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * Class: FormType18ChartDeleteClickListener
 */
class FormType18ChartDeleteClickListener implements View.OnClickListener {

    final FormType18ChartActivity activity;

    FormType18ChartDeleteClickListener(FormType18ChartActivity activity) {
        this.activity = activity;
    }

    /**
     * The delete happens only through Form18ChartDeleteConfirmListener. The more-menu popup closes right
     * after the dialog is shown.
     */
    @Override
    public void onClick(View view) {
        activity.showConfirmDialogWithTitle("是否真的删除当前记录？",
                "确定删除会直接保存，请谨慎操作", false, new Form18ChartDeleteConfirmListener(this), true);
        activity.moreMenuPopup.dismiss();
    }


}
