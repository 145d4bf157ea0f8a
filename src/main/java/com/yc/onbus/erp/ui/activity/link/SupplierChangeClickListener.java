/*
 * Click handler for the change button on EmpowerSupplierChangedActivity. It asks the user to
 * confirm rebinding to the chosen partner before SupplierChangeConfirmListener submits the change.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class SupplierChangeClickListener extends DebouncedClickListener{

    final EmpowerSupplierChangedActivity activity;

    SupplierChangeClickListener(EmpowerSupplierChangedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // An empty vendorCode stops here with a toast, so the dialog never opens without a
        // partner.
        if(TextUtils.isEmpty(activity.vendorCode)) {
            ToastUtils.showToast("请先选择新的业务伙伴！");
            return;
        }

        activity.showMessage("确认变更绑定吗？", false, new SupplierChangeConfirmListener(this), true);
    }

    @Override
    protected void onReset() {

    }
}
