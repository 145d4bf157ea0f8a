/*
 * Only shows the department panel, and a tap while the panel is already visible does nothing. The
 * panel is closed again by the department mask listener or by picking a department row.
 */
package com.yc.onbus.erp.ui.activity.link;


import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

/**
 * Department row of 关联供应商: opens the department list of the chosen company.
 */
class RelateDepartmentClickListener extends DebouncedClickListener {

    final EmpowerSupplierRelateActivity activity;

    RelateDepartmentClickListener(EmpowerSupplierRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        if (activity.departmentPanel.getVisibility() == View.VISIBLE) {
            return;
        }
        activity.departmentPanel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReset() {
    }
}
