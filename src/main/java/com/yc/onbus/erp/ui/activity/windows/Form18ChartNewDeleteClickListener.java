/*
 * Delete-menu click handler that shows a titled confirm dialog warning that deletion saves at
 * once, with ConfirmRefreshListener as its confirm action, and then closes the activity's popup
 * menu.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class Form18ChartNewDeleteClickListener implements View.OnClickListener {
    final FormType18ChartActivityNew activity;
    Form18ChartNewDeleteClickListener(FormType18ChartActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showConfirmDialogWithTitle("是否真的删除当前记录？", "确定删除会直接保存，请谨慎操作",false,new ConfirmRefreshListener(this),true);
        activity.popupWindow.dismiss();
    }
}
