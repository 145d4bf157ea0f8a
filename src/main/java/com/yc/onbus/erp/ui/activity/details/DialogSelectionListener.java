/*
 * Forwards a row click from a FunctionItemHolder to the activity's finishCalc, passing the dialog;
 * the focus and keyboard listeners call finishCalc with null instead.
 */
package com.yc.onbus.erp.ui.activity.details;

import com.yc.onbus.erp.base.FunctionItemHolder;
import com.yc.onbus.erp.ui.dialog.SelectDialog;

/**
 * 对话框列表项点击回调：将弹窗交给 finishCalc 处理。
 */
class DialogSelectionListener implements FunctionItemHolder.RowClickCallback {
    final FormTypeDetailActivity activity;
    DialogSelectionListener(FormTypeDetailActivity a) { this.activity = a; }
    @Override
    public void onRowClicked(SelectDialog dialog) {
        activity.finishCalc(dialog);
    }
}
