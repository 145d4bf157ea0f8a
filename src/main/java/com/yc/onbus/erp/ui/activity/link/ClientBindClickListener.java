/*
 * Click handler for the bind button on the client-relate screen. It checks four selections held by
 * EmpowerClientRelateActivity in order, and only when all are set does it ask for confirmation
 * through activity.showMessage.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class ClientBindClickListener extends DebouncedClickListener{

    final EmpowerClientRelateActivity activity;

    ClientBindClickListener(EmpowerClientRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // A dbId of 0 or below counts as missing. Each failed check shows a toast and returns, so
        // only the first missing item is reported.
        if(activity.dbId <= 0) {
            ToastUtils.showToast("DbId为空，请返回上级页面并重新进入！");
            return;
        }

        if(TextUtils.isEmpty(activity.cltCode)) {
            ToastUtils.showToast("请先选择关联客户！");
            return;
        }

        if(TextUtils.isEmpty(activity.companyId)) {
            ToastUtils.showToast("请先指定推送公司！");
            return;
        }

        if(TextUtils.isEmpty(activity.ccCode)) {
            ToastUtils.showToast("请先指定推送部门！");
            return;
        }

        // ClientBindConfirmListener receives this listener and reaches the activity through its
        // activity field.
        activity.showMessage("确认绑定客户吗？", true, new ClientBindConfirmListener(this), true);
    }

    @Override
    protected void onReset() {

    }
}
