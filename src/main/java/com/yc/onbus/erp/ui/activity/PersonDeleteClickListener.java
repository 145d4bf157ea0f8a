package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;

import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.ui.adapter.EmptyItemClickListener;

/**
 * Delete of a person row of ClockInPersonListActivity: the person leaves the selection and the
 * list is redrawn.
 */
class PersonDeleteClickListener extends EmptyItemClickListener {
    final ClockInPersonListActivity activity;

    PersonDeleteClickListener(ClockInPersonListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        if (activity.selectedPersons == null || activity.selectedPersons.size() <= position || position < 0) {
            return;
        }
        activity.selectedPersons.remove(position);
        // The rule's codes follow, so a later add does not bring the person back.
        if (activity.rule != null) {
            String codes = "";
            for (ClockInSettingBean.CheckInPersonBean p : activity.selectedPersons) {
                if (p == null || TextUtils.isEmpty(p.getUsercode())) {
                    continue;
                }
                codes = TextUtils.isEmpty(codes) ? p.getUsercode() : codes + ";" + p.getUsercode();
            }
            activity.rule.setCheckInStaffList(codes);
        }
        activity.adapter.setPersons(activity.selectedPersons);
    }
}
