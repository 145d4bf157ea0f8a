/*
 * Delete action for one row in FormType20's popup. It stores the row position and shows a confirm
 * dialog; FormType20DeleteConfirmListener reads the activity and position back through this
 * holder.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;

class FormType20DeleteClickHolder implements View.OnClickListener {
    final FormType20Activity activity;

    final int position;

    FormType20DeleteClickHolder(FormType20Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ToastUtils.showConfirmDialog(this.activity, new FormType20DeleteConfirmListener(this), "是否真的删除当前记录？", "确定删除后无法恢复，请谨慎操作", "确定", "取消");
        // The popup closes right away, while the dialog stays up until it is answered.
        this.activity.popupWindow.dismiss();
    }
}
