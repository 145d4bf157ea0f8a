/*
 * Asks the user to confirm deleting the tree record at the captured position. The confirm button
 * runs FormTreeNodeDeleteClickListener, which reads this listener's activity and position.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

class DeleteRecordClickListener implements View.OnClickListener {
    final FormTreeActivity activity;
    final int position;

    DeleteRecordClickListener(FormTreeActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = new FormTreeNodeDeleteClickListener(this);
        ToastUtils.showConfirmDialog(activity, listener, "是否真的删除当前记录？", "确定删除后无法恢复，请谨慎操作",
                "确定", "取消");

        // The tip popup closes right away while the confirm dialog is still open.
        activity.tipPopup.dismiss();
    }
}
