/*
 * Item-click handler that asks before deleting a document: every click opens a modal alert whose
 * confirm button runs a DeleteOnClickListener bound to this handler, while cancel only closes it.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.AlertDialog;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

class DeleteItemHandler extends EmptyItemClickListener {
    final FormType497DetailActivity activity;

    DeleteItemHandler(FormType497DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示");
        builder.setMessage("是否确认删除此单据？");
        builder.setPositiveButton("确认", new DeleteOnClickListener(this));
        builder.setNegativeButton("取消", null);
        AlertDialog dialog = builder.create();
        // A tap outside the dialog does not close it, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
