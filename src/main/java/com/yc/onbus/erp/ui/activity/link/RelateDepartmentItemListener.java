/*
 * Runs when a department row is tapped. The panel closes, and the bean at that position in
 * allDepartments becomes the adapter selection and sets the name view, ccCode and ccName. The save
 * listener later requires ccCode to be non-empty.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;
import com.yc.onbus.erp.ui.adapter.link.EmpowerDepartmentListAdapter;

/**
 * A department picked in 关联供应商: it becomes the push department.
 */
class RelateDepartmentItemListener implements EmpowerDepartmentListAdapter.DepartmentItemClickListener {

    final EmpowerSupplierRelateActivity activity;

    RelateDepartmentItemListener(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.departmentPanel.setVisibility(View.GONE);
        if (activity.allDepartments == null || activity.allDepartments.size() <= position) {
            return;
        }
        EmpowerDepartmentBean bean = activity.allDepartments.get(position);
        if (bean == null) {
            return;
        }
        String deName = bean.getCcname();
        String deCode = bean.getCccode();
        // Only the name gets the empty-string fallback. The selection and ccCode take the raw code
        // as it is, even when it is null.
        activity.departmentAdapter.setSelectedDepartmentCode(deCode);
        if (TextUtils.isEmpty(deName)) {
            deName = "";
        }
        activity.departmentNameView.setText(deName);
        activity.ccCode = deCode;
        activity.ccName = deName;
    }
}
