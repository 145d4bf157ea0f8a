/*
 * Opens the tapped shift in ClockInClassDetailActivity with request code 2 and type 2. The row
 * index is stored in editingPosition first, so the edited shift can be put back in its place.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Row tap of ClockInClassListActivity: opens the shift for editing (request 2, type 2); the edited
 * shift replaces the row at editingPosition.
 */
class ClockInClassItemClickListener extends EmptyItemClickListener {
    final ClockInClassListActivity activity;

    ClockInClassItemClickListener(ClockInClassListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.classList == null || activity.classList.size() <= position) {
            return;
        }
        ClockInTimeBean bean = activity.classList.get(position);
        if (bean == null) {
            return;
        }
        // Stored before the screen opens so the returned shift replaces this row.
        activity.editingPosition = position;
        Intent intent = new Intent(activity, ClockInClassDetailActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("clock_in_time_bean", bean);
        // The setting bean is sent only when loaded; the detail screen then gets no setting extra.
        if (activity.settingBean != null) {
            intent.putExtra("clock_in_setting_bean", activity.settingBean);
        }
        activity.startActivityForResult(intent, 2);
    }
}
