/*
 * Checks dbId, vndCode, companyId and ccCode in that order, shows a toast for the first one
 * missing and stops there. Only when all four are set does it show the confirmation through
 * showMessage, passing adjustDialogWidth as a method reference.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.tools.ToastUtils;
import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Submit of 关联供应商: with supplier, company and department chosen, asks for confirmation and saves the relation.
 */
class RelateSaveClickListener extends DebouncedClickListener {

    final EmpowerSupplierRelateActivity activity;

    RelateSaveClickListener(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // dbId is numeric, so zero or any negative value counts as unset.
        if (activity.dbId <= 0) {
            ToastUtils.showToast("DbId为空，请返回上级页面并重新进入！");
            return;
        }
        if (TextUtils.isEmpty(activity.vndCode)) {
            ToastUtils.showToast("请先选择关联供应商！");
            return;
        }
        if (TextUtils.isEmpty(activity.companyId)) {
            ToastUtils.showToast("请先指定推送公司！");
            return;
        }
        if (TextUtils.isEmpty(activity.ccCode)) {
            ToastUtils.showToast("请先指定推送部门！");
            return;
        }
        activity.showMessage("确认绑定供应商吗？", true, activity::adjustDialogWidth, true);
    }

    @Override
    protected void onReset() {
    }
}
