/*
 * Applies a company picked from the company list on the client-relate screen. It closes the list,
 * records the company's id and name on EmpowerClientRelateActivity and in the company adapter, and
 * then reloads the departments for that company. A department code that is already chosen is
 * passed along; otherwise the department label and selection are cleared first.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.link.EmpowerCompanyBean;
import com.yc.onbus.erp.ui.adapter.link.EmpowerCompanyListAdapter;

class CompanySelectListener implements EmpowerCompanyListAdapter.CompanyItemClickListener {

    final EmpowerClientRelateActivity activity;

    CompanySelectListener(EmpowerClientRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        activity.companyListContainer.setVisibility(View.GONE);
        // The panel closes even when the list is null or the position is out of range; nothing
        // else changes in that case.
        if (activity.companyList == null || activity.companyList.size() <= position) {
            return;
        }
        EmpowerCompanyBean bean = activity.companyList.get(position);
        if (bean == null) {
            return;
        }
        String compName = bean.getCompanyName();
        String compCode = bean.getCompanyid();
        activity.companyAdapter.setSelectedCompanyCode(compCode);
        if (TextUtils.isEmpty(compName)
                || TextUtils.isEmpty(compCode)) {
            compName = "";
            activity.companyId = "";
        }
        // The label is blank when either the name or the id is empty; for example, a company with
        // a name but no id shows nothing.
        activity.companyNameView.setText(compName);
        activity.companyId = compCode;
        activity.companyName = compName;
        String deCode = "";
        if (!TextUtils.isEmpty(activity.ccCode)) {
            deCode = activity.ccCode;
        } else {
            activity.ccNameView.setText("");
            activity.departmentAdapter.setSelectedDepartmentCode("");
        }
        // loadDepartments receives the new company id and the kept department code, or an empty
        // string when no department was chosen.
        activity.departmentAdapter.clear();
        activity.loadDepartments(compCode, deCode);
    }
}
