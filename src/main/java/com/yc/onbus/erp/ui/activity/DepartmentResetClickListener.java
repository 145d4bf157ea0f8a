/*
 * Clears the activity's selected-department collection in place and passes the same collection
 * back to the adapter, so every check mark disappears. Each step is skipped when its field is
 * null.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * "重置" of the department popup of ClockInCommuteDetailActivity: unchecks every department.
 */
class DepartmentResetClickListener implements View.OnClickListener {
    final ClockInCommuteDetailActivity activity;

    DepartmentResetClickListener(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedDepartments != null) {
            activity.selectedDepartments.clear();
        }
        if (activity.departmentAdapter != null) {
            activity.departmentAdapter.setSelectedList(activity.selectedDepartments);
        }
    }
}
