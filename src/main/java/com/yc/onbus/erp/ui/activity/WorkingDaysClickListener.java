/*
 * Item click listener that toggles working days in WorkingDaysSelectActivity. A click on an
 * in-range, non-null entry of dutyDays adds it to selectedDays, or removes it when it is already
 * there, and creates the list when it is null. It then pushes the whole selection to the adapter.
 */
package com.yc.onbus.erp.ui.activity;

import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

import java.util.ArrayList;

class WorkingDaysClickListener extends EmptyItemClickListener {
    final WorkingDaysSelectActivity activity;

    WorkingDaysClickListener(WorkingDaysSelectActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.dutyDays != null && activity.dutyDays.size() > position && activity.dutyDays.get(position) != null) {
            ClockInSettingBean.DutyDaysBean bean = activity.dutyDays.get(position);

            if (activity.selectedDays == null) {
                activity.selectedDays = new ArrayList<>();
            }

            // Toggle the clicked day in the selection
            if (activity.selectedDays.contains(bean)) {
                // A second click on the same day removes it again. Membership is checked with the
                // bean's equals.
                activity.selectedDays.remove(bean);
            } else {
                activity.selectedDays.add(bean);
            }

            activity.adapter.setSelectedData(activity.selectedDays);
        }
    }
}
