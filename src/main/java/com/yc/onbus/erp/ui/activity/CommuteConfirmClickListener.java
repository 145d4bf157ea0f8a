package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * 部门筛选弹框按钮点击监听：同步已选列表并收起弹框
 */
class CommuteConfirmClickListener implements View.OnClickListener {

    final ClockInCommuteDetailActivity activity;

    CommuteConfirmClickListener(ClockInCommuteDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        // Replaces the selected list with a copy of departmentOptions; when the options are empty
        // the selected list stays empty and the adapter is not told.
        if (activity.selectedDepartments != null) {
            activity.selectedDepartments.clear();
            if (activity.departmentOptions != null && activity.departmentOptions.size() > 0) {
                // 添加到已选列表
                activity.selectedDepartments.addAll(activity.departmentOptions);
                // 提示数据更新
                activity.departmentAdapter.setSelectedList(activity.selectedDepartments);
            }
        }
        if (activity.departmentPopup != null) {
            // 收起弹框
            activity.departmentPopup.dismiss();
            // The popup is only rebuilt after it has been dismissed, and not when it is null.
            activity.initTipPopup();
        }
    }
}
