package com.yc.onbus.erp.ui.adapter.viewholder;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

/**
 * "确认删除" when the picture's file details are missing: only the field's value is cleared.
 */
class DeleteConfirmListener implements CommonDialog.ConfirmListener {
    final PictureFieldViewHolder holder;

    DeleteConfirmListener(PictureFieldViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        PictureCleared.apply(holder);
    }
}
