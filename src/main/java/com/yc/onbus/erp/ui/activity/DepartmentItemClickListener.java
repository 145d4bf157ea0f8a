package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Tap on a department in the department popup of ClockInCommuteDetailActivity: the department is
 * checked or unchecked. The choice applies only when the popup is confirmed.
 */
class DepartmentItemClickListener extends EmptyItemClickListener {
    final ClockInCommuteDetailActivity activity;

    DepartmentItemClickListener(ClockInCommuteDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.departmentNames == null || activity.departmentNames.size() <= position || position < 0) {
            return;
        }
        String name = activity.departmentNames.get(position);
        if (activity.selectedDepartments.contains(name)) {
            activity.selectedDepartments.remove(name);
        } else {
            activity.selectedDepartments.add(name);
        }
        activity.departmentAdapter.setSelectedList(activity.selectedDepartments);
    }
}
