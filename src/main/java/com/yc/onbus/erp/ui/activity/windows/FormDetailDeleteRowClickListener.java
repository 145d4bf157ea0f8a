/*
 * Asks the user to confirm deleting the detail row, with DeleteConfirmListener receiving the
 * answer, then closes the action popup; the dialog warns that a later save is required.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

class FormDetailDeleteRowClickListener implements View.OnClickListener {
    final FormDetailFragment owner;

    FormDetailDeleteRowClickListener(FormDetailFragment formDetailFragment) {
        this.owner = formDetailFragment;
    }

    @Override
    public void onClick(View view) {
        this.owner.showConfirmDialog("确认删除该条数据吗？（删除后需要点右上角“保存”按钮保存数据）", false, new DeleteConfirmListener(this), true);
        this.owner.actionPopup.dismiss();
    }
}
