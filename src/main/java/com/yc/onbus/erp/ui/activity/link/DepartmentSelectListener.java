/*
 * Applies a department picked from the department list. It closes the list, marks the code as
 * selected in the department adapter, and stores the code and name on EmpowerClientRelateActivity,
 * showing the name in ccNameView.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.link.EmpowerDepartmentBean;
import com.yc.onbus.erp.ui.adapter.link.EmpowerDepartmentListAdapter;

class DepartmentSelectListener implements EmpowerDepartmentListAdapter.DepartmentItemClickListener{

    final EmpowerClientRelateActivity activity;

    DepartmentSelectListener(EmpowerClientRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.departmentListContainer.setVisibility(View.GONE);
        // The position is used as an index into filteredDepartmentList. A null list or an
        // out-of-range position only closes the panel.
        if (activity.filteredDepartmentList == null
                || activity.filteredDepartmentList.size() <= position) {
            return;
        }
        EmpowerDepartmentBean bean = activity.filteredDepartmentList.get(position);
        if (bean == null) {
            return;
        }
        String deName = bean.getCcname();
        String deCode = bean.getCccode();
        activity.departmentAdapter.setSelectedDepartmentCode(deCode);
        // A missing name is shown blank, but the code is stored as it is, even when empty.
        if (TextUtils.isEmpty(deName)) {
            deName = "";
        }
        activity.ccNameView.setText(deName);
        activity.ccCode = deCode;
        activity.ccName = deName;
    }
}
