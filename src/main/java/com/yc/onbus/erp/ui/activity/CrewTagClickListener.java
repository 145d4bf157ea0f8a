package com.yc.onbus.erp.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;

/**
 * A shift tag of ScheduleEditActivity: the shift goes onto the selected cell (person and date) and
 * the selection moves on to the next day.
 */
class CrewTagClickListener implements View.OnClickListener {
    final ScheduleEditActivity activity;
    final TextView tagView;
    final ClockInTimeBean crew;

    CrewTagClickListener(ScheduleEditActivity activity, TextView tagView, ClockInTimeBean crew) {
        this.activity = activity;
        this.tagView = tagView;
        this.crew = crew;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedSchedule == null || crew == null) {
            activity.showMessage("请先选择要排班的日期");
            return;
        }
        String date = activity.bindTipClick(activity.selectedSchedule.getDate());
        int row = activity.selectedSchedule.getPosition();
        activity.setCrewOnDate(crew.getCrewName(), row, date, null);
        activity.scheduleAdapter.setSchedules(activity.editGroups);
        activity.updateSelectedDate(date, row);
    }
}
