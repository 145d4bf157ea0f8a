/*
 * Asks the user to confirm deleting one record of a VerifyItemFilterTime item. A click opens a
 * two-button CommonDialog, and its confirm button gets a FilterTimeDialogCallback built from this
 * listener, which carries the item and the record id.
 */
package com.yc.onbus.erp.ui.item;

import android.view.View;

import com.yc.onbus.erp.ui.dialog.CommonDialog;

class DeleteConfirmListener implements View.OnClickListener{
    final VerifyItemFilterTime filterItem;
    final String recordId;

    DeleteConfirmListener(VerifyItemFilterTime filterItem, String recordId){
        this.filterItem = filterItem;
        this.recordId = recordId;
    }

    @Override
    public void onClick(View v) {
        CommonDialog commonDialog = new CommonDialog(filterItem.context);
        commonDialog.setTitleText("是否真的删除当前记录？");
        commonDialog.setMessage("确定删除会直接保存，请谨慎操作");
        commonDialog.setConfirmText("确定");
        commonDialog.setOnConfirmClickListener(new FilterTimeDialogCallback(DeleteConfirmListener.this));
        commonDialog.setSingleButton(false);
        commonDialog.setShowCancel(true);
        commonDialog.setCancelText("取消");
        // With a null cancel handler, cancelling runs no code of this listener.
        commonDialog.setOnCancelClickListener(null);
        commonDialog.show();

        // The dialog is resized through the item only after show() has been called.
        filterItem.resizeDialog(commonDialog);
    }
}
