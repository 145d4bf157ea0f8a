package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Delete button for the document. Fast repeated taps go to onReset, so only one dialog opens.
 */
class Form15DeleteClickHandler extends DebouncedClickListener {
    final FormType15DetailActivity activity;

    Form15DeleteClickHandler(FormType15DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.showMessage("是否真的删除此单据？", false, new FormType15DetailConfirmListener(this), true);
    }

    @Override
    protected void onReset() {
    }
}
