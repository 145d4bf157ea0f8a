/*
 * Applies a crew picked in the options picker to one schedule cycle row. option1 indexes both the
 * crew list and the activity's selectBeanList. The chosen bean's crew name is written into the row
 * at the stored position, the row is marked as changed, and the adapter is refreshed.
 */
package com.yc.onbus.erp.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ScheduleCycleBean;

import java.util.ArrayList;

class ScheduleCycleOptionListener implements com.bigkoo.pickerview.listener.OnOptionsSelectListener {
    final ScheduleCycleDetailActivity activity;
    final ArrayList crewList;
    final int position;

    ScheduleCycleOptionListener(ScheduleCycleDetailActivity activity, ArrayList crewList, int position) {
        this.activity = activity;
        this.crewList = crewList;
        this.position = position;
    }

    @Override
    public void onOptionsSelect(int option1, int option2, int option3, View view) {
        // The crew list is only size-checked. The name itself is read from the matching
        // ClockInTimeBean.
        if (this.crewList != null && this.crewList.size() > option1 && this.activity.selectBeanList != null && this.activity.selectBeanList.size() > option1) {
            ClockInTimeBean timeBean = (ClockInTimeBean)this.activity.selectBeanList.get(option1);
            if (timeBean == null) {
                return;
            }
            String crewName = timeBean.getCrewName();
            // A null or empty crew name is stored as "" so the row never holds null.
            if (TextUtils.isEmpty(crewName)) {
                crewName = "";
            }
            ScheduleCycleBean cycleBean = (ScheduleCycleBean)this.activity.scheduleCycleList.get(this.position);
            cycleBean.setCrewName(crewName);
            String action = cycleBean.getAction();
            // rows not newly added are marked as updated
            if (TextUtils.isEmpty(action)) {
                // For example, "add" stays "add", while "", null or "delete" become "update".
                action = "update";
            } else if (!action.equals("add")) {
                action = "update";
            }
            cycleBean.setAction(action);
            // The bean is put back at the same index before the adapter is given the whole list
            // again.
            this.activity.scheduleCycleList.set(this.position, cycleBean);
            if (this.activity.adapter != null) {
                this.activity.adapter.setData(this.activity.scheduleCycleList);
            }
        }
    }
}
