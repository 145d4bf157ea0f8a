/*
 * Click handler that closes the department selection panel on the client-relate screen by setting
 * departmentListContainer to GONE; a click while it is already hidden changes nothing.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DepartmentPanelHideClickListener extends DebouncedClickListener{

    final EmpowerClientRelateActivity activity;

    DepartmentPanelHideClickListener(EmpowerClientRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        activity.departmentListContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onReset() {

    }
}
