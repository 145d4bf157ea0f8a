/*
 * Handles a click on the delete item in FormType02Activity's popup. It opens a confirm dialog
 * whose positive action is passed to Form02TreeNodeDeleteClickListener, and closes the popup at
 * once.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

    class DeleteConfirmClickListener implements View.OnClickListener
    {
        final FormType02Activity activity;
        /**
         * Index of the record the popup was opened for; it is carried into the delete step.
         */
        final int position;

        DeleteConfirmClickListener(FormType02Activity activity, int position)
        {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            // The delete itself is left to Form02TreeNodeDeleteClickListener, which receives this listener
            // and so its position.
            ToastUtils.showConfirmDialog(this.activity, new Form02TreeNodeDeleteClickListener(this), "是否真的删除当前记录？", "确定删除后无法恢复，请谨慎操作", "确定", "取消");
            // The popup is dismissed right after the dialog is shown, before the user answers.
            this.activity.popupWindow.dismiss();
        }
    }
