package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

/**
 * "编辑" of the detail rows: opens the one selected row in the detail editor.
 */
class FormType15EditRowClickListener implements View.OnClickListener {
    final FormType15DetailActivity activity;

    FormType15EditRowClickListener(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedIndexes == null || activity.selectedIndexes.size() != 1) {
            activity.showMessage("请选择一条数据！");
            return;
        }
        activity.openDetailEditor(activity.selectedIndexes.get(0));
    }
}
