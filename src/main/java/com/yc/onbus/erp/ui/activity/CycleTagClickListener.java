/*
 * Applies a schedule cycle to the schedule being edited. The cycle's days are found in cycleGroups
 * by matching the name on the first entry of each group. They are then written one per day onto
 * the selected row, starting at the selected date and advancing with nextDay. The adapter is
 * refreshed once at the end, and unlike a single shift tag, the selection does not move.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;

import java.util.ArrayList;

/**
 * A cycle tag of ScheduleEditActivity: the days of the cycle, in order, go onto the selected
 * person from the selected date on (a day without a shift is "休息").
 */
class CycleTagClickListener implements View.OnClickListener {
    final ScheduleEditActivity activity;
    final TextView tagView;
    final ScheduleCycleBean cycle;

    CycleTagClickListener(ScheduleEditActivity activity, TextView tagView, ScheduleCycleBean cycle) {
        this.activity = activity;
        this.tagView = tagView;
        this.cycle = cycle;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedSchedule == null || cycle == null || TextUtils.isEmpty(cycle.getCycleName())) {
            activity.showMessage("请先选择要排班的日期");
            return;
        }
        ArrayList<ScheduleCycleBean> days = null;
        if (activity.cycleGroups != null) {
            for (ArrayList<ScheduleCycleBean> group : activity.cycleGroups) {
                // The first group whose first day carries the cycle name wins. With no match the
                // tap does nothing and shows no message.
                if (group != null && group.size() > 0 && group.get(0) != null
                        && cycle.getCycleName().equals(group.get(0).getCycleName())) {
                    days = group;
                    break;
                }
            }
        }
        if (days == null) {
            return;
        }
        int row = activity.selectedSchedule.getPosition();
        String date = activity.bindTipClick(activity.selectedSchedule.getDate());
        for (ScheduleCycleBean day : days) {
            // Days marked delete are skipped without using up a date. For example, a cycle of A,
            // deleted B, C starting on the 1st puts A on the 1st and C on the 2nd.
            if (day == null || "delete".equals(day.getAction())) {
                continue;
            }
            String crew = TextUtils.isEmpty(day.getCrewName()) ? "休息" : day.getCrewName();
            activity.setCrewOnDate(crew, row, date, day);
            String next = activity.nextDay(date);
            // When nextDay gives an empty value, the remaining days of the cycle are dropped.
            if (TextUtils.isEmpty(next)) {
                break;
            }
            date = next;
        }
        activity.scheduleAdapter.setSchedules(activity.editGroups);
    }
}
