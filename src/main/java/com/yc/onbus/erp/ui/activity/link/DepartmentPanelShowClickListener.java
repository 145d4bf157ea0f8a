/*
 * Click handler that opens the department selection panel on the client-relate screen by making
 * departmentListContainer visible.
 */
package com.yc.onbus.erp.ui.activity.link;

import android.view.View;

import com.yc.onbus.erp.ui.custom.DebouncedClickListener;

class DepartmentPanelShowClickListener extends DebouncedClickListener{

    final EmpowerClientRelateActivity activity;

    DepartmentPanelShowClickListener(EmpowerClientRelateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSingleClick(View v) {
        // A panel that is already visible is left alone, so repeated clicks return early here.
        if (activity.departmentListContainer.getVisibility() == View.VISIBLE) {
            return;
        }

        activity.departmentListContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onReset() {

    }
}
