/*
 * Opens ClockInClassSelectActivity with the rule's clock-in times and the shift index currently
 * chosen, and expects the answer under REQUEST_SELECT_SHIFT.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.view.View;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;

import java.util.ArrayList;

/**
 * "选班次打卡" / "更换" of UpdateClockInActivity: opens the shift list of the rule; the choice comes
 * back as result_class_select_position.
 */
class ShiftClickListener implements View.OnClickListener {
    final UpdateClockInActivity activity;

    ShiftClickListener(UpdateClockInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a loaded rule there are no shifts to offer, so the tap is ignored.
        if (activity.ruleBean == null) {
            return;
        }
        ArrayList<ClockInTimeBean> times = activity.ruleBean.getT180211List();
        // An empty list is sent in place of null, so time_list_data is always present.
        if (times == null) {
            times = new ArrayList<>();
        }
        Intent intent = new Intent(activity, ClockInClassSelectActivity.class);
        // The current shiftIndex goes along as the starting choice.
        intent.putExtra("class_select_position", activity.shiftIndex);
        intent.putParcelableArrayListExtra("time_list_data", times);
        activity.startActivityForResult(intent, UpdateClockInActivity.REQUEST_SELECT_SHIFT);
    }
}
