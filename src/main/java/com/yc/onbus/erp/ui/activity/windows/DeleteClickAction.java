/*
 * Debounced delete button on the document detail screen: it asks the user to confirm deleting the
 * document, and ConfirmDialogCallback handles the answer.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DeleteClickAction extends DebouncedClickListener {
    final FormType497DetailActivityNew activity;
    DeleteClickAction(FormType497DetailActivityNew activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View view) {
        activity.showConfirmDialogWithLink(
                "是否确认删除此单据？",
                false,
                new ConfirmDialogCallback(this),
                "确认",
                true,
                "取消");
    }

    /**
     * There is no click state to restore when the debounce resets.
     */
    @Override
    protected void onReset() {
    }
}
