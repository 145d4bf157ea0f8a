/*
 * Handles a click on a picker field. Fields with readonly 1 are ignored. When the owner's locked
 * flag is set, requestOptions gets the first chance at the click, and the select dialog is the
 * fallback.
 */
package com.yc.onbus.erp.ui.adapter.viewholder;

import android.view.View;

import com.yc.onbus.erp.bean.FunctionSettingBean;

class PickerClickListener implements View.OnClickListener {
    final FunctionSettingBean.MasterSlaveBean bean;
    final SelectFieldViewHolder2 owner;

    PickerClickListener(SelectFieldViewHolder2 owner, FunctionSettingBean.MasterSlaveBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.getReadonly() == 1) {
            return;
        }
        // When locked is false, nothing happens: the dialog is not shown and itemCallback is not
        // called.
        if (owner.locked) {
            //未被其他方式处理时使用弹框
            if (!owner.requestOptions(bean)) {
                owner.selectDialog.show();
            }
            // itemCallback is informed even when requestOptions took the click and the dialog
            // stayed hidden.
            if (owner.itemCallback != null) {
                owner.itemCallback.onRowClicked(owner.selectDialog);
            }
        }
    }
}
