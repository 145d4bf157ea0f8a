/*
 * Copies the selected department list back into departmentOptions, closes and rebuilds the
 * department popup, then reloads data. It loads the punch-count detail when reportTag is 3,
 * otherwise the personal detail when isPersonal is set, otherwise the detail chosen by tag.
 */
package com.yc.onbus.erp.ui.activity;

import android.view.View;

/**
 * 部门筛选弹框按钮点击监听：同步筛选列表、收起弹框并重新加载数据
 */
class CommuteResetClickListener implements View.OnClickListener {

    final ClockInCommuteDetailActivity activity;

    CommuteResetClickListener(ClockInCommuteDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        if (activity.departmentOptions != null) {
            // The options are cleared even when nothing is selected, so an empty selection leaves
            // departmentOptions empty.
            activity.departmentOptions.clear();
            if (activity.selectedDepartments != null && activity.selectedDepartments.size() > 0) {
                activity.departmentOptions.addAll(activity.selectedDepartments);
            }
        }
        if (activity.departmentPopup != null) {
            // 收起弹框
            activity.departmentPopup.dismiss();
            activity.initTipPopup();
        }
        // 重新获取数据
        if (activity.reportTag == 3) {
            activity.loadPunchCountDetail();
        } else if (activity.isPersonal) {
            activity.loadPersonalDetail();
        } else {
            activity.loadDetailByTag();
        }
    }
}
