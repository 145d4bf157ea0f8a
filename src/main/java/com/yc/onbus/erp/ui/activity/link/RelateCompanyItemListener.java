/*
 * Runs when a company row is tapped. The panel closes, and the bean at that row sets the adapter
 * selection, the name view, companyId and companyName, with empty values stored as empty strings.
 * The department list is then cleared and reloaded for that company.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;
import com.yc.onbus.erp.ui.adapter.link.EmpowerCompanyListAdapter;

/**
 * A company picked in 关联供应商: it becomes the push company and its departments are loaded (the
 * department chosen before is kept when the new company has it).
 */
class RelateCompanyItemListener implements EmpowerCompanyListAdapter.CompanyItemClickListener {

    final EmpowerSupplierRelateActivity activity;

    RelateCompanyItemListener(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // The panel is hidden before the bounds check, so a tap on an out-of-range or null row
        // still closes it.
        activity.companyPanel.setVisibility(View.GONE);
        if (activity.companies == null || activity.companies.size() <= position) {
            return;
        }
        EmpowerCompanyBean bean = activity.companies.get(position);
        if (bean == null) {
            return;
        }
        String compName = bean.getCompanyName();
        String compCode = bean.getCompanyid();
        if (TextUtils.isEmpty(compName)) {
            compName = "";
        }
        if (TextUtils.isEmpty(compCode)) {
            compCode = "";
        }
        activity.companyAdapter.setSelectedCompanyCode(compCode);
        activity.companyNameView.setText(compName);
        activity.companyId = compCode;
        activity.companyName = compName;
        // If no department has been chosen yet, the department view and selection are blanked and
        // an empty code is sent. Otherwise ccCode is passed on and stays set on the activity.
        String deCode = "";
        if (!TextUtils.isEmpty(activity.ccCode)) {
            deCode = activity.ccCode;
        } else {
            activity.departmentNameView.setText("");
            activity.departmentAdapter.setSelectedDepartmentCode("");
        }
        activity.departmentAdapter.clear();
        activity.loadDepartments(compCode, deCode);
    }
}
